package com.fenbenor.ttb.net;

/**
 *反馈信息
 */
public class RequestFeedback extends ApiRequest {

    /**
     * 反馈信息
     * @param msg    反馈的内容
     */

    public RequestFeedback(String msg){
        // A null msg goes out as "null"; the raw body reaches the listener.
        super("feed_back");
        addExtParam("msg_content", msg);
    }
}
