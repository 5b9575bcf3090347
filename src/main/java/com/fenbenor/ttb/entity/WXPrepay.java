/*
 * Holds the prepay reply fields as strings; Gson maps the JSON key package, a Java keyword, to
 * packageX.
 */
package com.fenbenor.ttb.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 微信预支付信息
 */
public class WXPrepay {
    public String appid;
    public String mch_id;
    public String prepay_id;
    public String nonce_str;
    public String timestamp;
    @SerializedName("package")
    public String packageX;
    public String sign;
}
