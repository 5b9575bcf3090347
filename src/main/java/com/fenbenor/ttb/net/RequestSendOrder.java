/*
 * Creates an order by sending the whole UserOrder, serialized by Gson, as the arguments of
 * set_order. The returned body becomes an Order that OrderManager stores as current before the
 * listener receives it.
 */
package com.fenbenor.ttb.net;

import com.fenbenor.ttb.app.OrderManager;
import com.fenbenor.ttb.entity.Order;
import com.fenbenor.ttb.entity.UserOrder;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建订单
 */
public class RequestSendOrder extends ApiRequest {

    public RequestSendOrder(UserOrder userOrder) {
        super("set_order");
        Gson gson = new Gson();
        setExtParams(gson.toJson(userOrder));
    }

    @Override
    public void onSuccess(JSONObject jsonObject) throws JSONException {
        Gson gson = new Gson();
        Order order = gson.fromJson(String.valueOf(jsonObject), Order.class);
        OrderManager.getInstance().refreshCurrentOrder(order);
        //返回结果处理
        deliverResponse(order);
    }
}
