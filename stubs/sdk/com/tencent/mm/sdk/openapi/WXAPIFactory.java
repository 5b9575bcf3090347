// Stand-in for the WeChat SDK (billing and share): sendReq only records the request; no payment completes, no share is sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    private static final List<BaseReq> sSentRequests = new ArrayList<>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                sSentRequests.add(req);
                return true;
            }
        };
    }

    /** Every request any IWXAPI was given, oldest first. */
    public static List<BaseReq> getSentRequests() {
        return sSentRequests;
    }
}
