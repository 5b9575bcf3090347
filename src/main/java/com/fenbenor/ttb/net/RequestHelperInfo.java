/*
 * Calls get_helper_info with the helper ID as a string argument and delivers the object body,
 * converted by Gson, as one HelperDetails.
 */
package com.fenbenor.ttb.net;

import com.fenbenor.ttb.entity.HelperDetails;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮手信息
 */
public class RequestHelperInfo extends ApiRequest {

    public RequestHelperInfo(long helperId){
        super("get_helper_info");
        addExtParam("helper_id",helperId);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) throws JSONException {
        //转换对象
        HelperDetails helperDetails = fromJson(jsonObject,HelperDetails.class);
        //返回结果处理
        deliverResponse(helperDetails);
    }
}
