/*
 * Each test posts a new order for a newly logged-in user, opens HelpActivity on it, and then
 * changes the order on the server to make the screen react: taken, timed out, finished or
 * cancelled by the helper. The screen sees those changes only when it polls, so poll moves the
 * looper clock while real time passes; taps run their posted work at once. What the app sent is
 * read back through sServer.order. tearDown ends each screen's lifecycle before the next test.
 */
package com.fenbenor.ttb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbenor.ttb.activity.AddFreeActivity;
import com.fenbenor.ttb.activity.ComplaintActivity;
import com.fenbenor.ttb.activity.HelpActivity;
import com.fenbenor.ttb.activity.HelpDetailActivity;
import com.fenbenor.ttb.activity.RateActivity;
import com.fenbenor.ttb.activity.RechargeActivity;
import com.fenbenor.ttb.app.AppController;
import com.fenbenor.ttb.app.AppUpdateFlag;
import com.fenbenor.ttb.app.OrderManager;
import com.fenbenor.ttb.customer.R;
import com.fenbenor.ttb.entity.Order;
import com.fenbenor.ttb.entity.UserOrder;
import com.fenbenor.ttb.utils.ConfirmDialog;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** HelpActivity follows a posted order from waiting to done. */
public class HelpTest extends AppTestCase {
    private ActivityController<HelpActivity> mController;
    private Activity mActivity;
    private long mId;

    /** Posts an order at the point as EditOrderActivity's RequestSendOrder does; returns the server's answer. */
    static Order postOrder(String lngLat) throws Exception {
        // OrderManager is shared by every test in the process, so it is cleared before each post.
        OrderManager.getInstance().clearOrder();
        // The balance is in fen: 10000 is 100 yuan, which the fee test relies on.
        loginNewUser(10000);
        UserOrder u = new UserOrder();
        u.cat_id = "1";
        u.order_message_type = "1";
        u.order_need = "帮我排队";
        // 1000 fen is the 10 yuan reward that the fee screen later shows as ￥10.
        u.order_money = "1000";
        u.order_obj = "1";
        u.order_talk_url = "";
        u.order_talk_time = "0";
        u.user_position = "人民广场";
        u.user_position_point = lngLat;
        Map<String, String> form = new HashMap<>();
        form.put("token", AppController.getInstance().getLoginToken());
        // The order fields travel as one JSON string in the arguments form field.
        form.put("arguments", new Gson().toJson(u));
        return new Gson().fromJson(sServer.call("set_order", form), Order.class);
    }

    /** Runs the main looper a second of its clock at a time (OrderManager polls every 5 s) until the condition holds. */
    static void poll(String what, BooleanSupplier condition) throws InterruptedException {
        // Real time is capped at 10 s while each loop moves the looper clock a whole second; the
        // short sleep lets replies from other threads arrive.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
    }

    /** Opens HelpActivity on a new order at helper 203's spot (no name, 3 stars, 9 helps) as EditOrderActivity does. */
    private void open() throws Exception {
        Order order = postOrder("121.4712,31.2296");
        mId = order.getOrderId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class).putExtra("order", order);
        // setup drives the activity through create, start and resume, so the screen is live when
        // open returns.
        mController = Robolectric.buildActivity(HelpActivity.class, intent).setup();
        mActivity = mController.get();
    }

    @After
    public void tearDown() {
        // Null when a test failed before open built the activity.
        if (mController != null) {
            mController.pause().stop().destroy();
        }
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return mActivity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void tap(int id) {
        // Fails when the view has no click listener; idle then runs work the click posted.
        assertTrue(mActivity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Checks the latest dialog's message and taps its right button. */
    private static void confirm(String message) {
        // Reads the newest dialog, so it must run after the tap that opens it.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.dialogText)).getText().toString());
        dialog.findViewById(R.id.dialogRightBtn).performClick();
    }

    private int status() {
        // Reads the status from the server, not from the screen.
        return sServer.order(mId).get("order_status").getAsInt();
    }

    private void take() throws Exception {
        sServer.takeOrder(mId);
        // The screen learns of the take only by polling, hence poll rather than waitFor.
        poll("the helper", () -> text(R.id.operate_btn).equals("确定需要帮助"));
    }

    @Test
    public void waitingOrderCountsTimesTakesFeeAndResends() throws Exception {
        open();
        assertEquals("等待帮助中...", text(R.id.nav_title));
        assertEquals(View.GONE, mActivity.findViewById(R.id.nav_back).getVisibility());
        // Seventy looper seconds pass at once, so the timer reads one minute and some seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertTrue(text(R.id.wait_time).matches("01:\\d\\d"));
        // The count is not there at once; waitFor lets real time pass with only 10 ms of looper
        // time per loop.
        waitFor("the notified count", () -> text(R.id.notify_num).equals("3"));
        tap(R.id.add_fee_prompt);
        tap(R.id.add_fee_20);
        tap(R.id.operate_btn);
        waitFor("the fee", () -> "已增加20元小费~".equals(ShadowToast.getTextOfLatestToast()));
        // The 20 yuan fee reaches the server as 2000 fen.
        assertEquals(2000, sServer.order(mId).get("fee").getAsLong());
        // The time-out is made on the server; the screen sees it on its next poll.
        sServer.timeOut(mId);
        poll("time-out", () -> text(R.id.operate_btn).equals("重新发送"));
        assertEquals("重发帮助", text(R.id.nav_title));
        tap(R.id.add_fee_prompt);
        // Backing out of the fee panel must bring the operate button back.
        tap(R.id.add_fee_back);
        assertTrue(shown(R.id.operate_btn));
        tap(R.id.operate_btn);
        poll("waiting again", () -> text(R.id.nav_title).equals("等待帮助中..."));
        assertEquals(0, status());
        // Three looper seconds give a time from 00:01 to 00:09, so the timer restarted from zero
        // on resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(text(R.id.wait_time).matches("00:0[1-9]"));
        assertTrue(shown(R.id.info_layout));
    }

    @Test
    public void typedFeeIsCheckedAndBalanceShortOffersRecharge() throws Exception {
        open();
        tap(R.id.add_fee_prompt);
        tap(R.id.add_fee_input);
        // An empty field gives the first toast, then text that is not a number, then a value over
        // the 100 yuan cap.
        tap(R.id.input_fee_confirm);
        assertEquals("输入要增加的金额", ShadowToast.getTextOfLatestToast());
        EditText input = mActivity.findViewById(R.id.input_fee);
        input.setText("abc");
        tap(R.id.input_fee_confirm);
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        input.setText("150");
        tap(R.id.input_fee_confirm);
        assertEquals("一次最多能增加100元小费", ShadowToast.getTextOfLatestToast());
        // Over the cap, the field is reset to the cap, so the next confirm takes 100.
        assertEquals("100", input.getText().toString());
        tap(R.id.input_fee_confirm);
        assertEquals("￥100", text(R.id.fee_num));
        tap(R.id.operate_btn);   // 90 yuan left after the 10 yuan reward is frozen
        waitFor("the short-balance dialog", () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        confirm("您的账户余额不足，请先充值后再下单！");
        assertEquals(RechargeActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
        // The refused fee leaves the server fee at zero.
        assertEquals(0, sServer.order(mId).get("fee").getAsLong());
    }

    @Test
    public void userCancelsWaitingOrder() throws Exception {
        open();
        tap(R.id.nav_right);
        confirm("是否确认取消帮助");
        // waitFor lets real time pass, so the cancel call completes before the status is read.
        waitFor("the screen to close", mActivity::isFinishing);
        assertEquals(3, status());
    }

    @Test
    public void helpedOrderIsConfirmedAndRated() throws Exception {
        open();
        take();
        assertEquals("帮助进行中...", text(R.id.nav_title));
        assertTrue(shown(R.id.nav_back) && !shown(R.id.nav_add_fee));
        assertEquals("BB0203", text(R.id.helper_name));
        assertEquals("帮助9次", text(R.id.help_count));
        ViewGroup stars = mActivity.findViewById(R.id.rating_bar_layout);
        // With three stars, children 0 to 2 are selected and 3 is not.
        assertTrue(stars.getChildAt(2).isSelected() && !stars.getChildAt(3).isSelected());
        assertEquals("帮我排队", text(R.id.order_description));
        // The panel is toggled twice, so both directions are checked.
        tap(R.id.switch_handler);
        assertEquals(View.GONE, mActivity.findViewById(R.id.order_info_layout).getVisibility());
        tap(R.id.switch_handler);
        assertTrue(shown(R.id.order_info_layout));
        tap(R.id.call);
        Intent call = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number dialled comes from the helper's data on the server.
        assertEquals("tel:13900000203", call.getDataString());

        tap(R.id.operate_btn);
        waitFor("help under way", () -> shown(R.id.detail_layout));
        // No time or distance has built up yet when help has just begun.
        assertEquals(5, status());
        assertEquals("0分钟", text(R.id.time_text));
        assertEquals("0.0Km", text(R.id.distance_text));
        assertEquals("投诉", text(R.id.nav_right));
        tap(R.id.nav_add_fee);
        AddFreeActivity addFee = startNext(mActivity, AddFreeActivity.class);
        assertEquals("￥10", ((TextView) addFee.findViewById(R.id.total_money)).getText().toString());
        ((EditText) addFee.findViewById(R.id.input_fee)).setText("5");
        addFee.findViewById(R.id.confirm_btn).performClick();
        waitFor("the fee screen to close", addFee::isFinishing);
        // 5 yuan on top of the 10 yuan reward gives 500 fen on the server and ￥15 on the help
        // screen.
        assertEquals(500, sServer.order(mId).get("fee").getAsLong());
        assertEquals("￥15", text(R.id.total_money));

        sServer.finishHelp(mId);
        // The finish is seen on the next poll; after it the add-fee entry is hidden.
        poll("help done", () -> text(R.id.operate_btn).equals("确定完成帮助"));
        assertEquals(View.GONE, mActivity.findViewById(R.id.nav_add_fee).getVisibility());
        tap(R.id.btn_detail);
        // Only the started intent is checked; the detail screen is built and then left.
        startNext(mActivity, HelpDetailActivity.class);
        tap(R.id.operate_btn);
        confirm("确认后，所提供的报酬将给予帮助者");
        // The rate screen starts after a server reply, so the test waits until an activity has
        // been started.
        waitFor("the rate screen", () -> shadowOf(mActivity).peekNextStartedActivity() != null);
        RateActivity rate = startNext(mActivity, RateActivity.class);
        assertEquals(mId, ((Order) rate.getIntent().getSerializableExtra("order")).getOrderId());
        assertEquals(8, status());
        assertTrue(mActivity.isFinishing());
        // Both order list flags must be set by the time the screen finishes.
        assertTrue(AppUpdateFlag.isHelpingOrderListDirty && AppUpdateFlag.isWaitDoneOrderListDirty);
    }

    @Test
    public void helperCancelOffersToLeave() throws Exception {
        open();
        take();
        sServer.helperCancel(mId);
        // After the helper cancels, the operate button becomes the way to leave.
        poll("the helper's cancel", () -> text(R.id.operate_btn).equals("帮助已被取消，点击取消帮助"));
        tap(R.id.operate_btn);
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void complaintIsSentOnce() throws Exception {
        open();
        take();
        tap(R.id.operate_btn);
        waitFor("help under way", () -> shown(R.id.detail_layout));
        tap(R.id.nav_right);
        confirm("确定投诉对方吗");
        ComplaintActivity complaint = startNext(mActivity, ComplaintActivity.class);
        // Empty content only gives a toast, and the complaint screen stays open.
        complaint.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast());
        ((EditText) complaint.findViewById(R.id.complaint_content)).setText("迟到了");
        complaint.findViewById(R.id.submit_btn).performClick();
        waitFor("the complaint", complaint::isFinishing);
        assertEquals("迟到了", sServer.order(mId).get("user_complaint_content").getAsString());
        // The complaint mark reaches the order held by OrderManager only on a later poll.
        poll("the complaint mark", () -> OrderManager.getInstance().getCurrentOrder().isUserComplaint());
        tap(R.id.nav_right);
        // A second complaint is refused on the device with a toast.
        assertEquals("您已经投诉过对方", ShadowToast.getTextOfLatestToast());
    }
}
