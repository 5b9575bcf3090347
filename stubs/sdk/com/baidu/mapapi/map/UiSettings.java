// Stand-in for the Baidu map SDK's UI settings (compass switch only; the stand-in draws no compass).
package com.baidu.mapapi.map;

public class UiSettings {

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
    }
}
