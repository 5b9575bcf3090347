/*
 * Drives the app's start in Robolectric against sServer from AppTestCase. Each test opens the
 * package's launcher activity, which must be SplashActivity, and checks where the checkin leads.
 * With no active network, or with a server that cannot be reached, the splash shows a retry dialog
 * with a fixed message. A good checkin opens HomeActivity and stores the links from the server,
 * and a login token the server does not know ends up logged out.
 */
package com.fenbenor.ttb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.fenbenor.ttb.activity.HomeActivity;
import com.fenbenor.ttb.activity.SplashActivity;
import com.fenbenor.ttb.app.AppController;
import com.fenbenor.ttb.app.LinkManager;
import com.fenbenor.ttb.customer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launcher, checkin, then home; the retry dialog without network. */
public class StartTest extends AppTestCase {

    /**
     * Resolves the launcher intent through the package manager first, so the test fails if the
     * manifest's launcher is not SplashActivity. setup() then takes the activity through its
     * start-up lifecycle with that intent.
     */
    private Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private static String dialogText() {
        // getLatestDialog is null when no dialog was shown, so this throws rather than returning
        // text in that case.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogText)).getText().toString();
    }

    @Test
    public void launcherWithoutNetworkOffersRetry() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, so launch alone already shows the
        // dialog and the test waits for nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("当前无网络，请重试!", dialogText());
    }

    @Test
    public void checkinStoresLinksAndOpensHome() throws Exception {
        Activity splash = launch();
        waitFor("home to start", () -> shadowOf(splash).peekNextStartedActivity() != null);
        startNext(splash, HomeActivity.class);
        // The help link is built on sServer's base URL, which shows that checkin stored the links
        // the server sent back.
        assertEquals(sServer.baseUrl() + "/page/use_help.html", LinkManager.getInstance().getAppInfoLink());
    }

    @Test
    public void unknownTokenIsLoggedOutAtCheckin() throws Exception {
        // Logs in with a token the server does not know; once checkin has run the app must have
        // dropped the login.
        AppController.getInstance().login("no-such-token");
        Activity splash = launch();
        waitFor("home to start", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertFalse(AppController.getInstance().isLogin());
    }

    @Test
    public void failedCheckinOffersRetry() throws Exception {
        // Port 1 on localhost takes no connections, so checkin fails. The finally restores the
        // property so that later tests reach sServer again.
        System.setProperty("ttb.server", "http://127.0.0.1:1");
        try {
            launch();
            // Unlike the no-network case, this failure arrives asynchronously, so the test polls
            // for the dialog instead of checking right after launch.
            waitFor("the retry dialog", () -> ShadowDialog.getLatestDialog() != null);
            assertEquals("初始化失败，请重试!", dialogText());
        } finally {
            System.setProperty("ttb.server", sServer.baseUrl());
        }
    }
}
