/*
 * Reverse-geocodes a coordinate through the Baidu Map geocoder service and delivers PoiInfo
 * objects. It extends BaseJsonRequest directly, so ApiRequest's shared parameters and envelope
 * handling do not apply, and onSuccess checks the service's own status field instead. When no
 * points of interest come back, it builds one entry from the address components.
 */
package com.fenbenor.ttb.net;

import android.util.Log;

import com.fenbenor.ttb.entity.PoiInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取百度地图的poi信息
 */
public class RequestGetGeoCode extends BaseJsonRequest {

    private static final String URL ="https://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_MAP_AK&location=%s,%s&output=json&pois=1";

    public RequestGetGeoCode(double latitude, double longitude) {
        // Latitude comes before longitude; for example, 39.9 and 116.4 give location=39.9,116.4.
        super(String.format(URL,latitude,longitude));
    }

    @Override
    public void onSuccess(JSONObject jsonObject) throws JSONException {
        String status = jsonObject.getString("status");
        if ("0".equals(status)){
            JSONObject result = jsonObject.getJSONObject("result");
            PoiInfo[] pois = fromJson(result.getString("pois"), PoiInfo[].class);

            // The fallback name joins district, street and street_number with no separator, and
            // its address is formatted_address.
            if (pois == null || pois.length == 0){
                PoiInfo poi = new PoiInfo();
                JSONObject comp =  result.getJSONObject("addressComponent");
                String name = comp.getString("district");
                name += comp.getString("street");
                name += comp.getString("street_number");
                poi.addr = result.getString("formatted_address");
                poi.name = name;
                pois = new PoiInfo[]{poi};
            }
            // The cast passes the array as the varargs array itself, so the listener receives one
            // argument per PoiInfo.
            deliverResponse((Object[]) pois);
        }else {
            // Any status other than "0" goes out as HANDLE_ERROR, with the status text as the
            // description.
            onResponseError(ErrorCodes.HANDLE_ERROR,status, null);
        }
        Log.d("dev.test","RequestGetGeoCode resp:"+jsonObject.toString());
    }

    @Override
    public void onResponseError(int errorStatus, String errorDes, Object extra) {
        super.onResponseError(errorStatus, errorDes, extra);
    }
}
