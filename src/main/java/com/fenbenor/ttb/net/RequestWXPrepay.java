/*
 * Calls get_prepay_id at the endpoint in URL, with the recharge id as a parameter, and delivers
 * the reply mapped into a WXPrepay.
 */
package com.fenbenor.ttb.net;

import com.fenbenor.ttb.entity.WXPrepay;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestWXPrepay extends ApiRequest {

	private final static String URL = "http://www.appserver.example/weixin/index.php";

	public RequestWXPrepay(long rechargeId) {
		super("get_prepay_id", URL);
		// The long id is sent as a decimal string, so 42 goes out as "42".
		addParam("recharge_id", String.valueOf(rechargeId));
	}

	@Override
	public void onSuccess(JSONObject resp) throws JSONException {
		WXPrepay prepay = fromJson(resp, WXPrepay.class);
		deliverResponse(prepay);
	}

}
