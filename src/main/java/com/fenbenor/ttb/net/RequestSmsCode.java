/*
 * Calls get_code with the mobile phone number as its only argument.
 */
package com.fenbenor.ttb.net;

/**
 * 发送验证码
 */
public class RequestSmsCode extends ApiRequest{

    public RequestSmsCode(String mobile){
        super("get_code");
        addExtParam("mobile_phone",mobile);
    }
}
