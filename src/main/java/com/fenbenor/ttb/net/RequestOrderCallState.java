/*
 * Calls get_order_call_time for one order and delivers two ints, call_count then wait_time, each 0
 * when missing from the body.
 */
package com.fenbenor.ttb.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取订单的呼叫次数和等待时间
 */
public class RequestOrderCallState extends ApiRequest {

    public RequestOrderCallState(long orderId){
        super("get_order_call_time");
        addExtParam("order_id",orderId);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) throws JSONException {
        int callCount = jsonObject.optInt("call_count",0);
        int waitTime = jsonObject.optInt("wait_time",0);

        //返回结果处理
        deliverResponse(callCount, waitTime);
    }
}
