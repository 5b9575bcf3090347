/*
 * Calls edit_recharge_paystatus with the recharge ID and relies on the inherited response
 * handling.
 */
package com.fenbenor.ttb.net;

/**
 * 充值回调
 */
public class RequestRechargeCallback extends ApiRequest {

    public RequestRechargeCallback(long rechargeId) {
        super("edit_recharge_paystatus");
        addExtParam("recharge_id", rechargeId);
    }
}
