package com.fenbenor.ttb.net;

/**
 * 执行响应时候，通知调用者的接口方法在main thread中执行
 *
 */
public interface MainThreadResponseListener extends ResponseListener {

}
