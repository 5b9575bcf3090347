/*
 * Passes a request's results and errors to one listener. It calls the listener on the calling
 * thread, or posts to a Handler bound to the main looper when the listener implements
 * MainThreadResponseListener. The listener is fixed at construction, and with a null listener both
 * dispatch methods do nothing.
 */
package com.fenbenor.ttb.net;

import android.os.Handler;
import android.os.Looper;

/***
 * 回调转发器,监听器配合使用
 *
 */
public class ResponseDispatcher {

	/** main线程中的消息处理 */
	private Handler mHandler = null;

	/** 监听器 */
	private ResponseListener mOnResponseListener;

	public ResponseDispatcher(ResponseListener listener) {
		mOnResponseListener = listener;
		// Bound to the main looper whatever thread builds the dispatcher, so posted callbacks run
		// on the main thread.
		mHandler = new Handler(Looper.getMainLooper());
	}

	public ResponseListener getResponseListener() {
		return mOnResponseListener;
	}

	public void dispatchResponse(final Object... response) {
		if (mOnResponseListener == null){
            return;
        }


        // 是否使用MainThread中的回调
        if (mOnResponseListener instanceof MainThreadResponseListener) {
            // 在主线程中回调
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        // 回调
                        mOnResponseListener.onResponse(response);
                    } catch ( Exception e ){
                        // An exception from the listener's onResponse becomes DATA_BIND_ERROR for
                        // the same listener; it does not reach the app-wide handler in
                        // BaseRequest.
                        dispatchError(ErrorCodes.DATA_BIND_ERROR, null, null);
                    }
                }
            });
        }

        // 直接在当前线程回调
        else {
            try {
                // 回调
                mOnResponseListener.onResponse(response);
            } catch ( Exception e ){
                dispatchError(ErrorCodes.DATA_BIND_ERROR, null, null);
            }

        }
	}

    public void dispatchError(final int errorCode, final String errorMessage, final Object extra) {
        if ( mOnResponseListener == null ){
            return;
        }

        // 在主线程中回调
        if (mOnResponseListener instanceof MainThreadResponseListener) {

            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mOnResponseListener.onResponseError(errorCode, errorMessage, extra);
                }
            });

        } else {
            // Exceptions thrown by onResponseError are not caught here.
            mOnResponseListener.onResponseError(errorCode, errorMessage, extra);
        }
    }

	/**
	 * Runs any work on the main thread; mHandler is set in the constructor, so the null check
	 * never skips it.
	 */
	public void post( Runnable runnable){
		if (mHandler != null){
			mHandler.post(runnable);
		}
	}

}
