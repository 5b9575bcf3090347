/*
 * Tracks one current order, polls the server for its details in a loop, and passes changes to
 * registered listeners on the UI thread. switchOrder sets the order and starts polling. Each
 * response or error from RequestOrderDetail starts the next round through pollOrderDetail, with
 * rounds spaced at least five seconds apart. clearOrder stops the loop by cancelling the request
 * and removing pending callbacks. The class also reads a tip amount from an input, checks the
 * account balance, and submits the tip for the current order.
 */
package com.fenbenor.ttb.app;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenbenor.ttb.activity.RechargeActivity;
import com.fenbenor.ttb.customer.R;
import com.fenbenor.ttb.entity.AccountInfo;
import com.fenbenor.ttb.entity.Order;
import com.fenbenor.ttb.net.MainThreadResponseListener;
import com.fenbenor.ttb.net.RequestAccountInfo;
import com.fenbenor.ttb.net.RequestAddFee;
import com.fenbenor.ttb.net.RequestOrderDetail;
import com.fenbenor.ttb.utils.ConfirmDialog;
import com.fenbenor.ttb.utils.NetUtils;
import com.fenbenor.ttb.utils.ToastUtil;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class OrderManager {
    /**
     * Measured in milliseconds: 5 * 1000 = 5000.
     */
    private static final long REQUEST_MIN_INTERVAL = 5 * 1000; // 仅每5s进行一次请求

    private static OrderManager instance;

    private ListenerHolder mListeners = new ListenerHolder();
    private Order mCurrentOrder;

    private RequestOrderDetail mRequest = null;
    /**
     * Static and keyed by order id. It holds the elapsedRealtime value from when getOrderStartTime
     * first saw each order, and an entry stays until clearOrderStartTime removes it.
     */
    private static HashMap<Long, Long> mOrderStartTime = new HashMap<>();
    /**
     * Zero makes the first poll run at once, unless the device booted less than five seconds ago.
     */
    private long mLastRequestTime = 0; // 记录上次请求的时间
    /**
     * Bound to the main looper, so delayed polls run on the UI thread.
     * removeCallbacksAndMessages(null) drops all of them together.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private OrderManager() {
    }

    public static OrderManager getInstance() {
        if (null == instance) {
            instance = new OrderManager();
        }
        return instance;
    }

    public void switchOrder(Order order) {
        if (mCurrentOrder != null) {
            // Cancels the old order's request and any pending poll before the new order takes
            // over.
            clearOrder();
        }

        mCurrentOrder = order;
        // Returns at once because the new order is already current, so switching sends no listener
        // event; the first update comes from a poll response.
        refreshCurrentOrder(order);
        // Needs a non-null order, since pollOrderDetail reads its id.
        pollOrderDetail();
    }

    public void clearOrder() {
        mCurrentOrder = null;
        // Lets the next order's first poll run without waiting out the gap left by this order.
        mLastRequestTime = 0; // 重置
        if (mRequest != null) {
            mRequest.cancel();
        }
        mHandler.removeCallbacksAndMessages(null); // 移除手动轮询的请求
    }

    public Order getCurrentOrder() {
        return mCurrentOrder;
    }

    public void registerListener(OnOrderStatusChangedListener listener) {
        mListeners.set.add(listener);
    }

    public void unregisterListener(OnOrderStatusChangedListener listener) {
        mListeners.set.remove(listener);
    }

    /**
     * On the first call for an order it stores now and returns it; later calls return the stored
     * value. For example, a first call at 120000 stores 120000. With no current order it returns
     * now and stores nothing.
     */
    public long getOrderStartTime() {
        long startTime = SystemClock.elapsedRealtime();
        if (mCurrentOrder != null) {
            long orderId = mCurrentOrder.getOrderId();
            if (mOrderStartTime.containsKey(orderId)) {
                startTime = mOrderStartTime.get(orderId);
            } else {
                mOrderStartTime.put(orderId, startTime);
            }
        }
        return startTime;
    }

    public void clearOrderStartTime() {
        if (mCurrentOrder != null) {
            mOrderStartTime.remove(mCurrentOrder.getOrderId());
        }
    }

    /**
     * Accepts only a different object with the same id as the current order. It replaces the
     * current order, sends onUpdateOrder, and sends onStatusChanged only when the status number
     * differs.
     */
    public void refreshCurrentOrder(Order order) {
        Order old = mCurrentOrder;

        // 当order为null,current为null, 以及order为current时, current不变化
        if (order == null || old == null || old == order) {
            return;
        }

        // 当order.id != current.id, current不变化
        if (old.getOrderId() != order.getOrderId()) {
            return;
        }

        mCurrentOrder = order;

        mListeners.onUpdateOrder(order);

        // 当old == null或状态变化时, 通知status
        if (null == old || old.getStatus() != order.getStatus()) {
            mListeners.onStatusChanged(order.getStatus());
        }
    }

    public void resetOrder() {
        clearOrder();
    }

    /**
     * Each call replaces the request and restarts the wait. Both listener branches call this
     * method again, so polling goes on until clearOrder cancels it. Example: last request at 10000
     * and now 12000 gives a delay of 5000 - 2000 = 3000 ms; now 16000 gives no delay, so the
     * request runs at once.
     */
    private void pollOrderDetail() {
        if (mRequest != null) {
            mRequest.cancel();
        }

        mRequest = new RequestOrderDetail(mCurrentOrder.getOrderId());
        mRequest.setOnResponseListener(new MainThreadResponseListener() {
            @Override
            public void onResponse(Object... objs) {
                Order order = (Order) objs[0];
                // A response carrying another order id is dropped by the id check in
                // refreshCurrentOrder.
                refreshCurrentOrder(order);

                /* 获取到订单后重置request */
                pollOrderDetail();
            }

            @Override
            public void onResponseError(int code, String errMsg, Object addition) {
                pollOrderDetail();
            }
        });

        // 轮询获取订单
        // 计算等待时间，若距上次请求还不到5s，则推迟到5s后执行
        mHandler.removeCallbacksAndMessages(null);
        // Pending polls were removed just above, so at most one delayed run waits in the handler.
        long delayTime = 0;
        long nowTime = SystemClock.elapsedRealtime();
        if (nowTime - mLastRequestTime < REQUEST_MIN_INTERVAL) {
            delayTime = REQUEST_MIN_INTERVAL - (nowTime - mLastRequestTime);
        }

        if (delayTime > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads mRequest when it runs. Any later call to pollOrderDetail removes this
                    // runnable before it replaces mRequest.
                    mRequest.execute();
                    // The gap is timed from when a request is sent, not from when its response
                    // arrives.
                    mLastRequestTime = SystemClock.elapsedRealtime();
                }
            }, delayTime);
        } else {
            mRequest.execute();
            mLastRequestTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Reads a typed fee in whole yuan. 1 to 100 is returned; anything else shows its toast and
     * returns 0, and a fee above 100 is cut to 100 in the input. Anything Integer.valueOf rejects,
     * such as letters, surrounding spaces or values beyond int range, shows the "enter a correct
     * amount" toast.
     */
    public int readFee(EditText input) {
        String strFee = input.getText().toString();
        if (strFee == null || TextUtils.isEmpty(strFee.trim())) {
            ToastUtil.showToast("输入要增加的金额");
            return 0;
        }
        int money = 0;
        try {
            money = Integer.valueOf(strFee);
        } catch (Exception ignored) {
        }

        if (money <= 0) {
            ToastUtil.showToast("请输入正确的金额");
        } else if (money > 100) {
            // Writing 100 back lets a second submit go through, but this call still returns 0.
            input.setText("100");
            ToastUtil.showToast("一次最多能增加100元小费");
        } else {
            return money;
        }
        return 0;
    }

    /**
     * money is in yuan and is compared as money * 100 against getMoney(), so money 5 needs at
     * least 500. If the balance is enough, the flow moves on to requestAddFee. Otherwise a dialog
     * offers RechargeActivity and no fee request is sent.
     */
    public void checkAndAddFee(final BaseActivity activity, final int money,
                               final Runnable runnable) {
        if (!NetUtils.isNetConnected()) {
            ToastUtil.showToast(R.string.no_net_prompt);
            return;
        }

        activity.showProgressDialog();

        // 检查余额，若余额不足，做出提示
        RequestAccountInfo request = new RequestAccountInfo();
        request.executeWithListener(new MainThreadResponseListener() {

            @Override
            public void onResponse(Object... objs) {
                // Dismissed here because requestAddFee shows its own progress dialog.
                activity.dismissProgressDialog();
                AccountInfo accountInfo = (AccountInfo) objs[0];
                if (accountInfo.getMoney() >= money * 100) {
                    requestAddFee(activity, money, runnable);
                } else {
                    new ConfirmDialog(activity)
                            .setTitle("温馨提示")
                            .setMessage("您的账户余额不足，请先充值后再下单！")
                            .setRightBtn("去充值", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    activity.startActivity(new Intent(activity,
                                            RechargeActivity.class));
                                }
                            }).show();
                }
            }

            @Override
            public void onResponseError(int code, String errMsg, Object addition) {
                activity.dismissProgressDialog();
                ToastUtil.showToast(R.string.request_error);
            }
        });
    }

    private void requestAddFee(final BaseActivity activity, final int money,
                               final Runnable runnable) {
        activity.showProgressDialog();
        // Requires a current order; its id is read when the request is built.
        Order order = getCurrentOrder();
        RequestAddFee request = new RequestAddFee(order.getOrderId(),
                money * 100);
        request.executeWithListener(new MainThreadResponseListener() {

            @Override
            public void onResponse(Object... objs) {
                activity.dismissProgressDialog();
                if (runnable != null) {
                    // runnable runs only after the fee request succeeds, before the success toast.
                    runnable.run();
                }
                ToastUtil.showToast("已增加" + money + "元小费~");
            }

            @Override
            public void onResponseError(int code, String errMsg, Object addition) {
                activity.dismissProgressDialog();
                ToastUtil.showToast(R.string.request_error);
            }
        });
    }

    /**
     * Acts as one listener that sends each event to every registered listener on the UI thread.
     * The copy-on-write set ignores duplicates, and it lets listeners register or unregister
     * during a dispatch without disturbing the loop in progress.
     */
    private class ListenerHolder implements OnOrderStatusChangedListener {
        Set<OnOrderStatusChangedListener> set = new CopyOnWriteArraySet<OnOrderStatusChangedListener>();

        @Override
        public void onStatusChanged(final int newStatus) {
            ThreadManager.executeOnUIThread(new Runnable() {
                @Override
                public void run() {
                    for (OnOrderStatusChangedListener listener : set) {
                        listener.onStatusChanged(newStatus);
                    }
                }
            });
        }

        @Override
        public void onUpdateOrder(final Order order) {
            ThreadManager.executeOnUIThread(new Runnable() {
                @Override
                public void run() {
                    for (OnOrderStatusChangedListener listener : set) {
                        listener.onUpdateOrder(order);
                    }
                }
            });
        }
    }

    public interface OnOrderStatusChangedListener {
        public void onStatusChanged(int newStatus);

        public void onUpdateOrder(Order order);
    }
}
