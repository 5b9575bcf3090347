/*
 * Starts a WeChat payment for an order. pay() fetches prepay data from the server by order number
 * and copies it into a WeChat SDK PayReq. It then sends the PayReq through one IWXAPI, which is
 * built from the application context and APP_ID. The request's callback hears onPrepaySuccess once
 * the request is handed to WeChat, or onPayFailed when the prepay fetch fails.
 */
package com.fenbenor.ttb.customer.wxapi;

import com.fenbenor.ttb.app.BaseApplication;
import com.fenbenor.ttb.app.Constant;
import com.fenbenor.ttb.entity.WXPrepay;
import com.fenbenor.ttb.net.MainThreadResponseListener;
import com.fenbenor.ttb.net.RequestWXPrepay;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付入口类，负责调起wxapi执行微信支付，可直接接入应用使用
 *
 */
public class WXPayManager {


    /**
     * getInstance creates this on the first call and returns the same object afterwards, so the
     * IWXAPI is shared by later pay calls.
     */
    private static WXPayManager instance;

    public static final String APP_ID = Constant.WX_APP_ID;
    private IWXAPI api;

    private WXPayManager() {
        api = WXAPIFactory.createWXAPI(BaseApplication.APPLICATION, APP_ID);
    }

    public static WXPayManager getInstance() {
        if (instance == null) {
            instance = new WXPayManager();
        }
        return instance;
    }

    /**
     * 执行微信支付请求，接入者直接调用这个方法，注册回调即可进行微信支付。
     */
    public void pay(final WXPayRequest request) {
        // Only orderNo is sent to fetch prepay data; subject, body and price of the request are
        // not read here.
        RequestWXPrepay requestWXPrepay = new RequestWXPrepay(request.orderNo);
        requestWXPrepay.executeWithListener(new MainThreadResponseListener() {
            @Override
            public void onResponse(Object... response) {
                // The listener must deliver a WXPrepay as the first response element, otherwise
                // this cast fails.
                WXPrepay prepay = (WXPrepay) response[0];
                PayReq req = new PayReq();
                req.appId = prepay.appid;
                req.partnerId = prepay.mch_id;
                req.prepayId = prepay.prepay_id;
                req.nonceStr = prepay.nonce_str;
                req.timeStamp = prepay.timestamp;
                req.packageValue = prepay.packageX;
                req.sign = prepay.sign;
                // The order number travels in extData as text, e.g. 1024 becomes "1024".
                req.extData = String.valueOf(request.orderNo);
                api.sendReq(req);
                // This fires right after sendReq, before any payment result is known; a null
                // callback is allowed.
                if (request.callback != null) {
                    request.callback.onPrepaySuccess();
                }
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object responseData) {
                // Every prepay error is reduced to one fixed message; errorCode and errorMessage
                // are not passed on.
                if (request.callback != null) {
                    request.callback.onPayFailed("支付失败");
                }
            }
        });
    }

    /**
     * 发起微信支付请求使用的实体。
     */
    public static class WXPayRequest {
        /**
         * 订单号，用于获取预支付信息
         */
        public long orderNo;
        /**
         * 货品标题
         */
        public String subject;
        /**
         * 货品描述
         */
        public String body;
        /**
         * 货品金额
         */
        public String price;
        /**
         * 支付结果回调接口
         */
        public WXPayCallback callback;
    }

    /**
     * 支付结果回调接口
     */
    public interface WXPayCallback {
        /**
         * 支付信息获取成功
         */
        void onPrepaySuccess();

        /**
         * 支付信息获取失败
         */
        void onPayFailed(String errMsg);
    }
}
