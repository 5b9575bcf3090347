package com.fenbenor.ttb.net;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the stored URL and the accumulated params into a JsonParamsRequest, and by default passes
 * the parsed JSONObject straight to the listener. The static helpers convert JSON into typed
 * objects with Gson for subclasses.
 */
public class BaseJsonRequest extends VolleyRequest<JSONObject> {
	private String mUrl = null;

	public String getUrl() {
		return mUrl;
	}

	public BaseJsonRequest(String url) {
		super();

		mUrl = url;
	}

	@Override
	protected Request<JSONObject> createRequest(Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener) {
		JsonParamsRequest request = new JsonParamsRequest(mUrl, successListener, errorListener);
		// Volley's response cache is switched off for these requests.
		request.setShouldCache(false);
        // 添加其他参数
        if ( this.params != null ){
            request.setParams(params);
        }
		return request;
	}

    @Override
    public void onSuccess(JSONObject jsonObject) throws JSONException {
        deliverResponse(jsonObject);
    }


    protected static <T> T fromJson(String jsonStr, Type t) {
		Gson gson = new Gson();
		T ret = gson.fromJson(jsonStr, t);
		return ret;
	}

	protected static <T> T fromJson(JSONArray jsonArr, Type t) {
		return fromJson(jsonArr.toString(), t);
	}

	protected static <T> T fromJson(JSONObject jsonObj, Type t) {
		return fromJson(jsonObj.toString(), t);
	}

	protected static ArrayList getArray(String jsonArrStr, Type t) throws JSONException {
		JSONArray jsonArr = new JSONArray(jsonArrStr);
		return parseArray(jsonArr, t);
	}

	/**
	 * Each element is converted on its own, by turning it back into a string and parsing that with
	 * Gson, so an empty array gives an empty list.
	 */
	protected static ArrayList parseArray(JSONArray jsonArr, Type t) throws JSONException {
		ArrayList ret = new ArrayList();
		Gson gson = new Gson();
		int len = jsonArr.length();

		for ( int i=0; i<len; i++ ){
			ret.add( gson.fromJson(jsonArr.get(i).toString(), t) );
		}

		return ret;
	}

}
