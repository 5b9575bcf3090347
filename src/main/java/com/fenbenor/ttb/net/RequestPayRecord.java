/*
 * Calls get_money_log with lastId as last_id and delivers the array body as one ArrayList of
 * PayRecord objects parsed by Gson.
 */
package com.fenbenor.ttb.net;

import com.fenbenor.ttb.entity.PayRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**支付记录*/
public class RequestPayRecord extends ApiRequest {


    public RequestPayRecord(long lastId) {
        super("get_money_log");
        addExtParam("last_id", lastId);
    }

    @Override
    public void onRequestSuccess(JSONArray body) throws JSONException {
        //转换对象
        ArrayList<PayRecord> records = parseArray(body,PayRecord.class);
        //返回结果处理
        deliverResponse(records);
    }
}
