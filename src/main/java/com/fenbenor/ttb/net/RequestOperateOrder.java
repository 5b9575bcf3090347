package com.fenbenor.ttb.net;

/**
 * 操作订单
 */
public class RequestOperateOrder extends ApiRequest{

    /**
     * 操作订单
     * @param orderId    要操作的订单ID
     * @param type       操作的类型
     */
    public RequestOperateOrder(long orderId,int type){
        // type is sent as action_type. The listener gets the raw body, if any.
        super("edit_order_status");
        addExtParam("order_id",orderId);
        addExtParam("action_type",type);
    }
}
