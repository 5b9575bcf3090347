/*
 * Calls get_category with no arguments and delivers the array body as one ArrayList of Category
 * objects, each parsed separately by Gson.
 */
package com.fenbenor.ttb.net;

import com.fenbenor.ttb.entity.Category;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**帮助项列表*/
public class RequestCategory extends ApiRequest {

    public RequestCategory(){
        super("get_category");
    }

    @Override
    public void onRequestSuccess(JSONArray body) throws JSONException {
        //转换对象
        ArrayList<Category> categories = parseArray(body,Category.class);
        //返回结果处理
        deliverResponse(categories);
    }
}
