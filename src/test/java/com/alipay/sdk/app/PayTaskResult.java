package com.alipay.sdk.app;

/** Lets a test make the Alipay stand-in answer paid (9000) or unpaid (6001). */
public class PayTaskResult {
    public static void set(String resultStatus) {
        PayTask.sResultStatus = resultStatus;
    }
}
