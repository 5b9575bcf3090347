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
        // The value is stringified before addExtParam; the text sent is the same, e.g. "42".
        addExtParam("order_id",String.valueOf(orderId));
    }

    @Override
    public void onSuccess(JSONObject jsonObject) throws JSONException {
        //转换对象
        Order order = fromJson(jsonObject, Order.class);
        //返回结果处理
        deliverResponse(order);
    }
}
