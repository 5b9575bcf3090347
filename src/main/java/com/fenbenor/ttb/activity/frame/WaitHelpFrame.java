/*
 * Drives the screen shown while an order waits to be taken. The current order's status from
 * OrderManager picks which panels are visible, a main-thread Handler ticks an elapsed-time counter
 * once a second, and a repeating RequestOrderCallState poll updates the notified count. While
 * waiting, the user can open a fee panel, pick 20, 100 or a typed amount, and send it through
 * OrderManager.checkAndAddFee. After a timeout, the same operate button is switched to resend the
 * order. onStatusChanged serves both as the first call from onCreate and as the listener callback,
 * and onDestroy stops the timer, the polling and the registration.
 */
package com.fenbenor.ttb.activity.frame;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenbenor.ttb.app.BaseActivity;
import com.fenbenor.ttb.app.OrderManager;
import com.fenbenor.ttb.customer.R;
import com.fenbenor.ttb.entity.Order;
import com.fenbenor.ttb.net.MainThreadResponseListener;
import com.fenbenor.ttb.net.RequestOrderCallState;
import com.fenbenor.ttb.net.RequestResendOrder;
import com.fenbenor.ttb.utils.CommonUtils;
import com.fenbenor.ttb.utils.ExecuteDelayer;
import com.fenbenor.ttb.utils.ToastUtil;

public class WaitHelpFrame extends Frame implements OrderManager.OnOrderStatusChangedListener {
    @Bind(R.id.info_layout)
    View mInfoLayout;

    @Bind(R.id.notify_num)
    TextView mNotifyNum;

    @Bind(R.id.wait_time)
    TextView mWaitTime;

    @Bind(R.id.result_layout)
    View mResultLayout;

    @Bind(R.id.reject_reason)
    TextView mRejcetReason;

    @Bind(R.id.add_fee_prompt)
    TextView mAddFeePrompt;
    @Bind(R.id.add_fee_select_layout)
    View mAddFeeSelectLayout;
    @Bind(R.id.add_fee_back)
    View mAddFeeBack;
    @Bind(R.id.add_fee_20)
    TextView mAddFee20;
    @Bind(R.id.add_fee_100)
    TextView mAddFee100;
    @Bind(R.id.add_fee_input)
    View mAddFeeInput;

    @Bind(R.id.input_fee_layout)
    View mInputFeeLayout;
    @Bind(R.id.input_fee_back)
    View mInputFeeBack;
    @Bind(R.id.input_fee)
    EditText mInputFee;
    @Bind(R.id.input_fee_confirm)
    View mInputFeeConfirm;

    @Bind(R.id.fee_num)
    TextView mFeeNum;

    @Bind(R.id.operate_btn)
    TextView mOperateBtn;

    /**
     * Created anew each time the frame enters the waiting state, and used to schedule each poll.
     * It stays null until then, which is why stopRequestOrderCallState checks it.
     */
    private ExecuteDelayer mExecuteDelayer = null;
    /**
     * The only message code mHandler handles; each one triggers a timer tick.
     */
    private static final int MSG_TIME = 0;

    /**
     * Start of the wait, taken from OrderManager and compared against SystemClock.elapsedRealtime,
     * so it must be on that clock.
     */
    private long mStartTime;

    @Override
    public void onCreate(Activity context, ViewGroup container) {
        super.onCreate(context, container);
        setContentView(R.layout.wait_help_layout, container);
        ButterKnife.bind(this, getContentView());

        // The layout is first set from the status the order already has, and only then is the
        // listener registered for later changes. The views must already be bound here because the
        // status handlers touch them.
        onStatusChanged(OrderManager.getInstance().getCurrentOrder().getStatus());
        OrderManager.getInstance().registerListener(this);

        mAddFee20.setText(formatFeeText(20));
        mAddFee100.setText(formatFeeText(100));
    }

    @OnClick(R.id.add_fee_prompt)
    void onAddFeePromptClick() {
        // Swaps the prompt for the amount choices and hides the operate button, so no stale send
        // or resend action shows while choosing.
        mAddFeePrompt.setVisibility(View.GONE);
        mAddFeeSelectLayout.setVisibility(View.VISIBLE);
        mOperateBtn.setVisibility(View.GONE);
    }

    @OnClick(R.id.add_fee_back)
    void onAddFeeBackClick() {
        mAddFeePrompt.setVisibility(View.VISIBLE);
        mAddFeeSelectLayout.setVisibility(View.GONE);
        // A timed-out order gets its resend button back.
        if (OrderManager.getInstance().getCurrentOrder().getStatus() == 1) {
            setOperateResend();
        }
    }

    @OnClick(R.id.add_fee_20)
    void onAddFee20Click() {
        mAddFeeSelectLayout.setVisibility(View.GONE);
        mFeeNum.setVisibility(View.VISIBLE);
        // The text set here is what mAddFeeClickListener later parses back into the amount, so the
        // formatted label doubles as the stored choice.
        mFeeNum.setText(formatFeeText(20));
        setOperateAddFee();
    }

    @OnClick(R.id.add_fee_100)
    void onAddFee100Click() {
        mAddFeeSelectLayout.setVisibility(View.GONE);
        mFeeNum.setVisibility(View.VISIBLE);
        mFeeNum.setText(formatFeeText(100));
        setOperateAddFee();
    }

    @OnClick(R.id.add_fee_input)
    void onAddFeeInputClick() {
        mAddFeeSelectLayout.setVisibility(View.GONE);
        mInputFeeLayout.setVisibility(View.VISIBLE);
        // The input is cleared on each opening, so an amount typed earlier is not carried over.
        mInputFee.setText("");
    }

    @OnClick(R.id.input_fee_back)
    void onInputFeeBack() {
        mInputFeeLayout.setVisibility(View.GONE);
        mAddFeeSelectLayout.setVisibility(View.VISIBLE);
        CommonUtils.hideKeyboard(mInputFee);
    }

    @OnClick(R.id.fee_num)
    void onFeeNumClick() {
        // Tapping the chosen amount reopens the choices and hides the send button until a new
        // amount is picked.
        mFeeNum.setVisibility(View.GONE);
        mOperateBtn.setVisibility(View.GONE);
        mAddFeeSelectLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.input_fee_confirm)
    void onInputFeeConfirm() {
        // Only a positive amount moves on to the send step. Otherwise the input panel stays open
        // for another try.
        int money = OrderManager.getInstance().readFee(mInputFee);
        if (money > 0) {
            mInputFeeLayout.setVisibility(View.GONE);
            mFeeNum.setVisibility(View.VISIBLE);
            mFeeNum.setText(formatFeeText(money));
            setOperateAddFee();
            CommonUtils.hideKeyboard(mInputFee);
        }
    }

    private Spanned formatFeeText(int num) {
        // Only the currency sign is greyed. For 20, the displayed text is "￥20", with the HTML tag
        // stripped.
        return Html.fromHtml("<font color=\"#b3b3b3\">￥</font>" + num);
    }

    /**
     * Returns the fee panels to their closed state once a fee request is done, leaving only the
     * prompt visible.
     */
    private void onAddFeeDone() {
        mAddFeePrompt.setVisibility(View.VISIBLE);
        mInputFeeLayout.setVisibility(View.GONE);
        mAddFeeSelectLayout.setVisibility(View.GONE);
        mFeeNum.setVisibility(View.GONE);
        mOperateBtn.setVisibility(View.GONE);
    }

    /**
     * One button serves two actions, so each setter replaces the label and the listener together,
     * and a click always runs the action of the last setter called.
     */
    private void setOperateAddFee() {
        mOperateBtn.setText("发送");
        mOperateBtn.setVisibility(View.VISIBLE);
        mOperateBtn.setOnClickListener(mAddFeeClickListener);
    }

    private void setOperateResend() {
        mOperateBtn.setText("重新发送");
        mOperateBtn.setVisibility(View.VISIBLE);
        mOperateBtn.setOnClickListener(mResendClickListener);
    }

    private View.OnClickListener mAddFeeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // fee text looks like "￥20": skip the currency sign
            String strFee = mFeeNum.getText().toString();
            int fee = 0;
            try {
                // For "￥100", substring(1) gives "100". If parsing fails, fee stays 0 and is still
                // passed on.
                fee = Integer.valueOf(strFee.substring(1));
            } catch (Exception ignored) {
            }

            Runnable runnable;

            Order order = OrderManager.getInstance().getCurrentOrder();
            // Status 1 is the timed-out state (see onStatusChanged), so the follow-up also resends
            // the order. For any other status, it only resets the fee panels.
            if (order.getStatus() == 1) {
                runnable = new Runnable() {

                    @Override
                    public void run() {
                        requestResend();
                        onAddFeeDone();
                    }
                };
            } else {
                runnable = new Runnable() {

                    @Override
                    public void run() {
                        onAddFeeDone();
                    }
                };
            }

            // The runnable is handed to checkAndAddFee as its follow-up step. The cast requires
            // the hosting activity to be a BaseActivity.
            OrderManager.getInstance().checkAndAddFee((BaseActivity) getActivity(), fee, runnable);
        }
    };

    private View.OnClickListener mResendClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            requestResend();
        }
    };

    private void requestResend() {
        // The progress dialog is dismissed on both the success and the error path, so it never
        // stays up after the request answers.
        showProgressDialog();
        Order order = OrderManager.getInstance().getCurrentOrder();
        RequestResendOrder requestResendOrder = new RequestResendOrder(order.getOrderId());
        requestResendOrder.executeWithListener(new MainThreadResponseListener() {

            @Override
            public void onResponse(Object... responses) {
                dismissProgressDialog();
            }

            @Override
            public void onResponseError(int statusCode, String message, Object responseData) {
                dismissProgressDialog();
                // The toast reads "resend failed, please try again later".
                ToastUtil.showToast("重新发送失败，请稍后再试！");
            }
        });
    }

    private RequestOrderCallState mRequestOrderCallState;

    /**
     * Entering the waiting state shows the info panel, closes every fee panel and restarts the
     * timer.
     */
    private void onWaitAccept() {
        mInfoLayout.setVisibility(View.VISIBLE);
        mResultLayout.setVisibility(View.GONE);

        mAddFeePrompt.setVisibility(View.VISIBLE);
        mInputFeeLayout.setVisibility(View.GONE);
        mAddFeeSelectLayout.setVisibility(View.GONE);
        mFeeNum.setVisibility(View.GONE);
        mOperateBtn.setVisibility(View.GONE);

        resetTimeCount();

        // The delayer has to exist before requestOrderCallState runs, because that method
        // schedules the first poll through it.
        mExecuteDelayer = new ExecuteDelayer(5000, new Handler());
        requestOrderCallState(OrderManager.getInstance().getCurrentOrder().getOrderId());
    }

    /**
     * Both timeout and rejection stop the timer ticks and the polling, so the counter freezes at
     * its last value.
     */
    private void onTimeOut() {
        mInfoLayout.setVisibility(View.GONE);
        mResultLayout.setVisibility(View.GONE);

        mAddFeePrompt.setVisibility(View.VISIBLE);
        mAddFeeSelectLayout.setVisibility(View.GONE);
        mInputFeeLayout.setVisibility(View.GONE);
        mFeeNum.setVisibility(View.GONE);
        setOperateResend();

        mHandler.removeMessages(MSG_TIME);

        stopRequestOrderCallState();
    }

    private void onReject() {
        mInfoLayout.setVisibility(View.GONE);
        mResultLayout.setVisibility(View.VISIBLE);

        mAddFeePrompt.setVisibility(View.VISIBLE);
        mAddFeeSelectLayout.setVisibility(View.GONE);
        mInputFeeLayout.setVisibility(View.GONE);
        mFeeNum.setVisibility(View.GONE);
        setOperateResend();

        Order order = OrderManager.getInstance().getCurrentOrder();
        // When the order carries no cancel type, the reason falls back to "no one took the order".
        if (TextUtils.isEmpty(order.is_cancle_type)) {
            mRejcetReason.setText("无人接单");
        } else {
            mRejcetReason.setText(order.is_cancle_type);
        }

        mHandler.removeMessages(MSG_TIME);

        stopRequestOrderCallState();
    }

    /**
     * 重置计时
     */
    private void resetTimeCount() {
        // Removing any pending tick first keeps a single tick chain running when the waiting state
        // is entered again.
        mHandler.removeMessages(MSG_TIME);

        mStartTime = OrderManager.getInstance().getOrderStartTime();
        mWaitTime.setText("00:00");
        // The first refresh comes one second later, so "00:00" shows until then.
        mHandler.sendEmptyMessageDelayed(MSG_TIME, 1000);
    }

    /**
     * 刷新已等待时间
     */
    private void updateTimeCount() {
        long curTime = SystemClock.elapsedRealtime();
        // With 125 seconds elapsed, this shows 2 and 5 as "02:05". Minutes are not capped, so 6000
        // seconds shows "100:00".
        long seconds = (curTime - mStartTime) / 1000;
        long minute = seconds / 60;
        long second = seconds % 60;
        mWaitTime.setText(String.format("%1$02d:%2$02d", minute, second));
    }

    @Override
    public void onUpdateOrder(Order order) {
    }

    @Override
    public void onStatusChanged(int status) {
        // Only status 0 (waiting) and 1 (timed out) change the layout. Any other status leaves the
        // screen as it is.
        switch (status) {
        case 0:
            onWaitAccept();
            break;
        case 1:
            onTimeOut();
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OrderManager.getInstance().unregisterListener(this);
        // Passing null removes every pending message, which ends the once-a-second tick loop.
        mHandler.removeCallbacksAndMessages(null);
        stopRequestOrderCallState();
    }

    /**
     * Each MSG_TIME refreshes the counter and posts the next one a second later. The loop
     * continues until something removes MSG_TIME.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case MSG_TIME:
                updateTimeCount();
                mHandler.sendEmptyMessageDelayed(MSG_TIME, 1000);
                break;
            }
        }
    };

    /**
     * Forms a polling loop. Each answer, success or error, calls this method again with the same
     * id, which cancels the previous request and schedules a new one. Only
     * stopRequestOrderCallState breaks the loop.
     */
    private void requestOrderCallState(final long orderId) {
        if (mRequestOrderCallState != null) {
            mRequestOrderCallState.cancel();
        }
        mRequestOrderCallState = new RequestOrderCallState(orderId);
        mRequestOrderCallState.setOnResponseListener(new MainThreadResponseListener() {
            @Override
            public void onResponse(Object... obj) {
                // The next poll is set up before the count is written, so the loop keeps running
                // whatever obj holds. The first response value is shown as the notified count.
                requestOrderCallState(orderId);
                mNotifyNum.setText(obj[0] + "");
            }

            @Override
            public void onResponseError(int statusCode, String message, Object object) {
                requestOrderCallState(orderId);
            }
        });

        mExecuteDelayer.execute(new Runnable() {
            @Override
            public void run() {
                // This reads the field when it runs rather than the request built above, so it
                // executes whichever request is current at that moment.
                mRequestOrderCallState.execute();
            }
        });
    }

    private void stopRequestOrderCallState() {
        // Both checks matter, because the frame can be destroyed or time out before any poll was
        // ever started.
        if (mRequestOrderCallState != null) {
            mRequestOrderCallState.cancel();
        }
        if (mExecuteDelayer != null) {
            mExecuteDelayer.stop();
        }
    }
}
