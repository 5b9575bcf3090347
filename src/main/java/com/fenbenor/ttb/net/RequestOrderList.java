/*
 * Calls get_order_list with a list status and last_id, both sent as strings, and delivers the
 * array body as one ArrayList of Order objects.
 */
package com.fenbenor.ttb.net;

import com.fenbenor.ttb.entity.Order;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**订单列表*/
public class RequestOrderList extends ApiRequest{

    public RequestOrderList(int list_status,long last_id){
        super("get_order_list");
        addExtParam("order_list_status",list_status);
        addExtParam("last_id",last_id);
    }

    @Override
    public void onRequestSuccess(JSONArray body) throws JSONException {
        //转换对象
        ArrayList<Order> orders = parseArray(body,Order.class);
        //返回结果处理
        deliverResponse(orders);
    }
}
