/*
 * Callback contract for callers: onResponse gets the parsed results as varargs, and
 * onResponseError gets a code from ErrorCodes or from the server.
 */
package com.fenbenor.ttb.net;

public interface ResponseListener {
	/**
	 * 请求的服务端返回了正常的数据
	 * 
	 * @param object 服务端返回已经解析的对象,比如返回的是json格式的字符串,那么在这里已经解析成了json结构的对象
	 */
	public void onResponse(Object... object);

	/**
	 * 请求出错
	 */
	public void onResponseError(int errorCode, String errorDes, Object extra);

}
