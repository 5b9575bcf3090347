/*
 * Calls get_recharge_order with the recharge ID under the Recharge_id key and delivers the object
 * body, converted by Gson, as one PayOrder.
 */
package com.fenbenor.ttb.net;

import com.fenbenor.ttb.entity.PayOrder;

import org.json.JSONException;
import org.json.JSONObject;

/**支付订单详情*/
public class RequestPayOrderDetail extends ApiRequest {

    public RequestPayOrderDetail(long rechargeId){
        super("get_recharge_order");
        addExtParam("Recharge_id",rechargeId);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) throws JSONException {
        //转换对象
        PayOrder payOrder = fromJson(jsonObject,PayOrder.class);
        //返回结果处理
        deliverResponse(payOrder);
    }
}
