// Stand-in for the Baidu location SDK's fix (latitude, longitude, radius in metres).
package com.baidu.location;

public class BDLocation {
    private final double mLatitude;
    private final double mLongitude;
    private final float mRadius;

    BDLocation(double latitude, double longitude, float radius) {
        mLatitude = latitude;
        mLongitude = longitude;
        mRadius = radius;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getRadius() {
        return mRadius;
    }

    @Override
    public String toString() {
        return "latitude: " + mLatitude + ", longitude: " + mLongitude + ", radius: " + mRadius;
    }
}
