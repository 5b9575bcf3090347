/*
 * Runs request classes directly, without a screen, and checks what their listener receives. run()
 * stores the listener's arguments in a one-slot array and waits until something arrives; errors
 * become {"error", code, message}, so tests can compare them with assertArrayEquals. The tests
 * cover a helper lookup, a recharge order, an image upload, and three error paths: a non-zero
 * server code, JSON without the envelope's code (-1), and a reply that is not JSON (-2).
 */
package com.fenbenor.ttb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.fenbenor.ttb.app.AppController;
import com.fenbenor.ttb.entity.HelperDetails;
import com.fenbenor.ttb.entity.PayOrder;
import com.fenbenor.ttb.net.ApiRequest;
import com.fenbenor.ttb.net.BaseRequest;
import com.fenbenor.ttb.net.MainThreadResponseListener;
import com.fenbenor.ttb.net.RequestHelperInfo;
import com.fenbenor.ttb.net.RequestPayOrderDetail;
import com.fenbenor.ttb.net.RequestUploadImage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/** The calls no screen makes, and the error paths of ApiRequest and VolleyRequest. */
public class NetTest extends AppTestCase {

    /** Runs the request; returns the listener's arguments, or {"error", code, message}. */
    private static Object[] run(BaseRequest<?> request) {
        // An array slot, because the anonymous listener can only capture effectively final locals
        // but still has to hand back a value.
        Object[][] out = new Object[1][];
        request.executeWithListener(new MainThreadResponseListener() {
            @Override
            public void onResponse(Object... response) {
                out[0] = response;
            }

            @Override
            public void onResponseError(int code, String msg, Object extra) {
                out[0] = new Object[]{"error", code, msg};
            }
        });
        // The call returns before the answer arrives, so the result is read only after the
        // listener has filled the slot.
        waitFor("an answer", () -> out[0] != null);
        return out[0];
    }

    @Test
    public void helperInfoHandsTheHelper() {
        // The helper object is the listener's first argument.
        HelperDetails h = (HelperDetails) run(new RequestHelperInfo(201))[0];
        assertEquals("张师傅", h.help_name);
        assertEquals("BB0201", h.help_sn);
        assertEquals("5", h.help_star);
        assertEquals(sServer.baseUrl() + "/page/head_201.png", h.headurl);
    }

    @Test
    public void payOrderDetailHandsTheRechargeOrder() throws Exception {
        // Creating a recharge order needs a logged-in token.
        loginNewUser(0);
        Map<String, String> form = new HashMap<>();
        form.put("token", AppController.getInstance().getLoginToken());
        form.put("arguments", "{\"money\":\"2500\",\"pay_type\":\"1\"}");
        // The order is created straight on the server; the request under test must then find it by
        // the returned recharge_id.
        long id = sServer.call("set_recharge_order", form).getAsJsonObject().get("recharge_id").getAsLong();
        PayOrder order = (PayOrder) run(new RequestPayOrderDetail(id))[0];
        assertEquals(id, order.getRechargeId());
        assertEquals("2500", order.money);
        assertEquals("1", order.pay_type);
        assertEquals("账户充值", order.title);
    }

    @Test
    public void uploadImageHandsTheStoredFileUrl() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // The bytes include 0, 0xff and CR LF, so the byte-for-byte comparison fails if any text
        // handling alters the upload.
        byte[] data = {1, 2, 3, 0, (byte) 0xff, 13, 10, 4};
        Files.write(file.toPath(), data);
        String url = (String) run(new RequestUploadImage(file))[0];
        String prefix = sServer.baseUrl() + "/uploads/";
        assertEquals(prefix, url.substring(0, prefix.length()));
        // What follows the prefix is the stored file's name under the server's upload directory,
        // whose content must equal the bytes written.
        assertArrayEquals(data, Files.readAllBytes(sServer.uploadDir().resolve(Paths.get(url.substring(prefix.length())))));
    }

    /**
     * The empty braces make anonymous ApiRequest subclasses aimed at non-API paths; for the
     * non-JSON reply only the code at index 1 is compared.
     */
    @Test
    public void errorsReachTheListener() {
        // a non-zero error with its message
        assertArrayEquals(new Object[]{"error", 1, "帮手不存在"}, run(new RequestHelperInfo(999)));
        // JSON without the envelope's error code
        assertArrayEquals(new Object[]{"error", -1, "response null or has no response code"},
                run(new ApiRequest("get_helper_info", sServer.baseUrl() + "/geocoder/v2/") {}));
        // a reply that is not JSON at all
        assertEquals(-2, run(new ApiRequest("get_helper_info", sServer.baseUrl() + "/page/privacy.html") {})[1]);
    }
}
