/*
 * Calls add_fee for an order, converts the returned object body to an Order, and stores it through
 * OrderManager before the listener receives it.
 */
package com.fenbenor.ttb.net;

import com.fenbenor.ttb.app.OrderManager;
import com.fenbenor.ttb.entity.Order;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 增加动态酬金
 */
public class RequestAddFee extends ApiRequest {

    /**
     * 增加动态酬金
     * @param orderId 此次补贴的订单id
     * @param money 酬金数额
     */
    public RequestAddFee(long orderId, int money){
        super("add_fee");
        // Both values go out as strings; for example, orderId 7 and money 5 give arguments
        // {"order_id":"7","money":"5"}.
        addExtParam("order_id",orderId);
        addExtParam("money",money);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) throws JSONException {
        //转换对象
        Order order = fromJson(jsonObject, Order.class);
        //更新订单
        OrderManager.getInstance().refreshCurrentOrder(order);
        //返回结果处理
        deliverResponse(order);
    }
}
