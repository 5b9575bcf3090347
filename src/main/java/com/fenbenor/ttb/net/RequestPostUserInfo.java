/*
 * Sends a whole UserInfo to edit_userinfo. On success it replaces the stored user info with the
 * version the server returns, then notifies the listener with no arguments.
 */
package com.fenbenor.ttb.net;

import com.fenbenor.ttb.app.AppController;
import com.fenbenor.ttb.entity.UserInfo;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交用户信息
 */
public class RequestPostUserInfo extends ApiRequest {

    public RequestPostUserInfo(UserInfo userInfo) {
        super("edit_userinfo");
        Gson gson = new Gson();
        // The Gson JSON of the object becomes the entire arguments value.
        setExtParams(gson.toJson(userInfo));
    }

    @Override
    public void onSuccess(JSONObject jsonObject) throws JSONException {
        Gson gson = new Gson();

        UserInfo userInfo = gson.fromJson(String.valueOf(jsonObject), UserInfo.class);
        AppController.getInstance().setUserInfo(userInfo);
        //返回结果处理
        deliverResponse();
    }
}
