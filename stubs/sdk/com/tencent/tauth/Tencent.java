// Stand-in for the QQ SDK (share): keeps the share parameters and, like the WeChat stand-in, takes the share (onComplete).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    private static Bundle sLastQzoneParams;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        sLastQzoneParams = params;
        listener.onComplete(null);
    }

    /** The Bundle of the last shareToQzone call, or null. */
    public static Bundle getLastQzoneParams() {
        return sLastQzoneParams;
    }
}
