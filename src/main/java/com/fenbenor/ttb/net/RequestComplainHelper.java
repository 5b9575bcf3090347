/*
 * Calls complaint_helper with the order ID and the complaint text as arguments, and relies on the
 * inherited handlers to deliver whatever body comes back.
 */
package com.fenbenor.ttb.net;

/**
 * 投诉帮手
 */
public class RequestComplainHelper extends ApiRequest {


    /**
     * 投诉帮手
     * @param orderId   投诉的订单id
     * @param user_complaint_content    投诉的理由
     */
    public RequestComplainHelper(long orderId, String user_complaint_content){
        super("complaint_helper");
        addExtParam("order_id", orderId);
        addExtParam("user_complaint_content", user_complaint_content);
    }

}
