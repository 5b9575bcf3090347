/*
 * Nearby helper whose position is one "lng,lat" string. getLat and getLng split it on the comma
 * and parse the second and first parts. Each returns 0 when pos is missing or malformed.
 */
package com.fenbenor.ttb.entity;

/**
 * 附近的助手
 */
public class HelperSimple {
    public String pos;
    public String helper_id;
    public String sex;

    public double getLat() {
        double lat = 0;
        try {
            lat = Double.valueOf(pos.split(",")[1]);
        } catch (Exception e) {

        }
        return lat;
    }

    public double getLng() {
        double lng = 0;
        try {
            lng = Double.valueOf(pos.split(",")[0]);
        } catch (Exception e) {

        }
        return lng;
    }
}
