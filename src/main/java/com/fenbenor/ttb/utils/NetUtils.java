/*
 * Asks the connectivity service, through the application context, for the active network; with
 * none active the answer is false.
 */
package com.fenbenor.ttb.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenbenor.ttb.app.BaseApplication;

public class NetUtils {

    /** 是否有可用的网络连接 */
    public static boolean isNetConnected() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.APPLICATION
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
