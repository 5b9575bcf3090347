// Stand-in for Alipay's pay call (billing): always answers unpaid (6001, cancelled by the user).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Only a test in this package may change it; no main code does. */
    static String sResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        String memo = "6001".equals(sResultStatus) ? "用户取消" : "";
        return "resultStatus={" + sResultStatus + "};memo={" + memo + "};result={}";
    }
}
