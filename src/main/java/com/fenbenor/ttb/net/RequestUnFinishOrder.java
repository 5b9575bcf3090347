/*
 * Calls the API function get_unfinish_order and maps the JSON reply into an Order, which is passed
 * to the response listener.
 */
package com.fenbenor.ttb.net;

import com.fenbenor.ttb.entity.Order;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestUnFinishOrder extends ApiRequest {

	public RequestUnFinishOrder() {
		super("get_unfinish_order");
	}

	@Override
	public void onSuccess(JSONObject resp) throws JSONException {
		Order order = fromJson(resp, Order.class);
		deliverResponse(order);
	}

}
