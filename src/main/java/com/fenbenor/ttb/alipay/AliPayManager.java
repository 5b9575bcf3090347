/*
 * Starts an Alipay payment and reports the outcome to a callback. pay builds an order string from
 * the request fields and runs the blocking PayTask call on a worker thread. It then reads the
 * resultStatus code from the returned text and switches back to the main thread to call
 * onPaySuccess or onPayFailed.
 */
package com.fenbenor.ttb.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.fenbenor.ttb.app.ThreadManager;

/**
 * 支付宝支付入口类，负责调起支付宝执行支付
 *
 */
public class AliPayManager {

    private static AliPayManager instance;

    private AliPayManager() {
    }

    public static AliPayManager getInstance() {
        if (instance == null) {
            instance = new AliPayManager();
        }
        return instance;
    }

    /**
     * Calls Alipay off the main thread; the callback is answered on the main thread, with
     * onPaySuccess only for resultStatus 9000.
     */
    public void pay(final Activity activity, final AliPayRequest request) {
        // The fields are joined without escaping. For example, orderNo "A1", subject "S", body "B"
        // and price "0.01" give out_trade_no="A1"&subject="S"&body="B"&total_fee="0.01". A null
        // field is written as "null".
        final String orderInfo = "out_trade_no=\"" + request.orderNo + "\"&subject=\"" + request.subject
                + "\"&body=\"" + request.body + "\"&total_fee=\"" + request.price + "\"";
        ThreadManager.executeOnSubThread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until Alipay returns, which is why this runs off the main
                // thread.
                String result = new PayTask(activity).pay(orderInfo, true);
                // Takes the text between "resultStatus={" and the next "}". For example,
                // "resultStatus={6001};memo={...}" gives "6001".
                int start = result.indexOf("resultStatus={") + "resultStatus={".length();
                final String resultStatus = result.substring(start, result.indexOf('}', start));
                ThreadManager.executeOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Without a callback the result is discarded.
                        if (request.callback == null) {
                            return;
                        }
                        if ("9000".equals(resultStatus)) {
                            request.callback.onPaySuccess();
                        } else if ("6001".equals(resultStatus)) {
                            request.callback.onPayFailed("支付已取消");
                        } else {
                            request.callback.onPayFailed("支付失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * 发起支付宝支付请求使用的实体。
     */
    public static class AliPayRequest {
        /**
         * 货品金额（元）
         */
        public String price;
        /**
         * 货品描述
         */
        public String body;
        /**
         * 货品标题
         */
        public String subject;
        /**
         * 订单号
         */
        public String orderNo;
        /**
         * 支付结果回调接口
         */
        public AliPayCallback callback;
    }

    /**
     * 支付结果回调接口
     */
    public interface AliPayCallback {
        void onPaySuccess();

        /**
         * msg is one of the two fixed texts that pay sets.
         */
        void onPayFailed(String msg);
    }
}
