/*
 * Checks place search opened from HomeActivity. The request carries the home location, a keyword
 * lists places, and picking one moves the home map and place labels. The pick is then saved to the
 * search history, which the search screen lists when the keyword is empty, with a footer row that
 * clears it. History is cleared before each test, so the counts start from nothing.
 */
package com.fenbenor.ttb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.fenbenor.ttb.activity.HomeActivity;
import com.fenbenor.ttb.activity.SearchActivity;
import com.fenbenor.ttb.customer.R;
import com.fenbenor.ttb.db.SearchResultHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Nearby place search from home, the pick shown on the map, the search history. */
public class SearchTest extends AppTestCase {

    @Before
    public void noHistory() {
        // The history lives in SearchResultHelper's shared store, and emptying it first fixes the
        // list counts this test expects.
        SearchResultHelper.getInstance().deleteAll();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The row or footer the list shows at the position. */
    private static View row(ListView list, int position) {
        // Passing a null convertView makes the adapter build a view for that position, so texts
        // can be read without laying the list out.
        return list.getAdapter().getView(position, null, list);
    }

    private static SearchActivity open(HomeActivity home) {
        home.findViewById(R.id.nav_search).performClick();
        return startNext(home, SearchActivity.class);
    }

    /** Types the keyword and waits for the answer; returns the list. */
    private static ListView type(SearchActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.input)).setText(keyword);
        // A hidden progress view marks the search as answered. Only then is the list returned.
        waitFor("the places", () -> search.findViewById(R.id.progress).getVisibility() == View.GONE);
        return search.findViewById(R.id.list_view);
    }

    @Test
    public void pickShowsOnHomeAndStaysInHistoryUntilCleared() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The search is opened once the home screen shows an address. The request then carries lat
        // 31.2304 and lng 121.4737, the same point RateTest.order sends as "121.4737,31.2304".
        waitFor("the fix's place", () -> !HomeTest.text(home, R.id.location_address).isEmpty());
        SearchActivity search = open(home);
        Intent request = search.getIntent();
        assertEquals(31.2304, request.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(121.4737, request.getDoubleExtra("lng", 0), 1e-9);

        ListView list = type(search, "人民");
        assertEquals(5, list.getCount());
        assertEquals("人民广场", text(row(list, 0), R.id.itemName));
        assertEquals("上海博物馆", text(row(list, 1), R.id.itemName));
        shadowOf(list).performItemClick(1);
        // Robolectric does not deliver results between screens, so search's result code and intent
        // are handed to home's result handling together with the original request.
        shadowOf(home).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        MapStatus status = ((MapView) home.findViewById(R.id.mapView)).getMap().getMapStatus();
        assertEquals(31.2285, status.target.latitude, 1e-9);
        assertEquals(121.4755, status.target.longitude, 1e-9);
        assertEquals("上海博物馆", HomeTest.text(home, R.id.location_poi));
        assertEquals("上海市黄浦区人民大道201号", HomeTest.text(home, R.id.location_address));

        // The history write is waited for, not assumed, before search is reopened.
        waitFor("the pick to be saved", () -> SearchResultHelper.getInstance().findAll().size() == 1);
        search = open(home);
        list = search.findViewById(R.id.list_view);
        // The count of 2 is the saved pick plus the footer row.
        assertEquals(2, list.getCount());
        assertEquals("上海博物馆", text(row(list, 0), R.id.itemName));
        type(search, "人民");
        // Typing a keyword and then clearing it returns the list to its history mode.
        list = type(search, "");
        assertEquals("上海博物馆", text(row(list, 0), R.id.itemName));
        TextView footer = (TextView) row(list, 1);
        assertEquals("清除搜索记录", footer.getText().toString());
        footer.performClick();
        // After clearing, the count of 1 is the footer alone, now disabled and showing the
        // empty-history text on the same view.
        assertEquals(1, list.getCount());
        assertEquals("暂无搜索记录", footer.getText().toString());
        assertFalse(footer.isEnabled());

        list = open(home).findViewById(R.id.list_view);
        // Reopening search still shows only the footer, so the clearing reached the stored
        // history.
        assertEquals(1, list.getCount());
    }
}
