/*
 * Calls renew_order for one order, converts the returned body to an Order, and makes it
 * OrderManager's current order before delivering it.
 */
package com.fenbenor.ttb.net;

import com.fenbenor.ttb.app.OrderManager;
import com.fenbenor.ttb.entity.Order;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重新下单
 */
public class RequestResendOrder extends ApiRequest {

    /**
     * 重新下单
     * @param orderId 下单的id
     */
    public RequestResendOrder(long orderId){
        super("renew_order");
        addExtParam("order_id",orderId);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) throws JSONException {
        Order order = fromJson(jsonObject, Order.class);
        //清空订单的startTime
        OrderManager.getInstance().clearOrderStartTime();
        // Runs after clearOrderStartTime, so the refresh starts from a cleared start time.
        OrderManager.getInstance().refreshCurrentOrder(order);
        //返回结果处理
        deliverResponse(order);
    }
}
