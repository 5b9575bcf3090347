/*
 * Covers sharing, feedback, settings and the sound switch against the test server. Share links are
 * filled by a RequestCheckIn call into LinkManager, and the WeChat and Qzone requests are read
 * back from WXAPIFactory.getSentRequests and Tencent.getLastQzoneParams. The settings test goes
 * from splash to home to settings, checks five web pages, then logs out and checks home after it
 * resumes. The sound test counts MediaPlayer data sources while HelpActivity waits for status 2,
 * first with the switch on and then after switching it off.
 */
package com.fenbenor.ttb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.fenbenor.ttb.activity.FeedbackActivity;
import com.fenbenor.ttb.activity.HelpActivity;
import com.fenbenor.ttb.activity.HomeActivity;
import com.fenbenor.ttb.activity.SettingActivity;
import com.fenbenor.ttb.activity.ShareActivity;
import com.fenbenor.ttb.activity.SplashActivity;
import com.fenbenor.ttb.activity.WebViewActivity;
import com.fenbenor.ttb.app.AppController;
import com.fenbenor.ttb.app.AppSetting;
import com.fenbenor.ttb.app.LinkManager;
import com.fenbenor.ttb.app.OrderManager;
import com.fenbenor.ttb.customer.R;
import com.fenbenor.ttb.entity.Order;
import com.fenbenor.ttb.net.RequestCheckIn;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Share, feedback and settings. */
public class ShareSettingsTest extends AppTestCase {
    private static SendMessageToWX.Req lastWXShare() {
        List<BaseReq> sent = WXAPIFactory.getSentRequests();
        // Returns the newest request. The caller must have sent at least one, or get(-1) throws.
        return (SendMessageToWX.Req) sent.get(sent.size() - 1);
    }

    @Test
    public void shareSendsTheQrLinkToWeChatAndQzone() {
        // Clearing the links first makes the wait below see this check-in's result instead of
        // links left by an earlier test.
        LinkManager.getInstance().setLinks(null);
        new RequestCheckIn().execute();
        waitFor("checkin", () -> LinkManager.getInstance().getQRLink() != null);
        // Both WeChat scenes and Qzone are expected to carry the server's share_qr.png page as the
        // link.
        String qr = sServer.baseUrl() + "/page/share_qr.png";
        Activity share = Robolectric.buildActivity(ShareActivity.class).setup().get();

        share.findViewById(R.id.share_wx_timeline).performClick();
        SendMessageToWX.Req req = lastWXShare();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals(qr, req.message.mediaObject.webpageUrl);
        assertTrue(req.message.thumbData.length > 0);
        share.findViewById(R.id.share_wx_friend).performClick();
        assertEquals(SendMessageToWX.Req.WXSceneSession, lastWXShare().scene);
        assertEquals(qr, lastWXShare().message.mediaObject.webpageUrl);

        share.findViewById(R.id.share_qzone).performClick();
        Bundle params = Tencent.getLastQzoneParams();
        assertEquals("需要帮忙？找个帮手吧", params.getString("title"));
        assertEquals("在你需要被帮助的时候，可以有一个人妥妥的帮你解决问题", params.getString("summary"));
        assertEquals(qr, params.getString("targetUrl"));
        assertEquals(List.of(sServer.baseUrl() + "/page/share_img.png"), params.getStringArrayList("imageUrl"));
        // The success toast is only readable after the main looper runs the posted work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackWithoutLoginReachesTheServerAndEmptyIsRefused() {
        // Logging out first checks that feedback is accepted without a token.
        AppController.getInstance().logout();
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.send_btn).performClick();
        // An empty send is refused with a toast and nothing is posted.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        // Appending newPhone() makes the content distinct, so the filter below can pick out this
        // message among all the feedback the server holds.
        String content = "附近的帮手太少 " + newPhone();
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText(content);
        feedback.findViewById(R.id.send_btn).performClick();
        waitFor("the send", feedback::isFinishing);
        List<JsonObject> sent = sServer.feedbacks();
        sent.removeIf(f -> !content.equals(f.get("msg_content").getAsString()));
        // Exactly one match shows the message reached the server once.
        assertEquals(1, sent.size());
    }

    @Test
    public void settingsOpenTheLinksAndLogoutLeavesHomeLoggedOut() throws Exception {
        loginNewUser(0);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("home to start", () -> shadowOf(splash).peekNextStartedActivity() != null);
        ActivityController<HomeActivity> controller =
                Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        HomeActivity home = controller.get();
        waitFor("the user line", () -> WalletTest.text(home, R.id.user_name).equals("我的姓名"));
        home.findViewById(R.id.setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Home is paused and stopped while settings is open, so the restart and resume at the end
        // replay the return to home.
        controller.pause().stop();
        Activity setting = startNext(home, SettingActivity.class);

        // These are parallel arrays. Entry i must open WebViewActivity at
        // baseUrl/page/pages[i].html, so R.id.privacy leads to …/page/privacy.html.
        int[] entries = {R.id.clause, R.id.agreement, R.id.privacy, R.id.business, R.id.contact};
        String[] pages = {"conditions", "service", "privacy", "business", "contact_us"};
        for (int i = 0; i < entries.length; i++) {
            setting.findViewById(entries[i]).performClick();
            Intent intent = shadowOf(setting).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(sServer.baseUrl() + "/page/" + pages[i] + ".html", intent.getStringExtra("url"));
        }

        assertEquals(View.VISIBLE, setting.findViewById(R.id.logout).getVisibility());
        setting.findViewById(R.id.logout).performClick();
        // Logout finishes settings at once and leaves no login token.
        assertTrue(setting.isFinishing());
        assertNull(AppController.getInstance().getLoginToken());
        controller.restart().resume();
        assertEquals("未登录", WalletTest.text(home, R.id.user_name));
    }

    @Test
    public void soundSwitchOffKeepsHelpActivitySilentOnStatus2() throws Exception {
        // Sound is forced on first, because AppSetting state can carry over from other tests. It
        // is set on again at the end for the tests that follow.
        AppSetting.getInstance().setSoundSwitchOn(true);
        int[] played = {0};
        // Robolectric calls this provider when a player is given a data source, so each call
        // counts one sound. The returned info has a 300 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played[0]++;
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
        loginNewUser(10000);
        helpUntilTaken();
        assertTrue(played[0] > 0);

        int before = played[0];
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Sound was on, so a single click turns it off.
        setting.findViewById(R.id.sound_switch).performClick();
        helpUntilTaken();
        // With the switch off, the second order reaching status 2 must not add to the count.
        assertEquals(before, played[0]);
        AppSetting.getInstance().setSoundSwitchOn(true);
    }

    /** A helper takes a new order; HelpActivity runs until its polling sees status 2. */
    private static void helpUntilTaken() throws Exception {
        // The current order is cleared first, so the wait below can only be satisfied by the order
        // created here.
        OrderManager.getInstance().clearOrder();
        JsonObject order = WalletTest.call("set_order", "{\"cat_id\":1,\"order_money\":500}");
        sServer.takeOrder(order.get("order_id").getAsLong());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class)
                .putExtra("order", new Gson().fromJson(order, Order.class));
        ActivityController<HelpActivity> help = Robolectric.buildActivity(HelpActivity.class, intent).setup();
        // Per the method's own comment, HelpActivity's polling brings the current order to status
        // 2. The screen is then destroyed so the next round starts from a new one.
        waitFor("status 2", () -> OrderManager.getInstance().getCurrentOrder().getStatus() == 2);
        help.pause().stop().destroy();
    }
}
