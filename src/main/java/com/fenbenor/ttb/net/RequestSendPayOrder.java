/*
 * Calls set_recharge_order with an amount and a payment type, both sent as strings, and delivers
 * the object body, converted by Gson, as one PayOrder.
 */
package com.fenbenor.ttb.net;

import com.fenbenor.ttb.entity.PayOrder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值
 */
public class RequestSendPayOrder extends ApiRequest{

    public RequestSendPayOrder(int money,int type){
        super("set_recharge_order");
        addExtParam("money",money);
        addExtParam("pay_type",type);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) throws JSONException {
        //转换对象
        PayOrder payOrder =fromJson(jsonObject,PayOrder.class);
        //返回结果处理
        deliverResponse(payOrder);
    }
}
