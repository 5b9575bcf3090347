/*
 * Calls get_helpers with the coordinates and the category ID, all sent as strings, and delivers
 * the array body as HelperSimple objects.
 */
package com.fenbenor.ttb.net;

import com.fenbenor.ttb.entity.HelperSimple;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 帮手列表
 */
public class RequestHelperList extends ApiRequest {

    /**
     * 获取帮手的列表
     *
     * @param categoryId  小分类id
     * @param latitude    纬度
     * @param longitude   经度
     */
    public RequestHelperList(long categoryId, double latitude, double longitude) {
        super("get_helpers");
        addExtParam("lat", latitude);
        addExtParam("lng", longitude);
        addExtParam("cat_id", categoryId);
    }

    /**
     * Because HelperSimple[] is an Object[], Java hands it over as the varargs array itself, so
     * the listener gets one argument per helper rather than one array.
     */
    @Override
    public void onRequestSuccess(JSONArray body) throws JSONException {
        //转换对象
        HelperSimple[] helperList = fromJson(body,HelperSimple[].class);
        //返回结果处理
        deliverResponse(helperList);
    }
}
