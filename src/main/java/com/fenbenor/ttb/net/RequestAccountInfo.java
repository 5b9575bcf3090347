/*
 * Calls get_money_count with no arguments and delivers the object body, converted by Gson, as a
 * single AccountInfo.
 */
package com.fenbenor.ttb.net;

import com.fenbenor.ttb.entity.AccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户信息
 */
public class RequestAccountInfo extends ApiRequest {

    public RequestAccountInfo(){
        super("get_money_count");
    }

    @Override
    public void onSuccess(JSONObject jsonObject) throws JSONException {
        AccountInfo accountInfo = fromJson(jsonObject,AccountInfo.class);
        //返回结果处理
        deliverResponse(accountInfo);
    }
}
