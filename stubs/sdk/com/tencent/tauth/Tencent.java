// Stand-in for the QQ SDK (share): keeps the share parameters and, with no QQ app on this machine, answers onError.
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
        listener.onError(new UiError(-1, "未安装QQ", null));
    }

    /** The Bundle of the last shareToQzone call, or null. */
    public static Bundle getLastQzoneParams() {
        return sLastQzoneParams;
    }
}
