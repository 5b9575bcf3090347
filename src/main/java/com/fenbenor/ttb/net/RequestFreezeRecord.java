/*
 * Calls get_frozen_log with lastId as last_id and delivers the array body as one ArrayList of
 * PayRecord objects.
 */
package com.fenbenor.ttb.net;

import com.fenbenor.ttb.entity.PayRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 冻结记录
 */
public class RequestFreezeRecord extends ApiRequest {

    public RequestFreezeRecord(long lastId) {
        super("get_frozen_log");
        // lastId is sent as a string; for example, 0 becomes "0".
        addExtParam("last_id", lastId);
    }

    @Override
    public void onRequestSuccess(JSONArray body) throws JSONException {
        //转换对象
        ArrayList<PayRecord> freezes = parseArray(body, PayRecord.class);
        //返回结果处理
        deliverResponse(freezes);
    }
}
