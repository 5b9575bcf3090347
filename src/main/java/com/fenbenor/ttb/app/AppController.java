/*
 * Holds login state and a device id in private SharedPreferences, and the current user's info in
 * memory. The token and device id survive restarts, while the user info lasts only as long as the
 * process. Every preference access goes through BaseApplication.APPLICATION, so these calls need
 * the application to have been created first.
 */
package com.fenbenor.ttb.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenbenor.ttb.entity.UserInfo;

import java.io.File;
import java.util.UUID;

/**
 * 登录状态. The token is kept across restarts; the user info is cached in memory only.
 */
public class AppController {
    private static final String KEY_TOKEN = "token";
    private static final String KEY_DEVICE_ID = "device_id";
    private static AppController mInstance;
    private UserInfo mUserInfo;

    public static synchronized AppController getInstance() {
        if (mInstance == null) {
            mInstance = new AppController();
        }
        return mInstance;
    }

    /**
     * Looked up on every call instead of cached. It fails if BaseApplication.onCreate has not yet
     * set APPLICATION.
     */
    private SharedPreferences getPreferences() {
        return BaseApplication.APPLICATION.getSharedPreferences("app_controller", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that two first callers cannot each create and store a different id. After
     * the first call the same UUID is returned until the app data is cleared.
     */
    public synchronized String getDeviceID() {
        String deviceId = getPreferences().getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            getPreferences().edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    public String getLoginToken() {
        return getPreferences().getString(KEY_TOKEN, null);
    }

    public boolean isLogin() {
        // A missing or empty token both count as logged out.
        return !TextUtils.isEmpty(getLoginToken());
    }

    /**
     * Stores only the token. The user info is set separately through setUserInfo.
     */
    public void login(String token) {
        getPreferences().edit().putString(KEY_TOKEN, token).apply();
    }

    public void logout() {
        getPreferences().edit().remove(KEY_TOKEN).apply();
        // The in-memory user info is dropped too, so nothing from the last account remains after
        // logout.
        mUserInfo = null;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    /**
     * The context's own cache directory, whatever context is passed.
     */
    public File getCacheDirectory(Context context) {
        return context.getCacheDir();
    }
}
