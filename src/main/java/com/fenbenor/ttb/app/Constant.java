/*
 * Holds a single app-wide constant, the open platform app id.
 */
package com.fenbenor.ttb.app;

public class Constant {
    /** 微信开放平台的AppID */
    public static final String WX_APP_ID = "wx_ttb_customer";
}
