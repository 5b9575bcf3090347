// Stand-in for the Baidu map SDK's marker image: the drawable resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    private final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }

    public int getResourceId() {
        return mResourceId;
    }
}
