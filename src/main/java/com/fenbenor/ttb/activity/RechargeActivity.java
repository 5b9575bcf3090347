/*
 * Lets the user top up a balance with a whole-number amount paid through Alipay or WeChat Pay.
 * onCreate shows the logged-in user's phone number and shows or hides the currency icon as the
 * amount field gains or loses text. A pay button runs recharge, which validates the amount and
 * converts it to cents. requestPayOrder then asks the server for a pay order and hands its id to
 * the chosen payment manager. After an Alipay success the app reports to the server through
 * RequestRechargeCallback, while the WeChat path here only manages the progress dialog.
 */
package com.fenbenor.ttb.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenbenor.ttb.alipay.AliPayManager;
import com.fenbenor.ttb.app.AppController;
import com.fenbenor.ttb.app.BaseActivity;
import com.fenbenor.ttb.customer.R;
import com.fenbenor.ttb.customer.wxapi.WXPayManager;
import com.fenbenor.ttb.entity.PayOrder;
import com.fenbenor.ttb.entity.UserInfo;
import com.fenbenor.ttb.net.MainThreadResponseListener;
import com.fenbenor.ttb.net.RequestRechargeCallback;
import com.fenbenor.ttb.net.RequestSendPayOrder;
import com.fenbenor.ttb.utils.ToastUtil;

public class RechargeActivity extends BaseActivity {
    /**
     * Payment type codes, sent to the server with the pay order and used to pick the payment path
     * when the order returns.
     */
    private static final int ALI_PAY = 0;
    private static final int WX_PAY = 1;
    @Bind(R.id.phone_num_text)
    TextView mPhoneNumText;

    @Bind(R.id.edit_money)
    EditText mEditMoney;

    @Bind(R.id.money_icon)
    TextView mMoneyIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);

        ButterKnife.bind(this);

        UserInfo userInfo = AppController.getInstance().getUserInfo();
        // With no user info, the phone number text keeps its layout default.
        if (userInfo != null) {
            mPhoneNumText.setText(userInfo.mobile_phone);
        }

        mEditMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
                // when typing starts.
                if (s != null && s.length() > 0) {
                    mMoneyIcon.setVisibility(View.VISIBLE);
                } else {
                    mMoneyIcon.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * money is in cents. The progress dialog shown here is closed on both response paths before
     * payment starts, and response[0] is cast to PayOrder.
     */
    private void requestPayOrder(final int money, final int type) {
        showProgressDialog();
        RequestSendPayOrder requestSendPayOrder = new RequestSendPayOrder(money, type);
        requestSendPayOrder.executeWithListener(new MainThreadResponseListener() {
            @Override
            public void onResponse(Object... response) {
                dismissProgressDialog();
                PayOrder payOrder = (PayOrder) response[0];
                if (type == ALI_PAY) {
                    startAliPay(payOrder.getRechargeId(), payOrder.recharge_sn, money);
                } else if (type == WX_PAY) {
                    startWXPay(payOrder.getRechargeId(), money);
                }
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object data) {
                dismissProgressDialog();
                ToastUtil.showToast(R.string.request_error);
            }
        });
    }

    private void startAliPay(final long rechargeId, String orderId, int money) {
        AliPayManager.AliPayRequest payRequest = new AliPayManager.AliPayRequest();
        // Converts cents back to a decimal string: 5000 cents becomes "50.0".
        payRequest.price = String.valueOf(money / 100f);
        payRequest.body = "安心助充值";
        payRequest.subject = "充值";
        payRequest.orderNo = orderId;
        // Only a successful payment reports back to the server; a failure just shows the message
        // from the payment manager.
        payRequest.callback = new AliPayManager.AliPayCallback() {
            @Override
            public void onPaySuccess() {
                ToastUtil.showToast("充值成功");
                requestCallback(rechargeId);
            }

            @Override
            public void onPayFailed(String msg) {
                ToastUtil.showToast(msg);
            }
        };
        AliPayManager.getInstance().pay(this, payRequest);
    }

    /**
     * Shows a second progress dialog while WeChat prepays and closes it when prepay succeeds or
     * fails; the final payment result is not handled in this method.
     */
    private void startWXPay(long rechargeId, int money) {
        showProgressDialog();
        WXPayManager.WXPayRequest payRequest = new WXPayManager.WXPayRequest();
        payRequest.body = "安心助充值";
        payRequest.subject = "充值";
        // Alipay gets the server's recharge_sn as its order number, but WeChat gets the numeric
        // recharge id.
        payRequest.orderNo = rechargeId;
        payRequest.price = String.valueOf(money / 100f);
        payRequest.callback = new WXPayManager.WXPayCallback() {
            @Override
            public void onPrepaySuccess() {
                dismissProgressDialog();
            }

            @Override
            public void onPayFailed(String errorMsg) {
                dismissProgressDialog();
                ToastUtil.showToast(errorMsg);
            }
        };
        WXPayManager.getInstance().pay(payRequest);
    }

    private void requestCallback(long rechargeId) {
        RequestRechargeCallback requestRechargeCallback = new RequestRechargeCallback(rechargeId);
        // Runs with no listener, so its result is not observed here.
        requestRechargeCallback.execute();
    }

    /**
     * Empty text and non-positive amounts each show their own toast; valid input is multiplied by
     * 100, so typing "50" requests 5000 cents.
     */
    private void recharge(int type) {
        String money = mEditMoney.getText().toString();
        if (TextUtils.isEmpty(money)) {
            ToastUtil.showToast("请输入充值金额");
        } else {
            int realMoneyInt = 0;
            try {
                // A parse failure (letters, decimals such as "12.5", or values beyond int range)
                // is swallowed and leaves realMoneyInt at 0, which the next check rejects.
                realMoneyInt = Integer.valueOf(money);
            } catch (Exception e) {
            }
            if (realMoneyInt <= 0) {
                ToastUtil.showToast("请输入正确的充值金额");
            } else {
                if (type == ALI_PAY) {
                    requestPayOrder(realMoneyInt * 100, ALI_PAY);
                } else if (type == WX_PAY) {
                    requestPayOrder(realMoneyInt * 100, WX_PAY);
                }
            }
        }
    }

    @OnClick({R.id.nav_back, R.id.alipay_btn, R.id.wxpay_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_back:
                finish();
                break;
            case R.id.alipay_btn:
                recharge(ALI_PAY);
                break;
            case R.id.wxpay_btn:
                recharge(WX_PAY);
                break;
            default:
                break;
        }
    }
}
