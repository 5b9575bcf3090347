package com.fenbenor.ttb.net;

/**
 * 评论帮手
 */
public class RequestCommentHelper extends ApiRequest {

    /**
     * 评论帮手
     *
     * @param orderId    订单id
     * @param help_id    帮手id
     * @param start      星星个数
     * @param msgTo      留言
     */
    public RequestCommentHelper(long orderId, long help_id, int start, String msgTo) {
        // All four go as strings into arguments. The listener receives the raw body object, or
        // nothing if body is null.
        super("comment_helper");
        addExtParam("order_id", orderId);
        addExtParam("helper_id", help_id);
        addExtParam("start", start);
        addExtParam("content", msgTo);
    }

}
