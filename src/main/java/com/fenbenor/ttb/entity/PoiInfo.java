package com.fenbenor.ttb.entity;

/**
 * poi
 */
public class PoiInfo {
    /**
     * Plain holder for a point of interest. distance stays a string and is not parsed here.
     */
    public String name;// 名称,
    public String addr;// 地址,
    public String distance;// 距离
}
