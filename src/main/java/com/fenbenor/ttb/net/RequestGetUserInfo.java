/*
 * Calls get_userinfo, converts the object body to a UserInfo with Gson, stores it in
 * AppController, and then delivers that same UserInfo to the listener.
 */
package com.fenbenor.ttb.net;

import com.fenbenor.ttb.app.AppController;
import com.fenbenor.ttb.entity.UserInfo;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 */
public class RequestGetUserInfo extends ApiRequest {

    public RequestGetUserInfo() {
        super("get_userinfo");
    }

    @Override
    public void onSuccess(JSONObject jsonObject) throws JSONException {
        Gson gson = new Gson();

        UserInfo userInfo = gson.fromJson(String.valueOf(jsonObject), UserInfo.class);
        AppController.getInstance().setUserInfo(userInfo);
        //返回结果处理
        deliverResponse(userInfo);
    }
}
