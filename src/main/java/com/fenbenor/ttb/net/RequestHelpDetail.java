/*
 * Calls get_order_going for one order and delivers the array body as one ArrayList of HelpDetail
 * objects, each parsed separately by Gson.
 */
package com.fenbenor.ttb.net;

import com.fenbenor.ttb.entity.HelpDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**进行中订单的帮助详情*/
public class RequestHelpDetail extends ApiRequest {

    public RequestHelpDetail(long orderId){
        super("get_order_going");
        addExtParam("order_id",orderId);
    }

    @Override
    public void onRequestSuccess(JSONArray body) throws JSONException {
        //转换对象
        ArrayList<HelpDetail> details = parseArray(body,HelpDetail.class);
        //返回结果处理
        deliverResponse(details);
    }
}
