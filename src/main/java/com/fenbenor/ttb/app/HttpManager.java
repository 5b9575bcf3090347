package com.fenbenor.ttb.app;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * Owns the Volley queue. When the system property "ttb.server" names a server (e.g.
 * http://127.0.0.1:8099), every request's scheme and host are rewritten to it.
 */
public class HttpManager {
    private static HttpManager mInstance;
    private RequestQueue mRequestQueue;

    public static synchronized HttpManager getInstance() {
        if (mInstance == null) {
            mInstance = new HttpManager();
        }
        return mInstance;
    }

    private HttpManager() {
        mRequestQueue = Volley.newRequestQueue(BaseApplication.APPLICATION, new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String url) {
                String server = System.getProperty("ttb.server");
                return server == null ? url : url.replaceFirst("^[a-z]+://[^/]+", server);
            }
        }));
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }

    /** 取消所有带此tag的请求 */
    public void cancelAll(Object tag) {
        mRequestQueue.cancelAll(tag);
    }
}
