/*
 * Drives OrderListActivity under Robolectric against the test server to check its four status
 * tabs. Orders are seeded with RateTest.order before the activity is built, so the lists load them
 * on their first fetch. The helpers find each tab's XListView by the "status" argument of its
 * fragment, and they read rows and order ids with header and footer views excluded. The tests
 * cover tab switching, which screen a row opens, deleting a cancelled order, pull-to-refresh and
 * paging, and the lists reloading after a rating.
 */
package com.fenbenor.ttb;

import static com.fenbenor.ttb.activity.fragment.OrderListFragment.STATUS_TYPE_CANCELED;
import static com.fenbenor.ttb.activity.fragment.OrderListFragment.STATUS_TYPE_DONE;
import static com.fenbenor.ttb.activity.fragment.OrderListFragment.STATUS_TYPE_HELPING;
import static com.fenbenor.ttb.activity.fragment.OrderListFragment.STATUS_TYPE_UNDONE;
import static com.fenbenor.ttb.RateTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenbenor.ttb.activity.HelpActivity;
import com.fenbenor.ttb.activity.HelpDetailActivity;
import com.fenbenor.ttb.activity.OrderListActivity;
import com.fenbenor.ttb.activity.RateActivity;
import com.fenbenor.ttb.customer.R;
import com.fenbenor.ttb.entity.Order;
import com.fenbenor.ttb.widget.ViewPagerTab;
import com.fenbenor.ttb.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The four order lists. */
public class OrderListTest extends AppTestCase {

    /** The list of the tab with the given list status. */
    private static XListView list(OrderListActivity a, int status) {
        // Matches each fragment in the support fragment manager by the "status" int in its
        // arguments and returns the fragment's root view cast to XListView. A tab whose fragment
        // is not yet in the manager falls through to the AssertionError.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("status") == status) {
                return (XListView) f.getView();
            }
        }
        throw new AssertionError("no tab " + status);
    }

    /**
     * Counts data rows only. For example, a list with one header, ten orders and a load-more
     * footer has a count of 12 and gives 10.
     */
    private static int rows(XListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static long id(XListView list, int row) {
        // Row numbers count from the first data row, so the header count is added to turn row 0
        // into the first adapter position after the headers.
        return ((Order) list.getItemAtPosition(row + list.getHeaderViewsCount())).getOrderId();
    }

    private static void tab(OrderListActivity a, int position) {
        ((ViewPagerTab) a.findViewById(R.id.tab_layout)).getChildAt(position).performClick();
        // After the click, the method waits until the ViewPager reports that page as current, so
        // the caller reads the lists only after the switch.
        waitFor("tab " + position, () -> ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem() == position);
    }

    /** Opens row 0 and checks which screen it starts. */
    private static void open(OrderListActivity a, XListView list, Class<?> screen) {
        // Clicks the first data row. Robolectric records the started intent instead of launching
        // the screen, and getNextStartedActivity consumes that record, so each call checks only
        // the start caused by its own click.
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        assertEquals(screen.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsListTheirOrdersOpenByTabAndDeleteCancelled() throws Exception {
        loginNewUser(100000);
        // Seeds one order per tab, as the asserts below expect: status 0 shows under helping, 8
        // under to-rate (undone), 12 under done and 3 under cancelled.
        long helping = order(0), toRate = order(8), done = order(12), cancelled = order(3);
        OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ViewPagerTab tabs = a.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getChildCount());
        assertEquals("待完成", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The first two tabs are expected to fill without any tab switch. The last two are checked
        // only after tab(a, 3).
        waitFor("the first two tabs",
                () -> rows(list(a, STATUS_TYPE_HELPING)) == 1 && rows(list(a, STATUS_TYPE_UNDONE)) == 1);
        assertEquals(helping, id(list(a, STATUS_TYPE_HELPING), 0));
        // getChildAt indexes laid-out child views. With the list at its top, the header count
        // therefore also picks the first order's row view.
        View waiting = list(a, STATUS_TYPE_HELPING).getChildAt(list(a, STATUS_TYPE_HELPING).getHeaderViewsCount());
        assertEquals("0km", ((TextView) waiting.findViewById(R.id.help_distance)).getText().toString());
        assertEquals("0单", ((TextView) waiting.findViewById(R.id.help_count)).getText().toString());
        assertEquals(toRate, id(list(a, STATUS_TYPE_UNDONE), 0));
        open(a, list(a, STATUS_TYPE_HELPING), HelpActivity.class);
        open(a, list(a, STATUS_TYPE_UNDONE), RateActivity.class);

        tab(a, 3);
        assertTrue(tabs.getChildAt(3).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        waitFor("the last two tabs", () -> rows(list(a, STATUS_TYPE_DONE)) == 1 && rows(list(a, STATUS_TYPE_CANCELED)) == 1);
        assertEquals(done, id(list(a, STATUS_TYPE_DONE), 0));
        assertEquals(cancelled, id(list(a, STATUS_TYPE_CANCELED), 0));
        open(a, list(a, STATUS_TYPE_DONE), HelpDetailActivity.class);
        open(a, list(a, STATUS_TYPE_CANCELED), HelpDetailActivity.class);

        XListView list = list(a, STATUS_TYPE_CANCELED);
        // Deletes the only cancelled row. The server is then expected to hold status 10 for that
        // order.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.delete_btn).performClick();
        waitFor("the row to go", () -> rows(list) == 0);
        assertEquals(10, sServer.order(cancelled).get("order_status").getAsInt());
    }

    @Test
    public void refreshAndLoadMorePageThroughTheList() throws Exception {
        loginNewUser(10000);
        // Eleven cancelled orders are one more than the ten rows the first page is expected to
        // show.
        for (int i = 0; i < 11; i++) {
            order(3);
        }
        OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        tab(a, 3);
        XListView list = list(a, STATUS_TYPE_CANCELED);
        waitFor("the first page", () -> rows(list) == 10);
        // This order is created after the first load, so only a refresh can bring it to the top.
        long newest = order(3);
        long t = SystemClock.uptimeMillis();
        // Builds a downward drag: a press at y=100, moves to 120, 220 and 320, then a release at
        // 320, which is a 220 px pull in total.
        float[] ys = {100, 120, 220, 320, 320};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // Every event shares down time t, event times are 20 ms apart (t, t+20, … t+80), and x
            // stays at 100.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0));
        }
        waitFor("the refreshed first page", () -> id(list, 0) == newest);
        // After the refresh the list still holds one page of 10 rows, now headed by the newest
        // order.
        assertEquals(10, rows(list));

        // The last adapter position is the load-more footer, and the view built for it is clicked
        // to ask for the next page.
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        // 12 rows means the 11 seeded orders plus the newest one.
        waitFor("the next page", () -> rows(list) == 12);
        // Each id must be smaller than the one above it, so the merged pages stay in newest-first
        // order with no duplicates.
        for (int i = 1; i < 12; i++) {
            assertTrue(id(list, i) < id(list, i - 1));
        }
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        // A second footer click finds no more orders. The footer is then removed and the row count
        // stays at 12.
        waitFor("the footer to go", () -> list.getFooterViewsCount() == 0);
        assertEquals(12, rows(list));
    }

    @Test
    public void ratingReloadsTheToRateAndDoneTabs() throws Exception {
        loginNewUser(10000);
        // One order already rated (12) and one awaiting a rating (8) give each affected tab one
        // row before the rating.
        order(12);
        long id = order(8);
        ActivityController<OrderListActivity> c = Robolectric.buildActivity(OrderListActivity.class).setup();
        OrderListActivity a = c.get();
        tab(a, 1);
        waitFor("the lists", () -> rows(list(a, STATUS_TYPE_UNDONE)) == 1 && rows(list(a, STATUS_TYPE_DONE)) == 1);
        shadowOf(list(a, STATUS_TYPE_UNDONE)).performItemClick(list(a, STATUS_TYPE_UNDONE).getHeaderViewsCount());
        // The list screen is paused while RateActivity runs and resumed afterwards, so the reload
        // is checked across that resume.
        c.pause();
        RateActivity r = startNext(a, RateActivity.class);
        r.findViewById(R.id.send).performClick();
        waitFor("the rating", r::isFinishing);
        c.resume();
        // After the rating, the to-rate tab is expected to be empty and the done tab to hold both
        // orders, with the rated one first.
        waitFor("the reloaded lists", () -> rows(list(a, STATUS_TYPE_UNDONE)) == 0 && rows(list(a, STATUS_TYPE_DONE)) == 2);
        assertEquals(id, id(list(a, STATUS_TYPE_DONE), 0));
    }
}
