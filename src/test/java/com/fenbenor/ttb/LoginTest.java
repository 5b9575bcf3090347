/*
 * Exercises login with an SMS code, its input checks and resend countdown, the drawer's user line
 * after login, and the user-info screen. tap() idles the main looper after each click so that
 * ButterKnife accepts the next tap. getCode enters a phone, asks for a code, waits for the
 * countdown to disable the button, and then reads the code the server recorded. Each test starts
 * logged out, and one test points the app at an unreachable server through the ttb.server
 * property, then points it back.
 */
package com.fenbenor.ttb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.fenbenor.ttb.activity.HomeActivity;
import com.fenbenor.ttb.activity.LoginActivity;
import com.fenbenor.ttb.activity.SplashActivity;
import com.fenbenor.ttb.activity.UserInfoActivity;
import com.fenbenor.ttb.activity.WebViewActivity;
import com.fenbenor.ttb.app.AppController;
import com.fenbenor.ttb.app.LinkManager;
import com.fenbenor.ttb.customer.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Login with an SMS code, and the user's name and gender. */
public class LoginTest extends AppTestCase {

    @Before
    public void loggedOut() {
        // Logging out first makes home show the logged-out line and the login screen start empty.
        AppController.getInstance().logout();
    }

    /** The launcher's way to home, after checkin. */
    private static ActivityController<HomeActivity> startHome() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("home to start", () -> shadowOf(splash).peekNextStartedActivity() != null);
        // Home is built from the intent the splash started, so it gets whatever extras the splash
        // put there.
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    /** Taps a view; the looper then runs so ButterKnife takes the next tap. */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView textView(Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    private static void waitForToast(String text) {
        // Only the latest toast is compared, so an earlier toast with the same text does not
        // satisfy the wait.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Asks for a code for the phone and returns it as the server sent it. */
    private static String getCode(LoginActivity login, String phone) {
        textView(login, R.id.phone_num_text).setText(phone);
        tap(login, R.id.btn_get_code);
        // The button disables only once a code has been sent, so by then the server holds the code
        // lastSmsCode reads.
        waitFor("the countdown", () -> !login.findViewById(R.id.btn_get_code).isEnabled());
        return sServer.lastSmsCode(phone);
    }

    @Test
    public void loginFromHomeShowsTheUserInTheDrawer() {
        ActivityController<HomeActivity> started = startHome();
        HomeActivity home = started.get();
        assertEquals("未登录", textView(home, R.id.user_name).getText().toString());
        tap(home, R.id.user_info_layout);
        LoginActivity login = startNext(home, LoginActivity.class);

        Spanned tip = (Spanned) textView(login, R.id.tip_text).getText();
        // The tip holds the agreement link first and the privacy link second; the loop below
        // relies on that order.
        ClickableSpan[] links = tip.getSpans(0, tip.length(), ClickableSpan.class);
        String[] urls = {LinkManager.getInstance().getAgreementLink(), LinkManager.getInstance().getPrivacyLink()};
        assertEquals(sServer.baseUrl() + "/page/service.html", urls[0]);
        for (int i = 0; i < 2; i++) {
            links[i].onClick(textView(login, R.id.tip_text));
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // the page its own click started.
            Intent page = shadowOf(login).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(urls[i], page.getStringExtra("url"));
            // Each link opens WebViewActivity with its URL and a title matching the link.
            assertEquals(i == 0 ? "App服务协议" : "隐私协议", page.getStringExtra("title"));
        }

        String phone = newPhone();
        textView(login, R.id.code_text).setText(getCode(login, phone));
        tap(login, R.id.login_btn);
        // A successful login finishes the login screen, which is the signal to go on.
        waitFor("login to finish", login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        String masked = phone.substring(0, 3) + "****" + phone.substring(7);
        started.pause().resume();
        assertEquals(masked, textView(home, R.id.user_id).getText().toString());
        // A new user's name defaults to "我的姓名" until edited.
        assertEquals("我的姓名", textView(home, R.id.user_name).getText().toString());

        // A restart keeps only the token; home fetches the user with it.
        AppController.getInstance().setUserInfo(null);
        // A fresh splash and home with the user info cleared: home has only the token and must
        // fetch the user before the masked phone appears.
        HomeActivity restarted = startHome().get();
        waitFor("the user line", () -> masked.equals(textView(restarted, R.id.user_id).getText().toString()));
    }

    @Test
    public void checksAndServerErrorsAreToasted() {
        LoginActivity login = loginScreen();
        TextView phone = textView(login, R.id.phone_num_text), code = textView(login, R.id.code_text);
        // Asking for a code with no phone toasts at once.
        tap(login, R.id.btn_get_code);
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());

        phone.setText("23800000000");
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        code.setText(" ");
        // The login button enables once both fields hold any text, even a single space.
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
        tap(login, R.id.tip_check_btn);
        // Unchecking the agreement box disables login again, and rechecking it enables login.
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        tap(login, R.id.tip_check_btn);
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
        tap(login, R.id.login_btn);
        // The phone's format is checked only on the login tap, and 23800000000 is rejected there.
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());

        String sent = getCode(login, newPhone());
        tap(login, R.id.login_btn);
        // The code field still holds " ", and the tap treats that blank as no code.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Whatever code was sent, this picks a different one, so the server must refuse it.
        code.setText(sent.equals("111111") ? "222222" : "111111");
        tap(login, R.id.login_btn);
        waitForToast("验证码错误");
        assertFalse(AppController.getInstance().isLogin());
        // A refused code leaves the user logged out and the screen open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void countdownStartsOnlyAfterACodeIsSent() {
        LoginActivity login = loginScreen();
        TextView button = textView(login, R.id.btn_get_code);
        textView(login, R.id.phone_num_text).setText(newPhone());
        // Nothing listens on port 1 of loopback, so the request fails; the finally block restores
        // the test server's URL.
        System.setProperty("ttb.server", "http://127.0.0.1:1");
        try {
            tap(login, R.id.btn_get_code);
            waitForToast("获取验证码失败，请稍后重试!");
        } finally {
            System.setProperty("ttb.server", sServer.baseUrl());
        }
        // A failed send leaves the button enabled, so the countdown never started.
        assertTrue(button.isEnabled());

        getCode(login, newPhone());
        // The countdown starts at 60 seconds.
        assertEquals("剩余60秒", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        // After 59 simulated seconds one second is left and the button stays disabled.
        assertEquals("剩余1秒", button.getText().toString());
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(button.isEnabled());
        // At 60 seconds the button enables again and its label returns to the default.
        assertEquals("获取验证码", button.getText().toString());
    }

    @Test
    public void userInfoIsLoadedEditedAndSaved() throws Exception {
        String phone = loginNewUser(0);
        Map<String, String> form = new HashMap<>();
        form.put("token", AppController.getInstance().getLoginToken());
        // Sex "1" shows as the woman icon and "0" as the man icon, as the asserts below check.
        form.put("arguments", "{\"user_name\":\"王五\",\"sex\":\"1\"}");
        sServer.call("edit_userinfo", form);

        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView name = textView(screen, R.id.user_name);
        waitFor("the fetched name", () -> "王五".equals(name.getText().toString()));
        assertTrue(screen.findViewById(R.id.icon_woman).isSelected());
        name.setText("李雷");
        tap(screen, R.id.icon_man);
        // The right nav button saves and, on success, finishes the screen.
        tap(screen, R.id.nav_right);
        waitFor("the save", screen::isFinishing);
        assertEquals("李雷", sServer.user(phone).get("user_name").getAsString());
        assertEquals("0", sServer.user(phone).get("sex").getAsString());

        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The reopened screen shows the saved name without waiting for a fetch.
        assertEquals("李雷", textView(again, R.id.user_name).getText().toString());
        assertTrue(again.findViewById(R.id.icon_man).isSelected());
        textView(again, R.id.user_name).setText(" ");
        tap(again, R.id.nav_right);
        // A blank name is refused with a toast; the screen stays open and the server keeps the old
        // name.
        assertEquals("姓名不能为空~", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        assertEquals("李雷", sServer.user(phone).get("user_name").getAsString());
    }
}
