/*
 * Calls login with the phone number and verification code. It then saves the returned token
 * through AppController.login, saves the same body parsed as UserInfo, and notifies the listener
 * with no arguments.
 */
package com.fenbenor.ttb.net;

import com.fenbenor.ttb.app.AppController;
import com.fenbenor.ttb.entity.UserInfo;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册登录
 */
public class RequestLogin extends ApiRequest{

    public RequestLogin(String mobile,String vcode){
        super("login");
        addExtParam("mobile_phone",mobile);
        addExtParam("mobile_checkcode",vcode);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) throws JSONException {
        //保存登录token
        AppController.getInstance().login(jsonObject.getString("token"));

        // Reached only when token was present; otherwise getString threw, the request ended as
        // PARSE_ERROR, and no user info was stored.
        Gson gson = new Gson();

        UserInfo userInfo = gson.fromJson(String.valueOf(jsonObject), UserInfo.class);
        AppController.getInstance().setUserInfo(userInfo);

        //返回结果处理
        deliverResponse();
    }

}
