/*
 * Shows one order's progress on a map screen, switching its content between a waiting frame and a
 * helping frame as the order's status changes. onCreate makes the intent's order current in
 * OrderManager and registers for status changes. It then calls onStatusChanged once itself, which
 * sends each status to onWaitHelp, to onHelping, or to a toast and finish. Both paths go through
 * changeFrame, which tears down the previous frame and mounts the new one, and then rewrite the
 * shared title, right button, back and add-fee views. Cancelling and complaining read the order
 * back from OrderManager, and onDestroy unregisters and clears it.
 */
package com.fenbenor.ttb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.fenbenor.ttb.activity.frame.Frame;
import com.fenbenor.ttb.activity.frame.HelpFrame;
import com.fenbenor.ttb.activity.frame.WaitHelpFrame;
import com.fenbenor.ttb.app.AppSetting;
import com.fenbenor.ttb.app.OrderManager;
import com.fenbenor.ttb.customer.R;
import com.fenbenor.ttb.entity.Order;
import com.fenbenor.ttb.net.MainThreadResponseListener;
import com.fenbenor.ttb.net.RequestOperateOrder;
import com.fenbenor.ttb.utils.CommonUtils;
import com.fenbenor.ttb.utils.ConfirmDialog;
import com.fenbenor.ttb.utils.ToastUtil;

/**
 * 正在帮助中, 等待被帮助  
 */
public class HelpActivity extends BaseMapActivity implements OrderManager.OnOrderStatusChangedListener {

    /**
     * Navigation views shared by both frames; each status path sets their text, visibility and
     * click listener again, replacing whatever the previous status set.
     */
    private TextView mTitle;
    private TextView mNavRightBtn;
    private View mNavBack;
    private View mNavAddFee;

    private ViewGroup mContainer;
    /**
     * Frame currently mounted in mContainer, null until the first changeFrame; onResume and
     * onDestroy forward to it.
     */
    private Frame mCurrentFrame;

    /**
     * Each frame is created on first use and kept, so returning to a status group reuses the same
     * instance.
     */
    private HelpFrame mHelpFrame;
    private WaitHelpFrame mWaitHelpFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help);

        // Without an order there is nothing to show, so the activity closes at once and none of
        // the views below are looked up.
        Order order = (Order) getIntent().getSerializableExtra("order");
        if (order == null) {
            this.finish();
        } else {
            OrderManager.getInstance().switchOrder(order);
            OrderManager.getInstance().registerListener(this);

            initBaseMapLayout(findViewById(R.id.content), false);

            mContainer = (ViewGroup) findViewById(R.id.container);
            mTitle = (TextView) findViewById(R.id.nav_title);
            mNavRightBtn = (TextView) findViewById(R.id.nav_right);
            mNavAddFee = findViewById(R.id.nav_add_fee);
            mNavBack = findViewById(R.id.nav_back);

            mNavBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            // Renders the starting status directly; it must come after the findViewById calls
            // because onWaitHelp and onHelping write to mTitle, mNavRightBtn and mNavBack.
            onStatusChanged(order.getStatus());

            // The map is centred on and marked with the user location only when the order carries
            // one.
            LatLng latLng = order.getUserLocation();
            if (latLng != null) {
                moveLocationTo(latLng, false);
                addIcon(R.drawable.icon_location, latLng.latitude, latLng.longitude);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCurrentFrame != null) {
            mCurrentFrame.onResume();
        }
    }

    private void changeFrame(Frame frame) {
        // Skips the rebuild when the status moves within one group: going from 0 to 1 keeps
        // mWaitHelpFrame mounted and only the title changes.
        if (frame != mCurrentFrame) {
            if (mCurrentFrame != null) {
                mCurrentFrame.onDestroy();
            }

            mContainer.removeAllViews();

            frame.onCreate(this, mContainer);
            mContainer.addView(frame.getContentView());

            mCurrentFrame = frame;
        }
    }

    @Override
    public void onStatusChanged(int newStatus) {
        // Statuses 0 and 1 show the waiting frame; 2 and 4 to 7 show the helping frame, with 2
        // also playing a sound when enabled; 3 and 8 to 12 close the screen, all but 8 with a
        // toast; any other value leaves the screen as it is.
        switch (newStatus) {

        case 0:
        case 1:
            onWaitHelp(newStatus);
            break;

        case 2:

            if (AppSetting.getInstance().isSoundSwitchOn()) {
                CommonUtils.playSound(com.fenbenor.ttb.R.raw.promp);
            }

            // falls through to show the helping frame
        case 4:
        case 5:
        case 6:
        case 7:
            onHelping(newStatus);
            break;

        case 3:
            ToastUtil.showToast("订单已取消");
            finish();
            break;

        case 8:
            finish();
            break;

        case 9:
        case 10:
            ToastUtil.showToast("订单已被删除");
            finish();
            break;

        case 11:
            ToastUtil.showToast("订单已被取消");
            finish();
            break;
        case 12:
            ToastUtil.showToast("订单已完成");
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onUpdateOrder(Order order) {

    }

    /**
     * 等待帮助中
     */
    private void onWaitHelp(int newStatus) {
        if (mWaitHelpFrame == null) {
            mWaitHelpFrame = new WaitHelpFrame();
        }

        changeFrame(mWaitHelpFrame);

        // Status 1 gets a different title from status 0; both offer only the cancel button on the
        // right.
        if (newStatus == 1) {
            mTitle.setText("重发帮助");
        } else {
            mTitle.setText("等待帮助中...");
        }
        mNavRightBtn.setText("取消帮助");
        mNavRightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestCancel();
            }
        });

        // The back button is hidden while waiting; onHelping makes it visible again, since both
        // paths share the view.
        mNavBack.setVisibility(View.GONE);
    }

    /**
     * 帮助中
     */
    private void onHelping(int newStatus) {
        if (mHelpFrame == null) {
            mHelpFrame = new HelpFrame();
        }

        changeFrame(mHelpFrame);

        mTitle.setText("帮助进行中...");
        mNavBack.setVisibility(View.VISIBLE);

        // Statuses 2, 4 and 6 offer cancelling and hide add-fee; 5 and 7 offer a complaint
        // instead. For example, status 5 shows the complaint button and the add-fee button, while
        // status 7 shows only the complaint button.
        if (newStatus == 2 ||
                newStatus == 4 ||
                newStatus == 6) {
            mNavAddFee.setVisibility(View.GONE);

            mNavRightBtn.setText("取消帮助");
            mNavRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestCancel();
                }
            });
        } else {
            mNavRightBtn.setText("投诉");
            mNavRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order is read from OrderManager at click time, so the complaint check
                    // uses the latest state rather than the intent's order.
                    final Order order = OrderManager.getInstance().getCurrentOrder();
                    if (order != null) {
                        // A repeat complaint only shows a toast; otherwise a confirm dialog must
                        // be accepted before ComplaintActivity opens with the order id.
                        if (!order.isUserComplaint()) {
                            new ConfirmDialog(HelpActivity.this)
                                    .setTitle("温馨提示")
                                    .setMessage("确定投诉对方吗")
                                    .setRightBtn("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(HelpActivity.this, ComplaintActivity.class);
                                            intent.putExtra("order_id", order.getOrderId());
                                            startActivity(intent);
                                        }
                                    }).show();
                        } else {
                            ToastUtil.showToast("您已经投诉过对方");
                        }
                    }
                }
            });

            if (newStatus == 7) {
                mNavAddFee.setVisibility(View.GONE);
            } else {
                mNavAddFee.setVisibility(View.VISIBLE);
                mNavAddFee.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Order order = OrderManager.getInstance().getCurrentOrder();
                        if (order != null) {
                            Intent intent = new Intent(HelpActivity.this, AddFreeActivity.class);
                            intent.putExtra("total_money", order.getTotalMoney());
                            startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    private void requestCancel() {
        final Order order = OrderManager.getInstance().getCurrentOrder();
        // For a status that isOrderCanceled accepts, no request is sent: the local order is reset
        // and the screen closes. Otherwise the user must confirm, and the server call decides.
        if (isOrderCanceled(order)) {

            OrderManager.getInstance().resetOrder();

            finish();
        } else {
            new ConfirmDialog(HelpActivity.this)
                    .setTitle("温馨提示")
                    .setMessage("是否确认取消帮助")
                    .setRightBtn("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showProgressDialog();

                            // Operation code 1 is sent with the order id. The progress dialog is
                            // dismissed in both callbacks, but only success resets the order and
                            // closes the screen; failure keeps the screen open with an error
                            // toast.
                            RequestOperateOrder request = new RequestOperateOrder(order.getOrderId(), 1);
                            request.executeWithListener(new MainThreadResponseListener() {
                                @Override
                                public void onResponse(Object... response) {
                                    dismissProgressDialog();

                                    OrderManager.getInstance().resetOrder();

                                    finish();
                                }

                                @Override
                                public void onResponseError(int errorCode, String errorMessage, Object responseData) {
                                    dismissProgressDialog();

                                    ToastUtil.showToast(R.string.request_error);
                                }
                            });
                        }
                    }).show();
        }
    }

    /**
     * 订单是否被取消
     */
    private boolean isOrderCanceled(Order order) {
        // Statuses 3, 4, 6 and 11 count as cancelled here; 4 and 6 are also statuses in which
        // onHelping shows the cancel button, so cancelling in them goes through the local branch
        // of requestCancel.
        int status = order.getStatus();
        return status == 11 ||
                status == 3 ||
                status == 4 ||
                status == 6;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops listening to OrderManager and clears its order, then destroys whichever frame is
        // mounted.
        OrderManager.getInstance().unregisterListener(this);
        OrderManager.getInstance().clearOrder();

        if (mCurrentFrame != null) {
            mCurrentFrame.onDestroy();
        }
    }
}
