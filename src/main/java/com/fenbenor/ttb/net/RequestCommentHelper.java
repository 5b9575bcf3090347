package com.fenbenor.ttb.net;

/**
 * 评论帮手
 */
public class RequestCommentHelper extends ApiRequest {

    /**
     * 评论帮手
     *
     * @param orderId    订单id
     * @param helperId   帮手id
     * @param stars      星星个数
     * @param content    留言
     */
    public RequestCommentHelper(long orderId, long helperId, int stars, String content) {
        // All four go as strings into arguments. The listener receives the raw body object, or
        // nothing if body is null.
        super("comment_helper");
        addExtParam("order_id", orderId);
        addExtParam("helper_id", helperId);
        addExtParam("start", stars);
        addExtParam("content", content);
    }

}
