/*
 * Calls checkin and applies the result to app state. It logs out locally when is_login is 0, then
 * hands the do_main domain and the parsed links object to LinkManager, and finally notifies the
 * listener with no arguments.
 */
package com.fenbenor.ttb.net;

import com.fenbenor.ttb.app.AppController;
import com.fenbenor.ttb.app.LinkManager;
import com.fenbenor.ttb.entity.Links;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到:检查登录状态并获取域名和链接
 */
public class RequestCheckIn extends ApiRequest {

    public RequestCheckIn() {
        super("checkin");
    }

    @Override
    public void onSuccess(JSONObject jsonObject) throws JSONException {
        //是否登录
        int isLogin = jsonObject.getInt("is_login");
        // Logout happens first, so it still takes effect if a later key is missing and the request
        // fails with PARSE_ERROR.
        if (isLogin == 0) {
            //未登录,退出本地登录状态
            AppController.getInstance().logout();
        }

        //域名
        String domain = jsonObject.getString("do_main");
        LinkManager.getInstance().setBaseUrl(domain);

        //链接
        Gson gson = new Gson();
        Links links = gson.fromJson(jsonObject.getString("links"),Links.class);
        LinkManager.getInstance().setLinks(links);
        deliverResponse();
    }
}
