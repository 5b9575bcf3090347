/*
 * Moves an order to finished on the server by hand, builds the detail screen from the server's
 * answer and checks its texts. It then waits for the photo list, checks how the rows are filled,
 * opens one photo and closes it again with back.
 */
package com.fenbenor.ttb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbenor.ttb.activity.HelpDetailActivity;
import com.fenbenor.ttb.activity.fragment.PhotoPageFragment;
import com.fenbenor.ttb.app.AppController;
import com.fenbenor.ttb.customer.R;
import com.fenbenor.ttb.entity.Order;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The help detail screen of a finished order, its work photos three to a row, one photo opened. */
public class HelpDetailTest extends AppTestCase {

    private static String text(HelpDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsOrderAndPhotosInRowsOfThree() throws Exception {
        // postOrder also logs in a new user, so the token read below belongs to the order's owner.
        long id = HelpTest.postOrder("121.4737,31.2304").getOrderId();
        sServer.takeOrder(id);
        Map<String, String> form = new HashMap<>();
        form.put("token", AppController.getInstance().getLoginToken());
        // The status change goes through the same call the app makes, with the owner's token.
        form.put("arguments", "{\"order_id\":\"" + id + "\",\"action_type\":\"3\"}");
        sServer.call("edit_order_status", form);
        for (int i = 1; i <= 4; i++) {
            // The photo URLs point at the running server, so the screen loads them from there.
            sServer.addWorkPhoto(id, sServer.baseUrl() + "/page/work_" + i + ".png");
        }
        JsonObject o = sServer.finishHelp(id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpDetailActivity.class)
                .putExtra("order", new Gson().fromJson(o, Order.class));
        HelpDetailActivity a = Robolectric.buildActivity(HelpDetailActivity.class, intent).setup().get();
        assertEquals(o.get("order_total_time").getAsString() + "分钟", text(a, R.id.time));
        assertEquals(o.get("order_total_trip").getAsString() + "Km", text(a, R.id.distance));
        assertEquals("人民广场地铁站", text(a, R.id.start_name));
        assertEquals("上海市黄浦区人民大道与西藏中路交叉口", text(a, R.id.start_address));
        assertEquals("人民广场", text(a, R.id.end_name));
        assertEquals("上海市黄浦区人民大道120号", text(a, R.id.end_address));

        // The photos arrive after setup, so the test waits for the count text instead of checking
        // at once.
        waitFor("the photos", () -> text(a, R.id.picture_num).equals("工作照片 (4)"));
        ListView list = a.findViewById(R.id.list_view);
        ListAdapter rows = list.getAdapter();
        // Four photos at three a row make two rows, and one header row comes before them.
        assertEquals(1 + 2, rows.getCount());
        ViewGroup first = (ViewGroup) rows.getView(1, null, list), second = (ViewGroup) rows.getView(2, null, list);
        assertEquals(3, first.getChildCount());
        assertTrue(second.getChildAt(0) instanceof ImageView);
        // The second row holds only photo 4, so its second cell is not an image.
        assertFalse(second.getChildAt(1) instanceof ImageView);

        // The middle cell of the first row is photo 2, which the URL check below confirms.
        first.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment photo = a.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(photo instanceof PhotoPageFragment);
        ImageView view = photo.getView().findViewById(R.id.photo);
        waitFor("the photo", () -> view.getDrawable() != null);
        assertEquals(sServer.baseUrl() + "/page/work_2.png", photo.getArguments().getString("url"));
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back pops the photo fragment instead of finishing the activity.
        assertNull(a.getSupportFragmentManager().findFragmentById(android.R.id.content));
        assertFalse(a.isFinishing());
    }
}
