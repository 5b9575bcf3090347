// Stands in for the app server (its func_name API and state) and for Baidu's reverse geocoder and place search.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The server's state kept in memory (users, tokens, wallets, orders, logs, recharges) and every
 * func_name call, plus the helper side's steps that tests and runs call directly. Money is in fen,
 * times in epoch seconds.
 */
public abstract class Backend {

    /** A failed call, answered as {"error":code,"error_msg":message}. */
    public static class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final int PAGE_SIZE = 10;
    /** Helpers within this many metres of a point are "near" it. */
    static final double HELPER_RADIUS = 5000;
    /** Places within this many metres are listed as the geocoder's pois. */
    static final double POI_RADIUS = 1000;
    static final Set<Integer> HELPING = Set.of(0, 1, 2, 5, 7);
    static final Set<Integer> CANCELLED = Set.of(3, 4, 6, 11);
    static final String WX_APP_ID = "wx0000000000000000";
    static final String WX_MCH_ID = "1000000001";

    private final Random mRandom = new Random();
    private final JsonObject mData = load();
    private final Map<String, JsonObject> mUsers = new LinkedHashMap<>();      // by phone
    private final Map<String, String> mTokens = new HashMap<>();               // token -> phone
    private final Map<String, String> mSmsCodes = new HashMap<>();             // phone -> last code
    private final Map<Long, long[]> mWallets = new HashMap<>();                // user_id -> {money, frozen}
    private final Map<Long, JsonObject> mOrders = new LinkedHashMap<>();
    private final Map<Long, List<JsonObject>> mPhotos = new HashMap<>();
    private final List<JsonObject> mMoneyLog = new ArrayList<>();
    private final List<JsonObject> mFrozenLog = new ArrayList<>();
    private final List<JsonObject> mRecharges = new ArrayList<>();
    private final List<JsonObject> mFeedbacks = new ArrayList<>();
    private JsonObject mLastPrepay;
    private long mNextUserId = 10001, mNextOrderId = 1, mNextLogId = 1, mNextRechargeId = 1, mNextPhotoId = 1;

    /** The base URL, e.g. http://127.0.0.1:41234, without a trailing slash. */
    public abstract String baseUrl();

    private static JsonObject load() {
        try (Reader r = new InputStreamReader(Backend.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---------------------------------------------------------------- func_name API

    /** Answers one func_name call; null means a reply without a body. */
    public synchronized JsonElement call(String func, Map<String, String> form) throws ApiError {
        JsonObject a = arguments(form);
        if (func == null) {
            throw new ApiError(1, "缺少参数 func_name");
        }
        switch (func) {
            case "checkin": return checkin(form);
            case "get_code": return sendCode(a);
            case "login": return login(a);
            case "get_category": return categories();
            case "get_helpers": return nearHelpers(req(a, "cat_id"), doubleArg(a, "lat"), doubleArg(a, "lng"));
            case "get_helper_info": return helperInfo(req(a, "helper_id"));
            case "feed_back": {
                // Feedback needs no login; the user is kept when there is one.
                JsonObject user = mUsers.get(mTokens.get(form.get("token"))), f = new JsonObject();
                f.add("user_id", user == null ? null : user.get("user_id"));
                f.add("mobile_phone", user == null ? null : user.get("mobile_phone"));
                f.addProperty("msg_content", req(a, "msg_content"));
                f.addProperty("time", now());
                mFeedbacks.add(f);
                return null;
            }
            default: break;
        }
        JsonObject me = me(form);
        long[] wallet = mWallets.get(num(me, "user_id"));
        switch (func) {
            case "get_userinfo": return me.deepCopy();
            case "edit_userinfo":
                for (Map.Entry<String, JsonElement> e : a.entrySet()) {
                    if (!e.getKey().equals("user_id") && !e.getKey().equals("mobile_phone")) {
                        me.add(e.getKey(), e.getValue());
                    }
                }
                return me.deepCopy();
            case "set_order": return setOrder(me, wallet, a);
            case "get_order":
            case "get_order_going":
            case "get_order_call_time":
            case "renew_order":
            case "add_fee":
            case "edit_order_status":
            case "complaint_helper":
            case "comment_helper": return orderCall(func, myOrder(me, a), wallet, a);
            case "get_unfinish_order": {
                JsonObject last = null;
                for (JsonObject o : mOrders.values()) {
                    if (mine(me, o) && HELPING.contains(status(o))) {
                        last = o;
                    }
                }
                return last == null ? null : last.deepCopy();
            }
            case "get_order_list": {
                Set<Integer> set = switch ((int) longArg(a, "order_list_status")) {
                    case 1 -> HELPING;
                    case 2 -> Set.of(8);
                    case 3 -> Set.of(12);
                    case 4 -> CANCELLED;
                    default -> throw new ApiError(1, "参数错误: order_list_status");
                };
                return page(new ArrayList<>(mOrders.values()), "order_id", longArg(a, "last_id"),
                        o -> mine(me, o) && set.contains(status(o)));
            }
            case "get_money_count": return account(me);
            case "get_money_log": return page(mMoneyLog, "log_id", longArg(a, "last_id"), r -> mine(me, r));
            case "get_frozen_log": return page(mFrozenLog, "log_id", longArg(a, "last_id"), r -> mine(me, r));
            case "set_recharge_order": {
                long money = longArg(a, "money");
                long payType = longArg(a, "pay_type");
                if (money <= 0 || (payType != 0 && payType != 1)) {
                    throw new ApiError(1, "充值金额或支付方式错误");
                }
                JsonObject r = new JsonObject();
                long id = mNextRechargeId++;
                r.addProperty("recharge_id", id);
                r.addProperty("recharge_sn", "R" + sn(id));
                r.add("user_id", me.get("user_id"));
                r.addProperty("money", money);
                r.addProperty("pay_type", payType);
                r.addProperty("pay_status", 0);
                r.addProperty("pay_time", 0);
                r.addProperty("title", "账户充值");
                r.addProperty("content", "充值" + money / 100 + "元");
                r.addProperty("add_time", now());
                mRecharges.add(r);
                return r.deepCopy();
            }
            case "get_recharge_order": return myRecharge(me, req(a, "Recharge_id")).deepCopy();
            case "edit_recharge_paystatus": {
                JsonObject r = myRecharge(me, req(a, "recharge_id"));
                if (num(r, "pay_status") == 0) {
                    r.addProperty("pay_status", 1);
                    r.addProperty("pay_time", now());
                    log(mMoneyLog, me.get("user_id"), null, str(r, "recharge_sn"), num(r, "money"), 1, "账户充值");
                }
                return r.deepCopy();
            }
            case "get_prepay_id": return prepay(myRecharge(me, form.get("recharge_id")));
            default: throw new ApiError(1, "未知的接口: " + func);
        }
    }

    private JsonObject checkin(Map<String, String> form) {
        JsonObject b = new JsonObject();
        b.addProperty("is_login", mTokens.containsKey(form.get("token")) ? 1 : 0);
        b.addProperty("do_main", baseUrl() + "/");
        JsonObject links = new JsonObject();
        for (String k : new String[]{"contact_us", "service", "privacy", "business", "conditions", "use_help", "user_honor"}) {
            links.addProperty(k, "page/" + k + ".html");
        }
        links.addProperty("share_img", "page/share_img.png");
        links.addProperty("share_qr", "page/share_qr.png");
        b.add("links", links);
        return b;
    }

    private JsonElement sendCode(JsonObject a) throws ApiError {
        String phone = req(a, "mobile_phone").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(1, "手机号码格式不正确");
        }
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mSmsCodes.put(phone, code);
        // The code is only printed to standard output, where lastSmsCode can read it back. Nothing
        // is sent to the phone.
        System.out.println("[stub.server] SMS code for " + phone + ": " + code);
        return null;
    }

    private JsonObject login(JsonObject a) throws ApiError {
        String phone = req(a, "mobile_phone").trim();
        if (!req(a, "mobile_checkcode").trim().equals(mSmsCodes.get(phone))) {
            throw new ApiError(1, "验证码错误");
        }
        JsonObject u = userFor(phone);
        String token = Long.toHexString(mRandom.nextLong()) + Long.toHexString(mRandom.nextLong());
        mTokens.put(token, phone);
        JsonObject b = u.deepCopy();
        b.addProperty("token", token);
        return b;
    }

    private JsonArray categories() {
        JsonArray out = new JsonArray();
        for (JsonElement e : mData.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("cat_img", url(str(c, "cat_img")));
            out.add(c);
        }
        return out;
    }

    private JsonArray nearHelpers(String catId, double lat, double lng) {
        JsonArray out = new JsonArray();
        for (JsonObject h : helpers(catId, lat, lng)) {
            JsonObject s = new JsonObject();
            s.add("helper_id", h.get("help_id"));
            s.add("pos", h.get("pos"));
            s.add("sex", h.get("help_user_sex"));
            s.add("cat_id", h.get("cat_id"));
            out.add(s);
        }
        return out;
    }

    /** Helpers of the category within HELPER_RADIUS of the point; all of the category when lat is NaN. */
    private List<JsonObject> helpers(String catId, double lat, double lng) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : mData.getAsJsonArray("helpers")) {
            JsonObject h = e.getAsJsonObject();
            double[] p = point(str(h, "pos"), true);
            if (str(h, "cat_id").equals(catId) && (Double.isNaN(lat) || distance(lat, lng, p[0], p[1]) <= HELPER_RADIUS)) {
                out.add(h);
            }
        }
        return out;
    }

    private JsonObject helper(String helperId) {
        for (JsonElement e : mData.getAsJsonArray("helpers")) {
            if (str(e.getAsJsonObject(), "help_id").equals(helperId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject helperInfo(String helperId) throws ApiError {
        JsonObject h = helper(helperId);
        if (h == null) {
            throw new ApiError(1, "帮手不存在");
        }
        JsonObject d = h.deepCopy();
        d.remove("cat_id");
        d.remove("pos");
        d.addProperty("headurl", url(str(h, "headurl")));
        return d;
    }

    private JsonObject setOrder(JsonObject me, long[] wallet, JsonObject a) throws ApiError {
        long money = longArg(a, "order_money");
        req(a, "cat_id");
        if (money <= 0) {
            throw new ApiError(1, "参数错误: order_money");
        }
        if (wallet[0] < money) {
            throw new ApiError(1, "余额不足，请先充值");
        }
        JsonObject o = new JsonObject();
        long id = mNextOrderId++;
        o.addProperty("order_id", id);
        o.addProperty("order_sn", sn(id));
        o.add("user_id", me.get("user_id"));
        for (String k : new String[]{"cat_id", "order_message_type", "order_need", "order_obj", "order_talk_url",
                "order_talk_time", "user_position", "user_position_point"}) {
            if (a.has(k)) {
                o.add(k, a.get(k));
            }
        }
        o.addProperty("order_money", money);
        o.addProperty("fee", 0);
        o.addProperty("order_total_trip", 0);
        o.addProperty("help_total_num", 0);
        o.addProperty("order_status", 0);
        o.addProperty("add_time", now());
        for (String k : new String[]{"is_user_complaint", "is_help_complaint", "is_user_congent", "is_help_congent", "is_add_fee"}) {
            o.addProperty(k, 0);
        }
        o.addProperty("is_cancle", 1);
        mOrders.put(id, o);
        wallet[0] -= money;
        wallet[1] += money;
        log(mFrozenLog, o.get("user_id"), o, str(o, "order_sn"), money, 2, "发布帮助冻结");
        return o.deepCopy();
    }

    private JsonElement orderCall(String func, JsonObject o, long[] wallet, JsonObject a) throws ApiError {
        int s = status(o);
        switch (func) {
            case "get_order_call_time": {
                double[] p = point(str(o, "user_position_point"), true);
                JsonObject b = new JsonObject();
                b.addProperty("call_count", helpers(str(o, "cat_id"), p == null ? Double.NaN : p[0], p == null ? 0 : p[1]).size());
                b.addProperty("wait_time", now() - num(o, "add_time"));
                return b;
            }
            case "get_order_going": {
                JsonArray out = new JsonArray();
                mPhotos.getOrDefault(num(o, "order_id"), List.of()).forEach(p -> out.add(p.deepCopy()));
                return out;
            }
            case "renew_order":
                need(s, Set.of(0, 1), "订单状态已改变，不能重新发送");
                o.addProperty("order_status", 0);
                o.addProperty("add_time", now());
                break;
            case "add_fee": {
                long fee = longArg(a, "money");
                need(s, HELPING, "订单状态已改变，不能增加小费");
                if (fee <= 0) {
                    throw new ApiError(1, "参数错误: money");
                }
                if (wallet[0] < fee) {
                    throw new ApiError(1, "余额不足，请先充值");
                }
                wallet[0] -= fee;
                wallet[1] += fee;
                o.addProperty("fee", num(o, "fee") + fee);
                o.addProperty("is_add_fee", 1);
                log(mFrozenLog, o.get("user_id"), o, str(o, "order_sn"), fee, 2, "小费冻结");
                break;
            }
            case "edit_order_status":
                switch ((int) longArg(a, "action_type")) {
                    case 1 -> {
                        need(s, Set.of(0, 1, 2), "订单当前不能取消");
                        o.addProperty("is_cancle_type", 0);
                        release(o, 3);
                    }
                    case 2 -> {
                        need(s, CANCELLED, "订单当前不能删除");
                        o.addProperty("order_status", 10);
                    }
                    case 3 -> {
                        need(s, Set.of(2), "订单当前不能确认开始");
                        o.addProperty("order_status", 5);
                        o.addProperty("order_total_time", 0);
                        o.addProperty("order_total_trip", "0.0");
                    }
                    case 4 -> {
                        need(s, Set.of(7), "订单当前不能确认完成");
                        long total = num(o, "order_money") + num(o, "fee");
                        wallet[1] -= total;
                        o.addProperty("order_status", 8);
                        o.addProperty("order_finish_time", now());
                        log(mFrozenLog, o.get("user_id"), o, str(o, "order_sn"), total, 4, "支付给帮手");
                        log(mMoneyLog, o.get("user_id"), o, str(o, "order_sn"), total, 4, "帮助支出");
                        JsonObject h = helper(str(o, "user_help_id"));
                        if (h != null) {
                            h.addProperty("help_total_num", num(h, "help_total_num") + 1);
                        }
                    }
                    default -> throw new ApiError(1, "参数错误: action_type");
                }
                break;
            case "complaint_helper":
                if (num(o, "is_user_complaint") == 1) {
                    throw new ApiError(1, "该订单已经投诉过了");
                }
                if (!o.has("user_help_id")) {
                    throw new ApiError(1, "该订单还没有帮手，不能投诉");
                }
                o.addProperty("is_user_complaint", 1);
                o.addProperty("user_complaint_content", req(a, "user_complaint_content"));
                break;
            case "comment_helper":
                need(s, Set.of(8), "该订单不能评价");
                o.addProperty("user_comment_star", longArg(a, "start"));
                o.addProperty("user_comment_content", req(a, "content"));
                o.addProperty("is_user_congent", 1);
                o.addProperty("order_status", 12);
                break;
            default:
                break;
        }
        return o.deepCopy();
    }

    private JsonObject prepay(JsonObject r) throws ApiError {
        if (num(r, "pay_status") != 0) {
            throw new ApiError(1, "该充值订单已支付");
        }
        JsonObject p = new JsonObject();
        p.addProperty("appid", WX_APP_ID);
        p.addProperty("mch_id", WX_MCH_ID);
        // The prepay id, nonce and fixed appid and mch_id are made up locally. A real prepay_id is
        // issued by WeChat Pay's unified order call, so this one is only usable with the WeChat
        // SDK stub.
        p.addProperty("prepay_id", "wx" + Long.toHexString(mRandom.nextLong()) + Long.toHexString(mRandom.nextLong()));
        p.addProperty("nonce_str", Long.toHexString(mRandom.nextLong()));
        p.addProperty("timestamp", String.valueOf(now()));
        p.addProperty("package", "Sign=WXPay");
        // The MD5 is taken over the sorted fields without appending the merchant API key, which
        // WeChat Pay's app-payment signature requires. This sign would therefore not verify
        // against WeChat.
        p.addProperty("sign", md5("appid=" + WX_APP_ID + "&noncestr=" + str(p, "nonce_str") + "&package=Sign=WXPay&partnerid="
                + WX_MCH_ID + "&prepayid=" + str(p, "prepay_id") + "&timestamp=" + str(p, "timestamp")));
        mLastPrepay = p;
        return p.deepCopy();
    }

    // ---------------------------------------------------------------- Baidu geocoder and place search

    /** Reverse geocoder answer for location=LAT,LNG. */
    public JsonObject geocode(String location) {
        JsonObject r = new JsonObject();
        double[] p = point(location, false);
        if (p == null) {
            r.addProperty("status", "2");
            r.addProperty("message", "location 参数错误");
            return r;
        }
        List<JsonObject> near = places(p[0], p[1]);
        JsonObject first = near.get(0), result = new JsonObject(), loc = new JsonObject(), comp = new JsonObject();
        JsonArray pois = new JsonArray();
        for (JsonObject pl : near) {
            if (num(pl, "distance") <= POI_RADIUS) {
                JsonObject poi = new JsonObject();
                poi.add("name", pl.get("name"));
                poi.add("addr", pl.get("addr"));
                poi.addProperty("distance", str(pl, "distance"));
                pois.add(poi);
            }
        }
        loc.addProperty("lat", p[0]);
        loc.addProperty("lng", p[1]);
        // Province and city are always 上海市, and district and street are copied from the nearest
        // stored place. Baidu's reverse geocoder reports the administrative area of the point
        // itself.
        comp.addProperty("province", "上海市");
        comp.addProperty("city", "上海市");
        for (String k : new String[]{"district", "street", "street_number"}) {
            comp.add(k, first.get(k));
        }
        result.add("location", loc);
        result.addProperty("formatted_address", "上海市" + str(first, "district") + str(first, "street") + str(first, "street_number"));
        result.add("addressComponent", comp);
        result.add("pois", pois);
        r.addProperty("status", "0");
        r.add("result", result);
        return r;
    }

    /** Place search: places whose name or address holds the query, within radius metres, nearest first, paged. */
    public JsonObject placeSearch(String query, String location, String radius, String pageNum, String pageSize) {
        JsonObject r = new JsonObject();
        double[] p = point(location, false);
        if (p == null) {
            r.addProperty("status", 2);
            r.addProperty("message", "location 参数错误");
            return r;
        }
        String q = query == null ? "" : query;
        double max = radius == null ? Double.MAX_VALUE : Double.parseDouble(radius);
        int pageIndex = pageNum == null ? 0 : Integer.parseInt(pageNum), size = pageSize == null ? 10 : Integer.parseInt(pageSize);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject pl : places(p[0], p[1])) {
            if ((str(pl, "name").contains(q) || str(pl, "addr").contains(q)) && num(pl, "distance") <= max) {
                hits.add(pl);
            }
        }
        JsonArray results = new JsonArray();
        for (JsonObject pl : hits.subList(Math.min(hits.size(), pageIndex * size), Math.min(hits.size(), (pageIndex + 1) * size))) {
            JsonObject o = new JsonObject(), loc = new JsonObject();
            o.add("name", pl.get("name"));
            o.add("address", pl.get("addr"));
            loc.add("lat", pl.get("lat"));
            loc.add("lng", pl.get("lng"));
            o.add("location", loc);
            o.add("distance", pl.get("distance"));
            results.add(o);
        }
        r.addProperty("status", 0);
        r.addProperty("message", "ok");
        r.addProperty("total", hits.size());
        r.add("results", results);
        return r;
    }

    /** Copies of all places with "distance" (whole metres) from the point, nearest first. */
    private List<JsonObject> places(double lat, double lng) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : mData.getAsJsonArray("places")) {
            JsonObject pl = e.getAsJsonObject().deepCopy();
            pl.addProperty("distance", Math.round(distance(lat, lng, pl.get("lat").getAsDouble(), pl.get("lng").getAsDouble())));
            out.add(pl);
        }
        out.sort(Comparator.comparingLong(pl -> num(pl, "distance")));
        return out;
    }

    // ---------------------------------------------------------------- helper side, clock and test access

    /** The helper app takes the order: 0 → 2, the nearest helper of its category (else of any) filled in. */
    public synchronized JsonObject takeOrder(long orderId) {
        JsonObject o = step(orderId, Set.of(0));
        double[] p = point(str(o, "user_position_point"), true);
        double lat = p == null ? 31.2304 : p[0], lng = p == null ? 121.4737 : p[1];
        JsonObject best = null;
        double bestD = Double.MAX_VALUE;
        for (int pass = 0; pass < 2 && best == null; pass++) {
            for (JsonElement e : mData.getAsJsonArray("helpers")) {
                JsonObject h = e.getAsJsonObject();
                double[] hp = point(str(h, "pos"), true);
                double d = distance(lat, lng, hp[0], hp[1]);
                if ((pass == 1 || str(h, "cat_id").equals(str(o, "cat_id"))) && d < bestD) {
                    best = h;
                    bestD = d;
                }
            }
        }
        for (String k : new String[]{"help_id", "help_name", "help_sn", "help_star", "help_total_num", "help_total_complaint",
                "help_user_sex", "help_user_occ", "help_user_server", "mobile_phone"}) {
            o.add(k, best.get(k));
        }
        double[] hp = point(str(best, "pos"), true);
        o.add("user_help_id", best.get("help_id"));
        o.add("user_help_name", best.get("help_name"));
        o.addProperty("user_help_time", now());
        o.addProperty("headurl", url(str(best, "headurl")));
        o.add("start_pos", best.get("pos"));
        o.add("now_pos", best.get("pos"));
        JsonObject start = places(hp[0], hp[1]).get(0);
        o.add("help_start_position_name", start.get("name"));
        o.add("help_start_position", start.get("addr"));
        o.addProperty("order_status", 2);
        return o.deepCopy();
    }

    /** The helper reports the work done: 5 → 7 with time (minutes), trip (km), end point; one photo if none. */
    public synchronized JsonObject finishHelp(long orderId) {
        JsonObject o = step(orderId, Set.of(5));
        double[] a = point(str(o, "start_pos"), true), b = point(str(o, "user_position_point"), true);
        o.addProperty("order_total_time", Math.max(1, (now() - num(o, "user_help_time")) / 60));
        o.addProperty("order_total_trip", String.format(Locale.US, "%.1f", b == null ? 0 : distance(a[0], a[1], b[0], b[1]) / 1000));
        JsonObject end = b == null ? null : places(b[0], b[1]).get(0);
        o.addProperty("help_stop_position", end == null ? str(o, "user_position") : str(end, "addr"));
        o.addProperty("help_stop_position_name", end == null ? str(o, "user_position") : str(end, "name"));
        o.addProperty("order_status", 7);
        if (!mPhotos.containsKey(orderId)) {
            addWorkPhoto(orderId, baseUrl() + "/page/work_photo.png");
        }
        return o.deepCopy();
    }

    /** The helper cancels: 2 → 4, 5 → 6; the frozen money goes back to the balance. */
    public synchronized JsonObject helperCancel(long orderId) {
        JsonObject o = step(orderId, Set.of(2, 5));
        o.addProperty("is_cancle_type", 1);
        release(o, status(o) == 2 ? 4 : 6);
        return o.deepCopy();
    }

    /** Nobody took the order in time: 0 → 1. */
    public synchronized JsonObject timeOut(long orderId) {
        JsonObject o = step(orderId, Set.of(0));
        o.addProperty("order_status", 1);
        return o.deepCopy();
    }

    /** The helper adds a work photo (get_order_going lists them); returns the photo record. */
    public synchronized JsonObject addWorkPhoto(long orderId, String url) {
        JsonObject o = step(orderId, null), p = new JsonObject();
        p.add("help_id", o.get("user_help_id"));
        p.addProperty("m_id", mNextPhotoId++);
        p.add("position", o.get("now_pos"));
        p.add("position_name", o.get("help_start_position_name"));
        p.addProperty("mess_time", now());
        p.addProperty("order_id", orderId);
        p.addProperty("pic_url", url);
        mPhotos.computeIfAbsent(orderId, k -> new ArrayList<>()).add(p);
        return p.deepCopy();
    }

    /** The last SMS code sent to the phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return mSmsCodes.get(phone);
    }

    /** Adds fen to the user's balance (creating the user if new); returns the account. No log record. */
    public synchronized JsonObject credit(String phone, long fen) {
        JsonObject u = userFor(phone);
        mWallets.get(num(u, "user_id"))[0] += fen;
        return account(u);
    }

    public synchronized JsonObject order(long id) {
        JsonObject o = mOrders.get(id);
        return o == null ? null : o.deepCopy();
    }

    public synchronized List<JsonObject> orders() {
        return copies(mOrders.values(), o -> true);
    }

    public synchronized JsonObject user(String phone) {
        JsonObject u = mUsers.get(phone);
        return u == null ? null : u.deepCopy();
    }

    /** {user_money, frozen_money, user_id} of the phone's user, or null. */
    public synchronized JsonObject account(String phone) {
        JsonObject u = mUsers.get(phone);
        return u == null ? null : account(u);
    }

    public synchronized List<JsonObject> moneyLog(String phone) {
        return copies(mMoneyLog, r -> phone.equals(str(r, "mobile_phone")));
    }

    public synchronized List<JsonObject> feedbacks() {
        return copies(mFeedbacks, f -> true);
    }

    public synchronized List<JsonObject> rechargeOrders() {
        return copies(mRecharges, r -> true);
    }

    /** The last get_prepay_id answer, or null. */
    public synchronized JsonObject lastPrepay() {
        return mLastPrepay == null ? null : mLastPrepay.deepCopy();
    }

    // ---------------------------------------------------------------- internals

    private JsonObject step(long orderId, Set<Integer> from) {
        JsonObject o = mOrders.get(orderId);
        if (o == null) {
            throw new IllegalStateException("no order " + orderId);
        }
        if (from != null && !from.contains(status(o))) {
            throw new IllegalStateException("order " + orderId + " has status " + status(o) + ", not " + from);
        }
        return o;
    }

    /** Frozen money of the order (reward + fee) back to the balance; the order takes the given status. */
    private void release(JsonObject o, int status) {
        long total = num(o, "order_money") + num(o, "fee");
        long[] w = mWallets.get(num(o, "user_id"));
        w[0] += total;
        w[1] -= total;
        o.addProperty("order_status", status);
        log(mFrozenLog, o.get("user_id"), o, str(o, "order_sn"), total, 3, "取消解冻");
    }

    private void log(List<JsonObject> list, JsonElement userId, JsonObject order, String sn, long money, int type, String desc) {
        JsonObject r = new JsonObject();
        r.addProperty("log_id", mNextLogId++);
        r.add("user_id", userId);
        for (JsonObject u : mUsers.values()) {
            if (u.get("user_id").equals(userId)) {
                r.add("mobile_phone", u.get("mobile_phone"));
            }
        }
        r.add("order_id", order == null ? null : order.get("order_id"));
        r.add("help_id", order == null ? null : order.get("user_help_id"));
        r.addProperty("order_sn", sn);
        r.addProperty("log_money", money);
        r.addProperty("time", now());
        r.addProperty("log_type", type);
        r.addProperty("pay_status", 1);
        r.addProperty("is_frozen", list == mFrozenLog && type == 2 ? 1 : 0);
        r.addProperty("log_desc", desc);
        list.add(r);
    }

    /** Newest first, 10 a page, only records whose idKey is below lastId (any when lastId is 0). */
    private JsonArray page(List<JsonObject> list, String idKey, long lastId, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (int i = list.size() - 1; i >= 0 && out.size() < PAGE_SIZE; i--) {
            JsonObject r = list.get(i);
            if (keep.test(r) && (lastId <= 0 || num(r, idKey) < lastId)) {
                out.add(r.deepCopy());
            }
        }
        return out;
    }

    private JsonObject userFor(String phone) {
        return mUsers.computeIfAbsent(phone, k -> {
            JsonObject u = new JsonObject();
            long id = mNextUserId++;
            u.addProperty("user_id", id);
            u.addProperty("mobile_phone", phone);
            u.addProperty("user_name", "");
            u.addProperty("sex", "0");
            u.addProperty("rank_points", "0");
            u.addProperty("is_validated", "0");
            u.addProperty("headerpic", "");
            mWallets.put(id, new long[2]);
            return u;
        });
    }

    private JsonObject me(Map<String, String> form) throws ApiError {
        String phone = mTokens.get(form.get("token"));
        if (phone == null) {
            throw new ApiError(101, "请先登录");
        }
        return mUsers.get(phone);
    }

    private JsonObject account(JsonObject u) {
        long[] w = mWallets.get(num(u, "user_id"));
        JsonObject b = new JsonObject();
        b.addProperty("user_money", w[0]);
        b.addProperty("frozen_money", w[1]);
        b.add("user_id", u.get("user_id"));
        return b;
    }

    private JsonObject myOrder(JsonObject me, JsonObject a) throws ApiError {
        JsonObject o = mOrders.get(longArg(a, "order_id"));
        if (o == null || !mine(me, o)) {
            throw new ApiError(1, "订单不存在");
        }
        return o;
    }

    private JsonObject myRecharge(JsonObject me, String id) throws ApiError {
        for (JsonObject r : mRecharges) {
            if (String.valueOf(num(r, "recharge_id")).equals(id) && mine(me, r)) {
                return r;
            }
        }
        throw new ApiError(1, "充值订单不存在");
    }

    private static boolean mine(JsonObject me, JsonObject record) {
        return num(me, "user_id") == num(record, "user_id");
    }

    private static void need(int status, Set<Integer> allowed, String message) throws ApiError {
        if (!allowed.contains(status)) {
            throw new ApiError(1, message);
        }
    }

    private static JsonObject arguments(Map<String, String> form) throws ApiError {
        String s = form.get("arguments");
        try {
            return s == null || s.isEmpty() ? new JsonObject() : JsonParser.parseString(s).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(1, "参数格式错误: arguments");
        }
    }

    private static String req(JsonObject a, String key) throws ApiError {
        String v = str(a, key);
        if (v == null) {
            throw new ApiError(1, "缺少参数 " + key);
        }
        return v;
    }

    private static long longArg(JsonObject a, String key) throws ApiError {
        try {
            return Long.parseLong(req(a, key).trim());
        } catch (NumberFormatException e) {
            throw new ApiError(1, "参数错误: " + key);
        }
    }

    private static double doubleArg(JsonObject a, String key) throws ApiError {
        try {
            return Double.parseDouble(req(a, key).trim());
        } catch (NumberFormatException e) {
            throw new ApiError(1, "参数错误: " + key);
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String key) {
        String s = str(o, key);
        return s == null || s.isEmpty() ? 0 : Long.parseLong(s);
    }

    private static int status(JsonObject o) {
        return (int) num(o, "order_status");
    }

    private static List<JsonObject> copies(Iterable<JsonObject> list, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        list.forEach(o -> {
            if (keep.test(o)) {
                out.add(o.deepCopy());
            }
        });
        return out;
    }

    /** "lat,lng" (or "lng,lat" when lngFirst) → {lat, lng}; null when unparsable. */
    static double[] point(String s, boolean lngFirst) {
        try {
            String[] p = s.split(",");
            double x = Double.parseDouble(p[0].trim()), y = Double.parseDouble(p[1].trim());
            return lngFirst ? new double[]{y, x} : new double[]{x, y};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private String url(String relative) {
        return baseUrl() + "/" + relative;
    }

    private static String sn(long id) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + String.format("%06d", id);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02X", x));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
