/*
 * Builds calls to the app server, where the API name travels as the func_name parameter and the
 * per-call arguments travel as one JSON string in the arguments parameter. The constructor fills
 * the shared parameters, and subclass constructors add their arguments before the request runs.
 * handleResponse unwraps the server's error/error_msg/body envelope. It routes the body by its
 * JSON type to onSuccess, onRequestSuccess(JSONArray) or onRequestSuccess(), which subclasses
 * override to convert and deliver results.
 */
package com.fenbenor.ttb.net;

import com.fenbenor.ttb.app.AppController;
import com.fenbenor.ttb.app.BaseApplication;
import com.fenbenor.ttb.utils.DeviceInfoUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务接口请求的基类
 */
public class ApiRequest extends BaseJsonRequest {

    /**
     * Holds every argument added so far; each addExtParam call re-serializes all of it into the
     * arguments parameter, so the last call leaves the complete set.
     */
    private JSONObject mExtParams = new JSONObject();

    protected ApiRequest(String apiName, String url) {
        super(url);
        addParam("func_name", apiName);
        addParam("platform", "android");
        addParam("eq_id", AppController.getInstance().getDeviceID());
        addParam("device_id", AppController.getInstance().getDeviceID());  //设备标识
        addParam("appver", DeviceInfoUtils.getAppVersion(BaseApplication.APPLICATION));  //app版本号
        addParam("token", AppController.getInstance().getLoginToken());
        addParam("ip", DeviceInfoUtils.getIpAddress());
    }

    /**
     * Used by every request built with the one-argument constructor; it is a mutable static, so
     * changing it affects requests created afterwards.
     */
    public static String BASE_URL = "https://www.app-server.example/interface_app/index.php";    //固定地址


    /**
     * 默认请求方法
     *
     * @param apiName 所请求的API的名称
     */
    public ApiRequest(String apiName) {
        this(apiName, BASE_URL);
    }


    /**
     * 添加Ext请求参数
     *
     * @param key
     * @param value
     */
    protected void addExtParam(String key, Object value) {
        try {
            // Values are stored as strings, so an order ID of 42 is sent as "42" inside arguments.
            mExtParams.put(key, String.valueOf(value));
            addParam("arguments", mExtParams.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void addExtParam(String key, JSONArray value) {
        try {
            mExtParams.put(key, value);
            addParam("arguments", mExtParams.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void setExtParams(String extParams) {
        // Replaces arguments outright without touching mExtParams, so a later addExtParam call
        // would overwrite this value with only the mExtParams content.
        addParam("arguments", extParams);
    }


    /**
     * 处理服务端请求的通用数据格式
     *
     * @param response 类似 {"error":0,"error_msg":"";"body":{}}
     */
    @Override
    protected void handleResponse(JSONObject response) {
        // Any exception in this block, including one thrown by a subclass's onSuccess or
        // onRequestSuccess override, is reported as PARSE_ERROR with the exception message.
        try {
            // 验证返回结果完整性
            if (response == null || !response.has("error")) {
                deliverError(ErrorCodes.PARSE_ERROR, "response null or has no response code", null);
                return;
            }

            // 获取错误码(0/正确)
            int errcode = response.getInt("error");
            // A nonzero code goes to deliverError with the server's error_msg; if error_msg is
            // missing, getString throws and the request ends as PARSE_ERROR instead.
            if (errcode != ErrorCodes.SUCCESS) {
                deliverError(errcode, response.getString("error_msg"), null);
                return;
            }

            // "body" 可能为空
            if (response.isNull("body")) {
                // isNull is true both for a missing body key and for a JSON null.
                onRequestSuccess();
                return;
            }

            // "body" 是一个对象 或 数组
            Object objBody = response.get("body");
            // A body that is neither an array nor an object, such as a string or number, falls
            // through to the no-data callback at the end.
            if (objBody instanceof JSONArray) {
                onRequestSuccess((JSONArray) objBody);
                return;
            }

            if (objBody instanceof JSONObject) {
                onSuccess((JSONObject) objBody);
                return;
            }

            // 无数据返回
            onRequestSuccess();

        } catch (Exception e) {
            // 解析失败
            deliverError(ErrorCodes.PARSE_ERROR, e.getMessage(), null);
        }
    }

    /**
     * 请求成功，用于重载，返回的body中是一个数组的情况, 默认的会直接回调listener
     *
     * @param body "body":[]
     */
    public void onRequestSuccess(JSONArray body) throws JSONException {
        // By default the raw JSONArray is the single listener argument.
        deliverResponse(body);
    }

    /**
     * 请求成功，用于重载，返回的没有body时调用, 默认直接回调listener
     */
    public void onRequestSuccess() {
        // By default the listener is notified with no arguments.
        deliverResponse();
    }

    /**
     * 处理ERROR
     */
    @Override
    public void onResponseError(int errorStatus, String errorDes, Object extra) {
        super.onResponseError(errorStatus, errorDes, extra);
    }

}
