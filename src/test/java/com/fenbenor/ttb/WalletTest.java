/*
 * Tests the wallet screen (AccountInfoActivity) and the recharge screen (RechargeActivity) in
 * Robolectric, checking what they show against the records sServer holds. Helpers call the server
 * as the logged-in user to create data, and read back the balance, money log and recharge orders.
 * Other helpers read row and view text off the screens. The Alipay test switches PayTaskResult
 * between the unpaid and the paid answer. The WeChat test compares the pay request the app sent
 * with the last prepay the server issued. Amounts on the server are in fen, and the screens show
 * yuan with two decimals.
 */
package com.fenbenor.ttb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTaskResult;
import com.fenbenor.ttb.activity.AccountInfoActivity;
import com.fenbenor.ttb.activity.RechargeActivity;
import com.fenbenor.ttb.app.AppController;
import com.fenbenor.ttb.customer.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The wallet, and recharge by Alipay and WeChat Pay through their stand-ins. */
public class WalletTest extends AppTestCase {

    /** Calls the server stand-in as the logged-in app user. */
    static JsonObject call(String func, String arguments) throws Exception {
        // Sends the current login token and the JSON arguments as form fields and expects a JSON
        // object back, so a user must be logged in first, as loginNewUser does.
        Map<String, String> form = new HashMap<>();
        form.put("token", AppController.getInstance().getLoginToken());
        form.put("arguments", arguments);
        return sServer.call(func, form).getAsJsonObject();
    }

    private static long balance(String phone) {
        // Reads the balance in fen straight from the server account, so 1000 here matches 10.00 on
        // screen.
        return sServer.account(phone).get("user_money").getAsLong();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** "number money" of each record row the wallet's list shows. */
    private static List<String> rows(Activity wallet) {
        ListView list = wallet.findViewById(R.id.list_view);
        List<String> out = new ArrayList<>();
        // The footer is the load-more row, so counting up to getCount minus the footers reads only
        // data rows. Each row is inflated again through the adapter rather than read from the
        // laid-out list.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.itemNum)).getText() + " "
                    + ((TextView) row.findViewById(R.id.itemMoney)).getText());
        }
        return out;
    }

    private static String row(JsonObject log, String yuan) {
        // Builds the text rows() produces for one record, for example the order_sn followed by
        // ￥11.00 for a 1100 fen recharge.
        return "编号：" + log.get("order_sn").getAsString() + " ￥" + yuan;
    }

    private static void tapFooter(Activity wallet) {
        ListView list = wallet.findViewById(R.id.list_view);
        // The last adapter position is the footer only while the list still has one; called after
        // paging ends, this would click a data row.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
    }

    /** Taps a ButterKnife-bound view; its debouncer blocks all such views until the main looper runs. */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "money pay_type" of each of the user's recharge orders on the server. */
    private static List<String> recharges(String phone) {
        JsonElement id = sServer.user(phone).get("user_id");
        // Matches orders on the user's id as a JsonElement, which compares by value. A 50 yuan
        // Alipay recharge reads as "5000 0", amount in fen and pay_type 0, and WeChat uses
        // pay_type 1.
        return sServer.rechargeOrders().stream().filter(r -> r.get("user_id").equals(id))
                .map(r -> r.get("money") + " " + r.get("pay_type")).toList();
    }

    @Test
    public void walletShowsBalanceAndBothRecordListsAndPages() throws Exception {
        String phone = loginNewUser(10000);
        // Eleven paid recharges of 1.00 to 11.00 yuan, one more than the first page holds, so a
        // second page is needed.
        for (int i = 1; i <= 11; i++) {
            JsonObject r = call("set_recharge_order", "{\"money\":" + i * 100 + ",\"pay_type\":0}");
            call("edit_recharge_paystatus", "{\"recharge_id\":" + r.get("recharge_id") + "}");
        }
        JsonObject order = call("set_order", "{\"cat_id\":1,\"order_money\":2500}");
        List<JsonObject> log = sServer.moneyLog(phone);

        Activity wallet = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        // The first page and the balance load asynchronously, so the test waits for both before
        // any assert.
        waitFor("the first page", () -> rows(wallet).size() == 10 && !text(wallet, R.id.balance_text).isEmpty());
        // 75.00 is the starting 10000 fen less the order's frozen 2500; the eleven recharges do
        // not raise it.
        assertEquals("75.00", text(wallet, R.id.balance_text));
        assertEquals("25.00", text(wallet, R.id.frozen_text));
        // The newest record comes first: log.get(10) is the eleventh recharge, 1100 fen, shown as
        // 11.00.
        assertEquals(row(log.get(10), "11.00"), rows(wallet).get(0));

        // The first footer tap loads a second page that holds only the first recharge. The second
        // tap finds nothing more and removes the footer.
        tapFooter(wallet);
        waitFor("the next page", () -> rows(wallet).size() == 11);
        assertEquals(row(log.get(0), "1.00"), rows(wallet).get(10));
        tapFooter(wallet);
        waitFor("the end of paging", () -> ((ListView) wallet.findViewById(R.id.list_view)).getFooterViewsCount() == 0);
        assertEquals(11, rows(wallet).size());

        // Switching to the frozen records changes the title at once but reloads the rows
        // asynchronously.
        wallet.findViewById(R.id.frozen_layout).performClick();
        assertEquals("冻结记录", text(wallet, R.id.record_title));
        waitFor("the frozen records", () -> rows(wallet).size() == 1);
        assertEquals(row(order, "25.00"), rows(wallet).get(0));
    }

    @Test
    public void alipayPaidIsReportedAndListedAsWaitingForConfirmation() throws Exception {
        String phone = loginNewUser(1000);
        ActivityController<AccountInfoActivity> controller = Robolectric.buildActivity(AccountInfoActivity.class).setup();
        Activity wallet = controller.get();
        waitFor("the balance", () -> text(wallet, R.id.balance_text).equals("10.00"));
        wallet.findViewById(R.id.recharge_btn).performClick();
        // Pauses and stops the wallet, as if the recharge screen covered it, so that the later
        // restart and resume can be checked to bring in the new record.
        controller.pause().stop();
        Activity recharge = startNext(wallet, RechargeActivity.class);
        ((EditText) recharge.findViewById(R.id.edit_money)).setText("50");

        // With PayTask's default unpaid answer the app reports a cancellation. The 5000 fen order
        // is still created on the server, but nothing reaches the money log.
        tap(recharge, R.id.alipay_btn);
        waitFor("Alipay's answer", () -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("5000 0"), recharges(phone));
        assertTrue(sServer.moneyLog(phone).isEmpty());

        // 9000 turns the pay answer into a success. The finally puts back 6001 so that later tests
        // get the unpaid answer again.
        PayTaskResult.set("9000");
        try {
            tap(recharge, R.id.alipay_btn);
            waitFor("the report", () -> sServer.moneyLog(phone).size() == 1);
        } finally {
            PayTaskResult.set("6001");
        }
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        // The balance stays at 1000: the paid recharge is logged but not credited.
        assertEquals(1000, balance(phone));
        controller.restart().resume();
        waitFor("the wallet to show the recharge", () -> rows(wallet).size() == 1);
        assertEquals(row(sServer.moneyLog(phone).get(0), "50.00"), rows(wallet).get(0));
        ListView list = wallet.findViewById(R.id.list_view);
        // The visible tag marks the recharge as waiting for confirmation.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.itemTag).getVisibility());
    }

    @Test
    public void wxPayHandsWeChatThePrepayAndEmptyOrZeroIsRefused() throws Exception {
        String phone = loginNewUser(0);
        Activity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        EditText money = recharge.findViewById(R.id.edit_money);
        // An empty amount is refused with one message and 0 with another. Both toasts are checked
        // right after the tap, with no wait for the server.
        tap(recharge, R.id.alipay_btn);
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        money.setText("0");
        tap(recharge, R.id.wxpay_btn);
        assertEquals("请输入正确的充值金额", ShadowToast.getTextOfLatestToast());

        // The list of sent requests changes as requests go out, so its size is polled after the
        // tap.
        List<BaseReq> sent = WXAPIFactory.getSentRequests();
        int before = sent.size();
        money.setText("20");
        tap(recharge, R.id.wxpay_btn);
        waitFor("the pay request", () -> sent.size() > before);
        // 20 yuan becomes a 2000 fen order with pay_type 1.
        assertEquals(List.of("2000 1"), recharges(phone));
        PayReq req = (PayReq) sent.get(sent.size() - 1);
        JsonObject prepay = sServer.lastPrepay();
        // Each PayReq field, including sign, must equal the same field of the last prepay, so the
        // app hands the server's values to WeChat unchanged.
        String[][] fields = {{"appid", req.appId}, {"mch_id", req.partnerId}, {"prepay_id", req.prepayId},
                {"nonce_str", req.nonceStr}, {"timestamp", req.timeStamp}, {"package", req.packageValue}, {"sign", req.sign}};
        for (String[] f : fields) {
            assertEquals(prepay.get(f[0]).getAsString(), f[1]);
        }
        List<JsonObject> all = sServer.rechargeOrders();
        // extData must carry the id of the newest recharge order.
        assertEquals(all.get(all.size() - 1).get("recharge_id").getAsString(), req.extData);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
