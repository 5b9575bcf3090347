/*
 * Calls get_order for one order and delivers the object body, converted by Gson, as a single Order
 * without updating OrderManager.
 */
package com.fenbenor.ttb.net;

import com.fenbenor.ttb.entity.Order;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单消息
 */
public class RequestOrderDetail extends ApiRequest {

    public RequestOrderDetail(long orderId){
        super("get_order");
        addExtParam("order_id",orderId);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) throws JSONException {
        //转换对象
        Order order = fromJson(jsonObject, Order.class);
        //返回结果处理
        deliverResponse(order);
    }
}
