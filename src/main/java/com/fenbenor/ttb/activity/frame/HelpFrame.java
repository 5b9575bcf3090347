/*
 * Shows the current order held by the OrderManager singleton. It covers the helper's avatar, name,
 * count and rating; the order's text or audio description and money; its time and distance; and a
 * prompt and operate button whose look and action follow the order status. onCreate inflates and
 * binds the layout, applies the current status, registers as a listener and fills every section,
 * and onDestroy unregisters. Status changes arrive through onStatusChanged and order changes
 * through onUpdateOrder. Button actions send RequestOperateOrder calls with code 3 or 4 behind the
 * shared progress dialog; after code 3 succeeds, the order is fetched again and handed to
 * OrderManager.refreshCurrentOrder.
 */
package com.fenbenor.ttb.activity.frame;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenbenor.ttb.customer.R;
import com.fenbenor.ttb.activity.HelpDetailActivity;
import com.fenbenor.ttb.activity.RateActivity;
import com.fenbenor.ttb.app.AppUpdateFlag;
import com.fenbenor.ttb.app.BaseApplication;
import com.fenbenor.ttb.app.OrderManager;
import com.fenbenor.ttb.entity.Order;
import com.fenbenor.ttb.net.MainThreadResponseListener;
import com.fenbenor.ttb.net.RequestOperateOrder;
import com.fenbenor.ttb.net.RequestOrderDetail;
import com.fenbenor.ttb.utils.CommonUtils;
import com.fenbenor.ttb.utils.ConfirmDialog;
import com.fenbenor.ttb.utils.ToastUtil;
import com.fenbenor.ttb.widget.AudioPlayLayout;
import com.fenbenor.ttb.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HelpFrame extends Frame implements OrderManager.OnOrderStatusChangedListener {

    /**
     * Set only when the current order is an audio order; each such updateOrderInfo call wraps the
     * audio view in a new instance, replacing the old one.
     */
    private AudioPlayLayout mAudioPlayLayout;

    // views
    @Bind(R.id.head_icon) RoundImageView mHeadIcon;
    @Bind(R.id.helper_name) TextView mHelperName;
    @Bind(R.id.help_count) TextView mHelpCount;
    @Bind(R.id.call) View mPhoneCall;
    @Bind(R.id.rating_bar_layout) ViewGroup mRatingBar;

    // order info views
    @Bind(R.id.order_info_line) View mOrderInfoLine;
    @Bind(R.id.order_info_layout) View mOrderInfoLayout;
    @Bind(R.id.order_description) TextView mOrderDesciption;
    @Bind(com.fenbenor.ttb.R.id.audio_play_layout) ViewGroup mAudioPlayView;
    @Bind(R.id.total_money) TextView mTotalMoney;

    @Bind(R.id.prompt_text) TextView mPromptText;
    @Bind(R.id.detail_layout) LinearLayout mDetailLayout;
    @Bind(R.id.time_text) TextView mTimeText;
    @Bind(R.id.distance_text) TextView mDistanceText;
    @Bind(R.id.btn_detail) TextView mDetailBtn;
    @Bind(R.id.switch_handler) ImageView mSwitchHandler;
    @Bind(R.id.operate_btn) TextView mOperateBtn;
    @Bind(R.id.operate_layout) FrameLayout mOperateLayout;

    @Override
    public void onCreate(Activity context, ViewGroup parent) {
        // super stores the activity first, since the inflation in setContentView needs it as
        // context.
        super.onCreate(context, parent);
        setContentView(R.layout.help_layout, parent);
        // Views must be bound before onStatusChanged, whose handlers use them; three of those
        // handlers then call setOnClickListener on mOperateBtn, replacing the listener that bind
        // attached.
        ButterKnife.bind(this, getContentView());
        // The starting layout comes from the status at creation, and later changes arrive through
        // the listener registered next. getCurrentOrder is dereferenced without a null check here
        // and in each update method, so a current order must exist.
        onStatusChanged(OrderManager.getInstance().getCurrentOrder().getStatus());
        OrderManager.getInstance().registerListener(this);
        updateHelperInfo();
        updateOrderInfo();
        updateDetailLayout();
    }

    private void updateHelperInfo() {
        Order order = OrderManager.getInstance().getCurrentOrder();
        ImageLoader.getInstance().displayImage(order.headurl, mHeadIcon,
                BaseApplication.buildDisplayOption(R.drawable.default_icon));
        // TextUtils.isEmpty treats null and an empty name alike, so either one falls back to
        // help_sn.
        mHelperName.setText(TextUtils.isEmpty(order.help_name) ? order.help_sn : order.help_name);
        mHelpCount.setText(String.format("帮助%s次", order.getHelpTotalNum()));
        updateRate(mRatingBar, order.getRate());
    }

    /**
     * Child i (counting from 0) is selected when i + 1 <= rate. With five children and rate 3, the
     * first three are selected; a rate of 0 or below selects none, and a rate above the child
     * count selects all.
     */
    private void updateRate(ViewGroup rateLayout, int rate) {
        int count = rateLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = rateLayout.getChildAt(i);
            child.setSelected(i + 1 <= rate);
        }
    }

    private void updateOrderInfo() {
        Order order = OrderManager.getInstance().getCurrentOrder();
        mTotalMoney.setText("￥" + order.getTotalMoney());
        // Each call hides one of the two description views: the audio player for a text order, or
        // the text for an audio order.
        if (order.isAudioOrder()) {
            mAudioPlayLayout = new AudioPlayLayout(mAudioPlayView);
            mAudioPlayLayout.setTime(order.getAudioTime());
            mAudioPlayLayout.setUrl(order.order_talk_url);
            mOrderDesciption.setVisibility(View.GONE);
        } else {
            mOrderDesciption.setText(order.order_need);
            mAudioPlayView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy dismisses any showing progress dialog before the listener is removed.
        OrderManager.getInstance().unregisterListener(this);
    }

    @OnClick({R.id.call, R.id.btn_detail, R.id.operate_btn})
    public void onClick(View view) {
        // operate_btn is listed in the annotation but has no case here; its taps go to the
        // listeners that the status handlers install.
        switch (view.getId()) {
            case R.id.call:
                Order order = OrderManager.getInstance().getCurrentOrder();
                if (order.mobile_phone != null) {
                    // ACTION_CALL needs the call permission, and a SecurityException or a missing
                    // handler is swallowed by the catch, so the tap then does nothing. Only null
                    // is checked, so an empty number still builds a tel: URI.
                    try {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + order.mobile_phone));
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        // do nothing
                    }
                }
                break;
            case R.id.btn_detail:
                order = OrderManager.getInstance().getCurrentOrder();
                if (order != null) {
                    Intent intent = new Intent(getActivity(), HelpDetailActivity.class);
                    intent.putExtra("order", order);
                    getActivity().startActivity(intent);
                }
                break;
        }
    }

    @OnClick(R.id.switch_handler)
    void onSwitchClick() {
        // The line and the layout always change together, so the line's visibility alone tells
        // whether the order info is open; the icon shows switch_on while it is hidden.
        if (mOrderInfoLine.getVisibility() == View.VISIBLE) {
            mOrderInfoLine.setVisibility(View.GONE);
            mOrderInfoLayout.setVisibility(View.GONE);
            mSwitchHandler.setImageResource(R.drawable.icon_switch_on);
        } else {
            mOrderInfoLine.setVisibility(View.VISIBLE);
            mOrderInfoLayout.setVisibility(View.VISIBLE);
            mSwitchHandler.setImageResource(R.drawable.icon_switch_off);
        }
    }

    /**
     * Status 2: the prompt is shown, the details are hidden, and the button starts the code 3
     * request.
     */
    private void onWaitConfirm() {
        mPromptText.setVisibility(View.VISIBLE);
        mDetailLayout.setVisibility(View.GONE);
        mOperateLayout.setVisibility(View.VISIBLE);
        mOperateBtn.setText("确定需要帮助");
        mOperateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStartHelp();
            }
        });
    }

    /**
     * Status 5 hides the operate layout, so whatever listener the button last had cannot be
     * reached.
     */
    private void onStartHelp() {
        mPromptText.setVisibility(View.GONE);
        mDetailLayout.setVisibility(View.VISIBLE);
        mOperateLayout.setVisibility(View.GONE);
    }

    /**
     * Statuses 4 and 6: the button clears the order in OrderManager and finishes the activity
     * without sending any request.
     */
    private void onHelperCancel() {
        mPromptText.setVisibility(View.VISIBLE);
        mDetailLayout.setVisibility(View.GONE);
        mOperateLayout.setVisibility(View.VISIBLE);
        mOperateBtn.setText("帮助已被取消，点击取消帮助");
        mOperateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderManager.getInstance().resetOrder();
                getActivity().finish();
            }
        });
    }

    /**
     * Status 7 shows the details and the button together; a tap opens a confirm dialog, and only
     * its right button sends the code 4 request.
     */
    private void onHelpDone() {
        mPromptText.setVisibility(View.GONE);
        mDetailLayout.setVisibility(View.VISIBLE);
        mOperateLayout.setVisibility(View.VISIBLE);
        mOperateBtn.setText("确定完成帮助");
        mOperateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ConfirmDialog(getActivity())
                        .setTitle("温馨提示")
                        .setMessage("确认后，所提供的报酬将给予帮助者")
                        .setRightBtn("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog cannot be cancelled, which blocks further taps until
                                // a response dismisses it.
                                showProgressDialog();
                                final Order order = OrderManager.getInstance().getCurrentOrder();
                                final RequestOperateOrder request = new RequestOperateOrder(order.getOrderId(),4);
                                request.executeWithListener(new MainThreadResponseListener() {
                                    @Override
                                    public void onResponse(Object... response) {
                                        dismissProgressDialog();
                                        // The order is read again at response time instead of
                                        // reusing the one captured above, so the rate screen gets
                                        // whatever OrderManager holds then; the activity finishes
                                        // even when that is null.
                                        Order order = OrderManager.getInstance().getCurrentOrder();
                                        if (order != null) {
                                            Intent intent = new Intent(getActivity(), RateActivity.class);
                                            intent.putExtra("order", order);
                                            getActivity().startActivity(intent);
                                        }
                                        getActivity().finish();
                                        // This runs after finish has been requested, because
                                        // finish does not stop the rest of this method.
                                        AppUpdateFlag.onHelpConfirm();
                                    }

                                    @Override
                                    public void onResponseError(int errCode, String errMsg, Object addInfo) {
                                        dismissProgressDialog();
                                        ToastUtil.showToast(R.string.request_error);
                                    }
                                });
                            }
                        }).show();
            }
        });
    }

    private void requestStartHelp() {
        showProgressDialog();
        final Order order = OrderManager.getInstance().getCurrentOrder();
        // The screen is not switched here; the new status comes from the order fetched after
        // success.
        final RequestOperateOrder requestOperateOrder = new RequestOperateOrder(order.getOrderId(), 3);
        requestOperateOrder.executeWithListener(new MainThreadResponseListener() {
            @Override
            public void onResponse(Object... response) {
                // Dismissing before requestOrderDetail shows the same dialog again, since only one
                // instance is ever created.
                dismissProgressDialog();
                requestOrderDetail(order.getOrderId());
            }

            @Override
            public void onResponseError(int errCode, String errMsg, Object addInfo) {
                dismissProgressDialog();
                ToastUtil.showToast(R.string.request_error);
            }
        });
    }

    private void requestOrderDetail(long orderId) {
        showProgressDialog();
        RequestOrderDetail request = new RequestOrderDetail(orderId);
        request.executeWithListener(new MainThreadResponseListener() {
            @Override
            public void onResponse(Object... response) {
                dismissProgressDialog();
                // response[0] is cast to Order, so any other first element throws here.
                Order newOrder = (Order) response[0];
                OrderManager.getInstance().refreshCurrentOrder(newOrder);
            }

            @Override
            public void onResponseError(int errCode, String errMsg, Object addInfo) {
                dismissProgressDialog();
                ToastUtil.showToast(R.string.request_error);
            }
        });
    }

    @Override
    public void onStatusChanged(int newStatus) {
        // Statuses not listed leave the layout as it is, so any other value changes nothing
        // visible.
        switch (newStatus) {
            case 2:
                onWaitConfirm();
                break;
            case 5:
                onStartHelp();
                break;
            case 4:
            case 6:
                onHelperCancel();
                break;
            case 7:
                onHelpDone();
                break;
        }
    }

    @Override
    public void onUpdateOrder(Order order) {
        // The passed order is not used; both methods read OrderManager again, and the helper info
        // and rating are not refreshed.
        updateDetailLayout();
        updateOrderInfo();
    }

    private void updateDetailLayout() {
        Order order = OrderManager.getInstance().getCurrentOrder();
        // The time goes through formatMinuteTime, and the distance is shown as the raw
        // order_total_trip value followed by Km.
        mTimeText.setText(CommonUtils.formatMinuteTime(order.getTotalTime()));
        mDistanceText.setText(order.order_total_trip + "Km");
    }
}
