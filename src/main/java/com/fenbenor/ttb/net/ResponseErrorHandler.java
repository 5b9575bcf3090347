package com.fenbenor.ttb.net;

/**
 * BaseRequest implements this; it also serves as the app-wide error handler.
 */
public interface ResponseErrorHandler {


    /**
     * 错误回调
     * 
     * @param errorStatus 错误码
     * @param errorDes 错误描述，可能为null
     * @param extra 附加数据，可能为null
     */
    public void onResponseError(int errorStatus, String errorDes, Object extra);
}
