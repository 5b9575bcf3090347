/*
 * Tests RateActivity against the test server and provides static helpers that other tests import.
 * call posts a server function with the login token, act changes an order's status, and order
 * builds a new order at a chosen status from those same calls. One test sends a full rating and
 * checks the stored stars, the joined comment text, the list-dirty flags and a WeChat timeline
 * share. The other checks that a refused send leaves the screen open with its choices kept.
 */
package com.fenbenor.ttb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbenor.ttb.activity.HelpDetailActivity;
import com.fenbenor.ttb.activity.RateActivity;
import com.fenbenor.ttb.activity.dialog.CommentDialog;
import com.fenbenor.ttb.app.AppController;
import com.fenbenor.ttb.app.AppUpdateFlag;
import com.fenbenor.ttb.customer.R;
import com.fenbenor.ttb.entity.Order;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Rating a finished order. */
public class RateTest extends AppTestCase {

    /** A func_name call as the logged-in user. */
    static JsonObject call(String func, String args) throws Exception {
        // args is a comma-separated list of already quoted "key":"value" pairs without braces. The
        // braces are added here, and the reply is cast to JsonObject.
        Map<String, String> form = new HashMap<>();
        form.put("token", AppController.getInstance().getLoginToken());
        form.put("arguments", "{" + args + "}");
        return (JsonObject) sServer.call(func, form);
    }

    static void act(long id, int action) throws Exception {
        // For id 42 and action 3 the arguments become "order_id":"42","action_type":"3", with both
        // values sent as strings.
        call("edit_order_status", "\"order_id\":\"" + id + "\",\"action_type\":\"" + action + "\"");
    }

    /** A new order of the logged-in user left waiting (0) or brought to status 2, 3, 7, 8 or 12. */
    static long order(int status) throws Exception {
        // The order is created at one fixed place and price. The steps below then run as a ladder
        // on status: 0 stops here, 3 adds action 1, any other value is taken, from 7 up it also
        // gets action 3 and finishHelp, from 8 up action 4, and 12 adds a five-star comment. By
        // these rules, 2 or 5 stop after takeOrder, and 10 runs the same steps as 8.
        long id = call("set_order", "\"cat_id\":\"1\",\"order_money\":\"1000\",\"order_message_type\":\"1\","
                + "\"order_need\":\"排队\",\"user_position_point\":\"121.4737,31.2304\"").get("order_id").getAsLong();
        if (status == 3) {
            act(id, 1);
        }
        if (status == 0 || status == 3) {
            return id;
        }
        sServer.takeOrder(id);
        if (status >= 7) {
            act(id, 3);
            sServer.finishHelp(id);
        }
        if (status >= 8) {
            act(id, 4);
        }
        if (status == 12) {
            call("comment_helper", "\"order_id\":\"" + id + "\",\"start\":\"5\",\"content\":\"好\"");
        }
        return id;
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs the tasks the click posted, so dialogs and text changes are
        // in place when tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static RateActivity open(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RateActivity.class);
        // The Order extra is built with Gson from the server's stored JSON, so the screen starts
        // from the order as the server holds it.
        intent.putExtra("order", new Gson().fromJson(sServer.order(id), Order.class));
        return Robolectric.buildActivity(RateActivity.class, intent).setup().get();
    }

    @Test
    public void ratingSendsStarsAndCommentsAndShares() throws Exception {
        loginNewUser(10000);
        long id = order(8);
        RateActivity a = open(id);
        // rate3 is what leads to the star value 3 checked at the end.
        tap(a, R.id.rate3);

        tap(a, R.id.comment2);
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = d.findViewById(R.id.list_view);
        // The comment2 choice dialog offers 6 entries. Picking index 3 sets comment2_text, and
        // reopening the dialog preselects index 3.
        assertEquals(6, list.getCount());
        shadowOf(list).performItemClick(3);
        waitFor("the choice dialog to close", () -> !d.isShowing());
        assertEquals("态度一般", text(a, R.id.comment2_text));
        tap(a, R.id.comment2);
        CommentDialog again = (CommentDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, again.getSelectedIndex());
        again.cancel();

        tap(a, R.id.comment5);
        Dialog c = ShadowDialog.getLatestDialog();
        ((EditText) c.findViewById(R.id.comment_edit)).setText("很准时");
        c.findViewById(R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("很准时", text(a, R.id.comment5_text));
        tap(a, R.id.comment5);
        assertEquals("很准时", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.comment_edit)).getText().toString());
        ShadowDialog.getLatestDialog().cancel();

        tap(a, R.id.nav_right);
        startNext(a, HelpDetailActivity.class);

        tap(a, R.id.tip_check_btn);
        // The share count is taken just before sending, so exactly one new request, on the
        // timeline scene, must follow the send.
        int shares = WXAPIFactory.getSentRequests().size();
        tap(a, R.id.send);
        waitFor("the screen to close", a::isFinishing);
        JsonObject o = sServer.order(id);
        assertEquals(3, o.get("user_comment_star").getAsInt());
        // The stored content joins the five comment texts in slot order 1 to 5 with "/". Parts 1,
        // 3 and 4 are what the untouched slots hold.
        assertEquals("专业技能很强/态度一般/收费合理/形象很好/很准时", o.get("user_comment_content").getAsString());
        assertTrue(AppUpdateFlag.isWaitDoneOrderListDirty && AppUpdateFlag.isDoneOrderListDirty);
        assertEquals(shares + 1, WXAPIFactory.getSentRequests().size());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.getSentRequests().get(shares)).scene);
    }

    @Test
    public void refusedSendKeepsTheScreenAndTheChoices() throws Exception {
        loginNewUser(10000);
        // Order 7 is taken and finished but has not had action 4, and the send for it is expected
        // to be refused with a toast.
        long id = order(7);
        RateActivity a = open(id);
        tap(a, R.id.rate2);
        tap(a, R.id.comment1);
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(1);
        waitFor("the choice dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());

        tap(a, R.id.send);
        waitFor("the error toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(a.isFinishing());
        // No star is stored on the server, and the chosen rating and comment1 text stay on screen.
        assertNull(sServer.order(id).get("user_comment_star"));
        assertTrue(a.findViewById(R.id.rate2).isSelected());
        assertFalse(a.findViewById(R.id.rate3).isSelected());
        assertEquals("专业技能较差", text(a, R.id.comment1_text));
    }
}
