/*
 * Drives the home screen in Robolectric. It starts the app from the launcher intent through the
 * splash, then reads the location labels, the map's marker overlays and the category line and
 * grid, and clicks drawer entries. startHome, text, markers, item and selected are shared by the
 * tests, and markers also asserts that each overlay is a helper-icon marker. Each test begins
 * logged out. The expected places and coordinates are what the server in sServer answers, and one
 * test moves the fix through the ttb.location system property.
 */
package com.fenbenor.ttb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.fenbenor.ttb.activity.HomeActivity;
import com.fenbenor.ttb.activity.LoginActivity;
import com.fenbenor.ttb.activity.SplashActivity;
import com.fenbenor.ttb.activity.WebViewActivity;
import com.fenbenor.ttb.app.AppController;
import com.fenbenor.ttb.customer.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.TreeSet;

/** The home map, its categories and helper markers, the drawer, web pages. */
public class HomeTest extends AppTestCase {

    /**
     * Runs before each test, so the drawer shows the logged-out line and no token from an earlier
     * test reaches the server.
     */
    @Before
    public void loggedOut() {
        AppController.getInstance().logout();
    }

    /** Starts the app from its launcher, as a user does, and waits for the place and the markers. */
    static HomeActivity startHome() {
        // The launch intent is resolved from the app's own package, so the splash starts with the
        // same intent a launcher tap would give it.
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The splash hands over to home asynchronously; startNext can only open home once the
        // splash has queued that intent.
        waitFor("home to start", () -> shadowOf(splash).peekNextStartedActivity() != null);
        HomeActivity home = startNext(splash, HomeActivity.class);
        // The address and the markers arrive from separate answers, so the wait needs both to be
        // non-empty before any test reads them.
        waitFor("the place and the markers", () -> !text(home, R.id.location_address).isEmpty() && !markers(home).isEmpty());
        return home;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Marker positions as "lat,lng", sorted; each marker must carry the helper icon. */
    static String markers(Activity home) {
        // A TreeSet sorts the strings and drops duplicates, so the result does not depend on
        // overlay order, and two markers on one spot appear once; "31.2296,…" sorts before
        // "31.2318,…".
        TreeSet<String> out = new TreeSet<>();
        for (OverlayOptions o : ((MapView) home.findViewById(R.id.mapView)).getMap().getOverlays()) {
            // The cast throws if any overlay is not a marker, which fails the calling test.
            MarkerOptions m = (MarkerOptions) o;
            assertEquals(R.drawable.icon_location_helper, m.getIcon().getResourceId());
            // Doubles concatenate with Double.toString, so 31.229 prints as "31.229" with no
            // padding; expected strings must be written the same way.
            out.add(m.getPosition().latitude + "," + m.getPosition().longitude);
        }
        // With no markers the set is empty and the result is "", which is what the empty-marker
        // waits test for.
        return String.join(" ", out);
    }

    private static View item(Activity home, int recyclerId, int position) {
        // findViewHolderForAdapterPosition returns null for an item that is not laid out, so this
        // throws in that case; use selected() where the item may be missing.
        return ((RecyclerView) home.findViewById(recyclerId)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean selected(Activity home, int recyclerId, int position) {
        RecyclerView.ViewHolder h = ((RecyclerView) home.findViewById(recyclerId)).findViewHolderForAdapterPosition(position);
        // A missing holder counts as not selected, which lets a wait keep polling until the list
        // has laid the item out.
        return h != null && h.itemView.isSelected();
    }

    @Test
    public void homeShowsPlaceCategoriesAndNearHelpers() {
        HomeActivity home = startHome();
        assertEquals("人民广场", text(home, R.id.location_poi));
        assertEquals("上海市黄浦区人民大道120号", text(home, R.id.location_address));
        View first = item(home, R.id.category_line_recycle_view, 0);
        assertEquals("排队代办", ((TextView) first.findViewById(R.id.itemName)).getText().toString());
        assertTrue(first.isSelected());
        // The grid's adapter already holds all six categories while the grid is hidden.
        assertEquals(6, ((RecyclerView) home.findViewById(R.id.category_grid_recycle_view)).getAdapter().getItemCount());
        // category 1's helpers near the fix
        assertTrue(markers(home).contains("31.229,121.476 31.2296,121.4712 31.2318,121.4725"));
    }

    @Test
    public void otherCategoryRedrawsMarkersInLineAndGrid() {
        HomeActivity home = startHome();
        // Position 1 in the line is category 2, the first being category 1 as checked at start.
        item(home, R.id.category_line_recycle_view, 1).performClick();
        waitFor("category 2's helpers", () -> markers(home).equals("31.2285,121.479 31.231,121.47 31.2325,121.475"));

        home.findViewById(R.id.category_more).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.category_line_layout).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.category_grid_layout).getVisibility());
        waitFor("the grid", () -> ((RecyclerView) home.findViewById(R.id.category_grid_recycle_view)).getChildCount() == 6);
        // Opening the grid carries the line's selection over to the same position.
        assertTrue(item(home, R.id.category_grid_recycle_view, 1).isSelected());
        item(home, R.id.category_grid_recycle_view, 2).performClick();
        waitFor("category 3's helpers", () -> markers(home).equals("31.228,121.473 31.23,121.478"));
        assertTrue(item(home, R.id.category_grid_recycle_view, 2).isSelected());

        home.findViewById(R.id.category_close).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.category_line_layout).getVisibility());
        // After the grid closes, the line must take over the grid's choice at position 2; the wait
        // covers the line relaying out its items.
        waitFor("the line to follow", () -> selected(home, R.id.category_line_recycle_view, 2));
        assertFalse(selected(home, R.id.category_line_recycle_view, 1));
    }

    @Test
    public void categoryWithNoHelperNearLeavesNoMarker() {
        // The fix moves to a spot where category 2 has no helper near; the finally block clears
        // the property so later tests get the usual fix.
        System.setProperty("ttb.location", "31.2005,121.5795");
        try {
            HomeActivity home = startHome();
            assertEquals("31.2,121.58", markers(home));
            item(home, R.id.category_line_recycle_view, 1).performClick();
            // An empty answer must remove the earlier marker, not just leave it on the map.
            waitFor("category 2's empty answer", () -> markers(home).isEmpty());
        } finally {
            System.clearProperty("ttb.location");
        }
    }

    @Test
    public void drawerUserLineAndLoginFirst() throws Exception {
        // Home is built directly and the controller is kept, so the test can pause and resume it
        // later.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = c.get();
        assertEquals("未登录", text(home, R.id.user_name));
        assertEquals(View.GONE, home.findViewById(R.id.user_id).getVisibility());

        // While logged out, the wallet entry goes to login with a toast instead of opening the
        // wallet.
        home.findViewById(R.id.my_wallet).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());

        String phone = loginNewUser(0);
        // The name is changed straight on the server, so the app only sees it if it fetches the
        // user again.
        sServer.call("edit_userinfo", Map.of("token", AppController.getInstance().getLoginToken(),
                "arguments", "{\"user_name\":\"张三\"}"));
        // Cycling pause and resume makes home refresh the user line.
        c.pause().resume();
        waitFor("the user line", () -> text(home, R.id.user_name).equals("张三"));
        // The mask keeps the first 3 and last 4 digits: for 13800001234,
        // substring(0,3)+"****"+substring(7) gives "138****1234".
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(home, R.id.user_id));
        assertEquals(View.VISIBLE, home.findViewById(R.id.user_id).getVisibility());
    }

    @Test
    public void drawerAppInfoOpensPageAndMissingHelperAppToasts() {
        HomeActivity home = startHome();
        // With activity checking on, starting an intent that no installed activity handles throws,
        // which is how the help entry finds no helper app and toasts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.findViewById(R.id.help).performClick();
        assertEquals("请先安装妥妥帮帮手", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's click guard lift

        home.findViewById(R.id.app_info).performClick();
        // The app-info entry opens the web page at the server's use_help page.
        WebViewActivity web = startNext(home, WebViewActivity.class);
        assertEquals(sServer.baseUrl() + "/page/use_help.html",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        web.findViewById(R.id.nav_back).performClick();
        // The back arrow finishes the web page.
        assertTrue(web.isFinishing());
    }
}
