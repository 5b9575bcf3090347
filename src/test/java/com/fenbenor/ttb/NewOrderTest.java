/*
 * Places orders from home: typed text in EditOrderActivity, or a voice note recorded and uploaded
 * first. Each order then goes through send, the confirm dialog and HelpActivity, and the test
 * checks the order the server stored. resetOrder clears the current order and pauses the shared
 * audio player before each test. The helpers read the latest dialog through ShadowDialog, dispatch
 * touch events to the reward slider and the record button, and move the main looper's clock to
 * control how long a press lasts. Refusals are covered too: empty content, a short balance, a
 * logged-out user and an unfinished order.
 */
package com.fenbenor.ttb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbenor.ttb.activity.EditOrderActivity;
import com.fenbenor.ttb.activity.HelpActivity;
import com.fenbenor.ttb.activity.HomeActivity;
import com.fenbenor.ttb.activity.LoginActivity;
import com.fenbenor.ttb.activity.RechargeActivity;
import com.fenbenor.ttb.activity.dialog.AudioRecordDialog;
import com.fenbenor.ttb.app.AppController;
import com.fenbenor.ttb.app.AudioPlayManager;
import com.fenbenor.ttb.app.OrderManager;
import com.fenbenor.ttb.app.TMediaPlayer;
import com.fenbenor.ttb.utils.ConfirmDialog;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** A new order from home, typed or recorded, up to HelpActivity. */
public class NewOrderTest extends AppTestCase {

    @Before
    public void resetOrder() {
        // The order and the audio player are singletons, so without this their state would carry
        // into the next test.
        OrderManager.getInstance().clearOrder();
        AudioPlayManager.getInstance().pause();
    }

    private static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView address = home.findViewById(R.id.location_address);
        // The editor copies home's address, so home must have it first.
        waitFor("the address", () -> address.getText().length() > 0);
        return home;
    }

    /** Taps a view of home and opens the editor it starts. */
    private static EditOrderActivity editor(HomeActivity home, int tapId) {
        home.findViewById(tapId).performClick();
        waitFor("the editor", () -> shadowOf(home).peekNextStartedActivity() != null);
        return startNext(home, EditOrderActivity.class);
    }

    private static String text(Activity from, int id) {
        return ((TextView) from.findViewById(id)).getText().toString();
    }

    /** The message of the ConfirmDialog shown last, or null when the latest dialog is another. */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // instanceof is false for null too, so with no dialog at all this also returns null.
        return d instanceof ConfirmDialog ? ((TextView) d.findViewById(R.id.dialogText)).getText().toString() : null;
    }

    private static void tapDialogRight() {
        // Throws if no dialog is showing or it lacks a right button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogRightBtn).performClick();
    }

    private static JsonObject firstCategory() throws Exception {
        // The first category from the server is the one the editor names by default.
        return sServer.call("get_category", new HashMap<>()).getAsJsonArray().get(0).getAsJsonObject();
    }

    private static void touch(View v, int action, float x) {
        long t = SystemClock.uptimeMillis();
        // A touch at x, y 0, stamped with the current uptime.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 0, 0));
    }

    private static void press(View recordBtn, long ms) {
        touch(recordBtn, MotionEvent.ACTION_DOWN, 0);
        // idleFor moves the simulated clock, so the press lasts ms of looper time between down and
        // up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        touch(recordBtn, MotionEvent.ACTION_UP, 0);
    }

    /** Taps send, checks the reward in the confirm dialog, confirms and opens HelpActivity. */
    private static HelpActivity sendAndConfirm(EditOrderActivity editor, int yuan) {
        editor.findViewById(R.id.send).performClick();
        // The reward appears in whole yuan in the dialog's message.
        assertEquals("经三思后，您愿向帮助者支付" + yuan + "元来获得帮助？", dialogText());
        tapDialogRight();
        waitFor("the order", () -> shadowOf(editor).peekNextStartedActivity() != null);
        return startNext(editor, HelpActivity.class);
    }

    /** The server's copy of the order HelpActivity follows. */
    private static JsonObject serverOrder() {
        // Reads the current order's id, so it only works after an order has been sent.
        return sServer.order(OrderManager.getInstance().getCurrentOrder().getOrderId());
    }

    @Test
    public void textOrderWithCoveredRewardOpensHelp() throws Exception {
        // Balances and rewards are in fen: 10000 is 100 yuan, the slider's top.
        String phone = loginNewUser(10000);
        HomeActivity home = home();
        String address = text(home, R.id.location_address);
        EditOrderActivity editor = editor(home, R.id.input);
        JsonObject cat = firstCategory();
        assertEquals(address, text(editor, R.id.location_address));
        assertEquals("需要" + cat.get("cat_name").getAsString(), text(editor, R.id.need_category));

        ((EditText) editor.findViewById(R.id.content)).setText("帮我取快递");
        // Drag the slider's thumb to the far right: 100 yuan, exactly the balance.
        View thumb = ((ViewGroup) editor.findViewById(R.id.drag_layout)).getChildAt(0);
        // The reward starts at 20 yuan.
        assertEquals("20元", text(editor, R.id.money));
        touch(thumb, MotionEvent.ACTION_DOWN, 0);
        // x 5000 lies past the end of the track, so the thumb stops at the top value.
        touch(thumb, MotionEvent.ACTION_MOVE, 5000);
        touch(thumb, MotionEvent.ACTION_UP, 5000);
        assertEquals("100元", text(editor, R.id.money));

        HelpActivity help = sendAndConfirm(editor, 100);
        assertTrue(editor.isFinishing());

        JsonObject order = serverOrder();
        assertEquals(sServer.user(phone).get("user_id"), order.get("user_id"));
        assertEquals("帮我取快递", order.get("order_need").getAsString());
        assertEquals("1", order.get("order_message_type").getAsString());
        assertEquals(address, order.get("user_position").getAsString());
        // The point is stored longitude first, then latitude.
        assertEquals("121.4737,31.2304", order.get("user_position_point").getAsString());
        assertEquals(cat.get("cat_id").getAsString(), order.get("cat_id").getAsString());
        // The 100 yuan reward is stored as 10000 fen.
        assertEquals(10000, order.get("order_money").getAsLong());
        assertEquals("等待帮助中...", text(help, R.id.nav_title));
    }

    @Test
    public void emptyContentAndShortBalancePostNothing() throws Exception {
        // 1999 fen is one fen short of the 20 yuan (2000 fen) default reward.
        String phone = loginNewUser(1999);
        EditOrderActivity editor = editor(home(), R.id.input);
        editor.findViewById(R.id.send).performClick();
        assertEquals("请输入需要被帮助的内容", ShadowToast.getTextOfLatestToast());
        // Empty content toasts and opens no confirm dialog.
        assertNull(dialogText());

        ((EditText) editor.findViewById(R.id.content)).setText("帮我取快递");
        editor.findViewById(R.id.send).performClick();
        tapDialogRight();
        // The shortfall shows only after the confirm, as a second dialog offering a recharge.
        waitFor("the recharge offer", () -> "您的账户余额不足，请先充值后再下单！".equals(dialogText()));
        tapDialogRight();
        startNext(editor, RechargeActivity.class);
        assertEquals(0, sServer.account(phone).get("frozen_money").getAsLong());
        // A refused order freezes no money and leaves no order for this user on the server.
        assertTrue(sServer.orders().stream().noneMatch(o -> o.get("user_id").equals(sServer.user(phone).get("user_id"))));
    }

    @Test
    public void loggedOutOrUnfinishedOrderOpensNoEditor() throws Exception {
        AppController.getInstance().logout();
        HomeActivity home = home();
        home.findViewById(R.id.input).performClick();
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        // Logged out, the input opens login, not the editor.
        startNext(home, LoginActivity.class);

        loginNewUser(10000);
        Map<String, String> form = new HashMap<>();
        form.put("token", AppController.getInstance().getLoginToken());
        // An order of 500 fen made straight on the server stays unfinished for this user.
        form.put("arguments", "{\"cat_id\":\"1\",\"order_money\":\"500\",\"order_need\":\"x\"}");
        long id = sServer.call("set_order", form).getAsJsonObject().get("order_id").getAsLong();
        // Both the text and the voice entries must refuse and offer the running order.
        for (int tap : new int[]{R.id.input, R.id.audio_input_layout}) {
            home.findViewById(tap).performClick();
            waitFor("the unfinished-order dialog", () -> dialogText() != null);
            assertEquals("您有进行中的帮助，只有完成当前帮助，才可以发起新的帮助哦~", dialogText());
            tapDialogRight();
            startNext(home, HelpActivity.class);
            assertEquals(id, OrderManager.getInstance().getCurrentOrder().getOrderId());
            // Clearing the dialogs makes the next pass wait for a new dialog instead of finding
            // this one.
            ShadowDialog.reset();
        }
    }

    @Test
    public void voiceOrderIsRecordedUploadedAndSent() throws Exception {
        loginNewUser(10000);
        // Every source reports 3000 ms of audio with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        HomeActivity home = home();
        home.findViewById(R.id.audio_input_layout).performClick();
        waitFor("the record dialog", () -> ShadowDialog.getLatestDialog() instanceof AudioRecordDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View recordBtn = dialog.findViewById(R.id.record_btn);
        View done = dialog.findViewById(R.id.dialogRightBtn);
        File cache = AppController.getInstance().getCacheDirectory(home);

        press(recordBtn, 2000);
        assertEquals("按键时间太短", ShadowToast.getTextOfLatestToast());
        assertFalse(done.isEnabled());
        // The 2 s press keeps no recording and leaves the done button disabled.
        assertEquals(0, cache.listFiles((d, n) -> n.endsWith(".mp3")).length);

        // Held for 35 s: recording stops by itself at 30 s.
        press(recordBtn, 35000);
        // The cut-off recording is usable, so done becomes enabled.
        assertTrue(done.isEnabled());
        done.performClick();
        waitFor("the editor", () -> shadowOf(home).peekNextStartedActivity() != null);
        // Once the note is uploaded, no mp3 remains in the cache.
        assertEquals(0, cache.listFiles((d, n) -> n.endsWith(".mp3")).length);
        EditOrderActivity editor = startNext(home, EditOrderActivity.class);
        String url = editor.getIntent().getStringExtra("audioUrl");
        // The upload is stored under the URL's last path segment and must not be empty.
        assertTrue(Files.size(sServer.uploadDir().resolve(url.substring(url.lastIndexOf('/') + 1))) > 0);
        assertEquals(View.GONE, editor.findViewById(R.id.content).getVisibility());
        // A voice order hides the text box and shows the length as 30''.
        assertEquals("30''", text(editor, R.id.time));

        // Playback: a tap plays the note, a second tap stops it.
        ViewGroup row = editor.findViewById(R.id.audio_play_layout);
        // Each tap on the row toggles play and stop, shown by the pause icon.
        row.performClick();
        assertTrue(showsPause(row));
        row.performClick();
        assertFalse(showsPause(row));
        // A note that can't be read leaves the row stopped and the player holding no note.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("gone"));
        row.performClick();
        assertFalse(showsPause(row));
        // After a failed load the manager holds no URL.
        assertNull(AudioPlayManager.getInstance().getUrl());

        // The voice order keeps the default reward of 20 yuan.
        sendAndConfirm(editor, 20);
        JsonObject order = serverOrder();
        assertEquals("2", order.get("order_message_type").getAsString());
        assertEquals(url, order.get("order_talk_url").getAsString());
        assertEquals("30", order.get("order_talk_time").getAsString());
        // 20 yuan is stored as 2000 fen.
        assertEquals(2000, order.get("order_money").getAsLong());
    }

    @Test
    public void noteThatEndedStartsAgainOnPlay() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        TMediaPlayer player = new TMediaPlayer();
        player.playUrl("note.mp3");
        // After 4 s the 3000 ms note has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(player.getPlayer().isPlaying());
        player.playPause();
        // playPause on an ended note starts it again instead of doing nothing.
        assertTrue(player.getPlayer().isPlaying());
    }

    private static boolean showsPause(ViewGroup row) {
        View btn = row.findViewById(R.id.play_btn);
        // Drawables from one resource share a ConstantState, so comparing them by identity shows
        // whether the pause icon is set.
        return btn.getBackground().getConstantState()
                == btn.getResources().getDrawable(R.drawable.audio_pause, null).getConstantState();
    }
}
