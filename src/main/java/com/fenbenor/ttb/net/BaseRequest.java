/*
 * Holds what every request shares: a parameter map filled by addParam, an optional tag, and a
 * ResponseDispatcher created when a listener is set. Subclasses report results through
 * deliverResponse and failures through onResponseError. onResponseError reaches both that listener
 * and one app-wide error handler kept in a static field. Set the listener before execute, as
 * executeWithListener does, because results delivered without one are dropped.
 */
package com.fenbenor.ttb.net;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求基类
 * 外部调用者使用Listener ,内部继承者使用ResponseErrorHandler
 * 
 * @param <T>
 */
public abstract class BaseRequest<T> implements ResponseErrorHandler {
	/** 全局的网络返回错误处理方法 */
	private static ResponseErrorHandler mAppResponseErrorHandler = null;

	/**
	 * Static, so one handler receives errors from every request; passing null turns it off.
	 */
	public static void setAppResponseErrorHandler( ResponseErrorHandler handler ){
		mAppResponseErrorHandler = handler;
	}

	/** 请求结果分发器 */
	private ResponseDispatcher dispatcher = null;

	/** 设置监听器 */
	public BaseRequest<T> setOnResponseListener(ResponseListener listener) {
        // Each call replaces the dispatcher, so only the most recent listener is notified.
        dispatcher = new ResponseDispatcher(listener);
		return this;
	}

	/** 执行网络操作 */
	public abstract void execute();

	/** 取消请求 */
	public abstract void cancel();

	/** 同步执行 */
	public abstract void executeSync();

    /** 请求成功后,需要回调的方法 */
    protected abstract void onSuccess(T response) throws Exception;

	/** 子类使用此方法进行回调 */
	protected void deliverResponse(Object... object) {
		if (dispatcher != null){
			dispatcher.dispatchResponse(object);
		}
	}

    // =====================================公共参数========================================

    protected Map<String, String> params;

    public void addParam(String key,String value){
        if ( params == null ){
            params = new HashMap<String, String>();
        }
        // A repeated key overwrites the earlier value.
        params.put(key,value);
    }

	/** 设置监听器并执行 */
    public void executeWithListener(ResponseListener listener){
		setOnResponseListener(listener);
		execute();
	}

    // ========================================================================
    /**
     * 分发错误给监听器和全局错误处理器
     */
    @Override
    public void onResponseError(int errorStatus, String errorDes, Object extra) {
		if ( dispatcher != null ){
			dispatcher.dispatchError(errorStatus, errorDes, extra);
		}

		// The global handler is called whether or not a listener is set.
		if ( mAppResponseErrorHandler != null ){
			mAppResponseErrorHandler.onResponseError(errorStatus, errorDes, extra);
		}
	}

	// ============================== TAG ============================================================
	private Object mTag = null;

	/** 给此request定义一个Tag */
    public BaseRequest<T> setTag(Object tag) {
		mTag = tag;
		return this;
	}

	/** 获取request的Tag,假如设置了的情况下 */
	public Object getTag() {
		return mTag;
	}
}
