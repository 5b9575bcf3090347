// Stand-in for the Baidu map SDK's UI settings (compass switch only).
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean mCompassEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        mCompassEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return mCompassEnabled;
    }
}
