/*
 * Screen where the user completes a help order. It reads the address, category, coordinates and an
 * optional audio clip from the launching Intent. It shows either a text box or an audio player,
 * and lets the user pick a reward in yuan on a drag scale. Pressing send runs checkToSend, which
 * sends a zero amount directly; a positive amount needs confirmation and a balance check through
 * RequestAccountInfo before send. send posts a UserOrder with RequestSendOrder, and on success
 * opens HelpActivity with the returned Order and closes this screen.
 */
package com.fenbenor.ttb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbenor.ttb.app.BaseActivity;
import com.fenbenor.ttb.app.LinkManager;
import com.fenbenor.ttb.customer.R;
import com.fenbenor.ttb.entity.AccountInfo;
import com.fenbenor.ttb.entity.Order;
import com.fenbenor.ttb.entity.UserOrder;
import com.fenbenor.ttb.net.MainThreadResponseListener;
import com.fenbenor.ttb.net.RequestAccountInfo;
import com.fenbenor.ttb.net.RequestSendOrder;
import com.fenbenor.ttb.utils.ConfirmDialog;
import com.fenbenor.ttb.utils.NetUtils;
import com.fenbenor.ttb.utils.ToastUtil;
import com.fenbenor.ttb.widget.AudioPlayLayout;
import com.fenbenor.ttb.widget.DragLayout;
import com.fenbenor.ttb.widget.FollowLayout;

public class EditOrderActivity extends BaseActivity implements View.OnClickListener {

    private DragLayout mDragLayout;
    private FollowLayout mFollowLayout;
    private EditText mContent;
    private String mAddress;
    private AudioPlayLayout mAudioPlayLayout;
    private ViewGroup mAudioPlayView;
    private long mCategoryId;
    private String mLngLat;
    private String mAudioUrl;
    private int mAudioTime;
    /**
     * True when the Intent carries a non-empty audioUrl; it picks the visible input, the message
     * type and whether text is validated.
     */
    private boolean isAudio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_order);
        mDragLayout = findViewById(R.id.drag_layout);
        mFollowLayout = findViewById(R.id.follow_layout);
        // The drag layout starts at 20% and can shrink to 5%. The FollowLayout is bound to it with
        // a total of 100, and its getNum() is later read as the reward in yuan.
        mDragLayout.setStartPercent(0.2f);
        mDragLayout.setMinPercent(0.05f);
        mFollowLayout.setDragLayout(mDragLayout);
        mFollowLayout.setOffset(getResources().getDimensionPixelOffset(com.fenbenor.ttb.R.dimen.px_24));
        mFollowLayout.setTotalNum(100);

        mContent = findViewById(R.id.content);
        mAudioPlayView = findViewById(com.fenbenor.ttb.R.id.audio_play_layout);
        Intent itt = getIntent();
        mAddress = itt.getStringExtra("address");
        // Missing extras fall back to 0 for the category id and the audio time.
        mCategoryId = itt.getLongExtra("categoryId", 0);
        mLngLat = itt.getStringExtra("lngLat");
        mAudioUrl = itt.getStringExtra("audioUrl");
        mAudioTime = itt.getIntExtra("audioTime", 0);
        String categoryName = itt.getStringExtra("categoryName");

        TextView addressTextView = findViewById(R.id.location_address);
        addressTextView.setText(mAddress);
        TextView categoryTextView = findViewById(R.id.need_category);
        // Without a category name the label reads "需要帮助".
        categoryTextView.setText("需要" + (TextUtils.isEmpty(categoryName) ? "帮助" : categoryName));

        isAudio = !TextUtils.isEmpty(mAudioUrl);
        // Audio orders hide the text box and hand the URL and duration to the player; text orders
        // hide the player view.
        if (isAudio) {
            mContent.setVisibility(View.GONE);
            mAudioPlayLayout = new AudioPlayLayout(mAudioPlayView);
            mAudioPlayLayout.setUrl(mAudioUrl);
            mAudioPlayLayout.setTime(mAudioTime);
        } else {
            mAudioPlayView.setVisibility(View.GONE);
        }
        findViewById(R.id.nav_right).setOnClickListener(this);
        findViewById(R.id.send).setOnClickListener(this);
        findViewById(R.id.nav_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                finish();
                break;
            case R.id.nav_right:
                Intent itt = new Intent(this, WebViewActivity.class);
                itt.putExtra("url", LinkManager.getInstance().getAgreementLink());
                startActivity(itt);
                break;
            case R.id.send:
                checkToSend();
                break;
            default:
                break;
        }
    }

    private void checkToSend() {
        if (!isAudio) {
            String content = mContent.getText().toString();
            // Only text orders are checked, and content that is only whitespace is rejected before
            // any money logic runs.
            if (content == null || TextUtils.isEmpty(content.trim())) {
                ToastUtil.showToast("请输入需要被帮助的内容");
                return;
            }
        }
        final int money = mFollowLayout.getNum();
        // A positive reward must be confirmed and covered by the balance; zero or less goes
        // straight to send.
        if (money > 0) {

            SpannableStringBuilder spanStr = new SpannableStringBuilder();
            spanStr.append("经三思后，您愿向帮助者支付");
            // start marks where the number begins, so only the digits are coloured; for money 5,
            // just "5" turns orange.
            int start = spanStr.length();
            spanStr.append(String.valueOf(money));
            spanStr.setSpan(new ForegroundColorSpan(0xffff8612), start, spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spanStr.append("元来获得帮助？");

            new ConfirmDialog(this)
                    .setTitle("温馨提示")
                    .setMessage(spanStr)
                    .setRightBtn("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkMoney(money);
                        }
                    })
                    .show();
        } else {
            send();
        }
    }

    private void checkMoney(final int money) {
        // Without a network the order stops here with a toast and no request.
        if (!NetUtils.isNetConnected()) {
            ToastUtil.showToast(R.string.no_net_prompt);
        } else {
            showProgressDialog();
            RequestAccountInfo request = new RequestAccountInfo();
            request.executeWithListener(new MainThreadResponseListener() {
                @Override
                public void onResponse(Object... responseData) {
                    dismissProgressDialog();
                    AccountInfo info = (AccountInfo) responseData[0];
                    // Balance is compared in hundredths of a yuan: money 5 needs at least 500, the
                    // same ×100 scaling used for order_money.
                    if (info.getMoney() >= money * 100) {
                        send();
                    } else {
                        // With too little balance, the order is not sent and the dialog offers to
                        // open RechargeActivity instead.
                        new ConfirmDialog(EditOrderActivity.this)
                                .setTitle("温馨提示")
                                .setMessage("您的账户余额不足，请先充值后再下单！")
                                .setRightBtn("去充值", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(EditOrderActivity.this, RechargeActivity.class));
                                    }
                                }).show();
                    }
                }

                @Override
                public void onResponseError(int responseCode, String responseMessage, Object responseData) {
                    dismissProgressDialog();
                    ToastUtil.showToast(R.string.request_error);
                }
            });
        }
    }

    private void send() {
        if (!NetUtils.isNetConnected()) {
            ToastUtil.showToast(R.string.no_net_prompt);
        } else {
            showProgressDialog();
            UserOrder userOrder = new UserOrder();
            userOrder.cat_id = String.valueOf(mCategoryId);
            // Message type is 2 for audio and 1 for text.
            userOrder.order_message_type = String.valueOf(isAudio ? 2 : 1);// 1是文字2是语音
            // Reads the scale again and scales it by 100; a reward of 5 becomes "500".
            userOrder.order_money = String.valueOf(mFollowLayout.getNum() * 100);
            // Fields that do not apply to the order type are sent as empty strings rather than
            // null.
            userOrder.order_need = isAudio ? "" : mContent.getText().toString();
            userOrder.order_obj = "1";
            userOrder.order_talk_url = mAudioUrl==null?"":mAudioUrl;
            userOrder.order_talk_time = String.valueOf(mAudioTime);
            userOrder.user_position = mAddress;
            // Coordinates are passed on exactly as received in the lngLat extra.
            userOrder.user_position_point = mLngLat;
            RequestSendOrder requestSendOrder = new RequestSendOrder(userOrder);
            requestSendOrder.executeWithListener(new MainThreadResponseListener() {
                @Override
                public void onResponse(Object... responseData) {
                    dismissProgressDialog();
                    Order order = (Order) responseData[0];

                    Intent itt = new Intent(EditOrderActivity.this, HelpActivity.class);
                    itt.putExtra("order", order);
                    startActivity(itt);
                    // Finishing keeps this form off the back stack once the order exists.
                    finish();
                }

                @Override
                public void onResponseError(int responseCode, String responseMessage, Object responseData) {
                    // On failure the user stays on this screen with the input intact, so the order
                    // can be sent again.
                    dismissProgressDialog();
                    ToastUtil.showToast(R.string.request_error);
                }
            });
        }
    }
}
