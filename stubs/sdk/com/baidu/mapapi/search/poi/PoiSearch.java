// Stand-in for the Baidu search SDK (Baidu's servers): asks the place search at system property ttb.server, answers on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    /** The listener set when the answer arrives gets it; getAllPoi() is null on any failure. */
    public boolean searchNearby(final PoiNearbySearchOption option) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PoiResult result = new PoiResult(search(option));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onGetPoiResult(result);
                        }
                    }
                });
            }
        }).start();
        // Always returns true, even when the search later fails; in the Baidu SDK the return tells
        // whether the request was sent.
        return true;
    }

    private static List<PoiInfo> search(PoiNearbySearchOption option) {
        // When ttb.server is not set, the result is null and no request is made, whereas the Baidu
        // SDK asks Baidu's servers.
        String server = System.getProperty("ttb.server");
        if (server == null) {
            return null;
        }
        try {
            URL url = new URL(server + "/place/v2/search?query=" + URLEncoder.encode(option.mKeyword, "UTF-8")
                    + "&location=" + option.mLocation.latitude + "," + option.mLocation.longitude
                    + "&radius=" + option.mRadius + "&page_num=" + option.mPageNum + "&page_size=" + option.mPageCapacity);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            String text;
            try (InputStream in = conn.getInputStream()) {
                text = new String(in.readAllBytes(), "UTF-8");
            } finally {
                conn.disconnect();
            }
            JSONObject json = new JSONObject(text);
            if (json.getInt("status") != 0) {
                return null;
            }
            JSONArray results = json.getJSONArray("results");
            List<PoiInfo> list = new ArrayList<>();
            for (int i = 0; i < results.length(); i++) {
                JSONObject item = results.getJSONObject(i);
                PoiInfo poi = new PoiInfo();
                poi.name = item.optString("name");
                poi.address = item.optString("address");
                JSONObject location = item.optJSONObject("location");
                if (location != null) {
                    poi.location = new LatLng(location.getDouble("lat"), location.getDouble("lng"));
                }
                list.add(poi);
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only clears the listener; a search already running still finishes its thread, and its answer
     * is then dropped.
     */
    public void destroy() {
        mListener = null;
    }
}
