package com.fenbenor.ttb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fenbenor.ttb.app.AppController;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.server.AppServer;

/** Starts one server stand-in for the whole run and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static AppServer sServer;
    private static int sPhoneSerial = 0;

    @BeforeClass
    public static void startServer() throws IOException {
        if (sServer == null) {
            sServer = AppServer.start(0);
            System.setProperty("ttb.server", sServer.baseUrl());
        }
    }

    /** Lets taps' posted work (ButterKnife re-enables clicks this way) run before the looper is reset. */
    @After
    public void runPostedWork() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, with real time passing, until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A phone number no other test uses. */
    protected static synchronized String newPhone() {
        return String.format("139%08d", (System.nanoTime() / 1000 + ++sPhoneSerial) % 100000000);
    }

    /** Logs a new user in on the server and hands the token to the app, as a login would. */
    protected static String loginNewUser(long balanceFen) throws Exception {
        String phone = newPhone();
        Map<String, String> form = new HashMap<>();
        form.put("arguments", "{\"mobile_phone\":\"" + phone + "\"}");
        sServer.call("get_code", form);
        form.put("arguments", "{\"mobile_phone\":\"" + phone + "\",\"mobile_checkcode\":\"" + sServer.lastSmsCode(phone) + "\"}");
        String token = sServer.call("login", form).getAsJsonObject().get("token").getAsString();
        AppController.getInstance().login(token);
        AppController.getInstance().setUserInfo(null);
        if (balanceFen > 0) {
            sServer.credit(phone, balanceFen);
        }
        return phone;
    }

    /** Opens the activity that `from` started last, checking its class. */
    protected static <T extends Activity> T startNext(Activity from, Class<T> activityClass) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }
}
