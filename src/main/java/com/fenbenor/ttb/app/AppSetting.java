/*
 * Keeps the user's settings in private SharedPreferences, which are opened through
 * BaseApplication.APPLICATION on each call. The only setting is the sound switch, which reads as
 * on until it is first changed.
 */
package com.fenbenor.ttb.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户设置, kept across restarts.
 */
public class AppSetting {
    private static final String KEY_SOUND_SWITCH = "sound_switch";
    private static AppSetting mInstance;

    public static synchronized AppSetting getInstance() {
        if (mInstance == null) {
            mInstance = new AppSetting();
        }
        return mInstance;
    }

    private SharedPreferences getPreferences() {
        return BaseApplication.APPLICATION.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
    }

    public boolean isSoundSwitchOn() {
        // True until the user turns sound off for the first time.
        return getPreferences().getBoolean(KEY_SOUND_SWITCH, true);
    }

    public void setSoundSwitchOn(boolean on) {
        // apply writes to disk in the background, but the next isSoundSwitchOn already reads the
        // new value.
        getPreferences().edit().putBoolean(KEY_SOUND_SWITCH, on).apply();
    }
}
