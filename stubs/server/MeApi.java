import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The me tab's calls on user.php: index (the account header: user info, order counts, discount card,
 * new-user bonus; the app's session check), bonus (the coupon tabs), feedback (yiJian) and
 * order_search (dingDanchaxun/order_list). The last two are not in the app's first commit: the
 * plainest forms its screens imply.
 */
final class MeApi {

    static void register() {
        StubServer.on("user.php", "index", MeApi::index);
        StubServer.on("user.php", "bonus", MeApi::bonus);
        StubServer.on("user.php", "feedback", MeApi::feedback);
        StubServer.on("user.php", "order_search", MeApi::orderSearch);
        // the pages the settings rows, the login screen and the privacy dialogs open (any shop host)
        page("/help-user_policy.html", "用户协议", "本协议是您与本店之间关于使用本店服务的约定。");
        page("/help-privacy_policy.html", "隐私政策", "我们只为完成您的订单和提供服务收集必要的信息。");
        page("/help-aboutus.html", "关于我们", "鲜花、蛋糕、永生花与礼品，全国配送。");
        // the me tab's birthday reminder (uid in the query)
        StubServer.page("/user_holiday.html", req -> {
            JsonObject u = StubServer.users.get(req.p("uid"));
            return html("生日提醒", u == null ? "请先登录" : StubServer.str(u, "user_name") + "，在这里记下重要的日子，我们会提前提醒您。");
        });
    }

    static void page(String path, String title, String text) {
        StubServer.page(path, req -> html(title, text + " 客服电话：" + StubServer.str(Catalog.config(), "service_tel")));
    }

    static StubServer.Page html(String title, String text) {
        String body = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text + "</p></body></html>";
        return new StubServer.Page("text/html; charset=utf-8", body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** user.php?act=index: status 1 only for a session the server knows as logged in (else the app logs itself out). */
    static Object index(StubServer.Req req) {
        JsonObject user = req.user();
        if (user == null) return StubServer.fail("请先登录");
        String phone = StubServer.str(user, "phone");
        JsonObject info = new JsonObject();
        info.addProperty("user_id", StubServer.str(user, "uid"));
        info.addProperty("user_name", StubServer.str(user, "user_name"));
        info.addProperty("mobile_phone", phone);
        info.addProperty("avatar", StubServer.str(user, "avatar"));
        info.addProperty("is_app_wechat_user", StubServer.str(user, "is_app_wechat_user").equals("1") ? "1" : "0");
        info.addProperty("is_wechat_binding_account", phone.isEmpty() ? "0" : "1");
        int[] counts = new int[2];
        for (JsonElement e : StubServer.arr(user, "orders")) {
            int s = e.getAsJsonObject().get("order_status").getAsInt();
            if (s == 0 || s == 1) counts[s]++;
        }
        JsonObject data = new JsonObject();
        data.add("user_info", info);
        data.addProperty("count0", String.valueOf(counts[0]));
        data.addProperty("count1", String.valueOf(counts[1]));
        data.addProperty("is_receive_new_user_bonus", Catalog.bonusReceived(user, "is_receive_new_user_bonus") ? "1" : "0");
        data.add("new_user_discount_info", Catalog.discountInfo(user));
        JsonObject o = StubServer.ok(data);
        o.addProperty("uid", StubServer.str(user, "uid"));
        return o;
    }

    /** user.php?act=bonus&status=1|2|3: the held coupons in that state (newest first) and the count of each state. */
    static Object bonus(StubServer.Req req) {
        JsonObject user = req.user();
        if (user == null) return StubServer.fail("请先登录");
        int want = req.i("status", 1);
        int[] counts = new int[4];
        JsonArray list = new JsonArray();
        JsonArray held = StubServer.arr(user, "bonuses");
        for (int i = held.size() - 1; i >= 0; i--) {
            JsonObject b = held.get(i).getAsJsonObject();
            int state = Catalog.bonusState(b);
            counts[state]++;
            if (state != want) continue;
            JsonObject c = new JsonObject();
            for (String k : new String[]{"bonus_id", "bonus_sn", "type_name", "type_category_name", "type_money", "min_amount", "use_start", "use_end"})
                c.addProperty(k, StubServer.str(b, k));
            c.addProperty("use_time_deadline", Catalog.bonusDeadline(b));
            list.add(c);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count1", counts[1]);
        data.addProperty("count2", counts[2]);
        data.addProperty("count3", counts[3]);
        data.add("bonus_list", list);
        return StubServer.ok(data);
    }

    /**
     * user.php act=feedback (POST content, contact): kept in session.feedback as {content, contact,
     * uid, time}, and shown where a person reads it: /__stub/feedback?sid=.
     */
    static Object feedback(StubServer.Req req) {
        String content = req.p("content").trim();
        if (content.isEmpty()) return StubServer.fail("请填写您的意见");
        JsonObject f = new JsonObject();
        f.addProperty("content", content);
        f.addProperty("contact", req.p("contact").trim());
        f.addProperty("uid", StubServer.str(req.user(), "uid"));
        f.addProperty("time", Catalog.now());
        StubServer.arr(req.session(), "feedback").add(f);
        StubServer.tell("feedback:" + req.sid, content);
        JsonObject o = StubServer.ok();
        o.addProperty("msg", "感谢您的反馈");
        return o;
    }

    /**
     * user.php?act=order_search&order_sn=&mobile_phone=: the order with that number whose consignee,
     * buyer or owner has that phone (no phone: only the session user's own order), as data.order_list.
     */
    static Object orderSearch(StubServer.Req req) {
        String sn = req.p("order_sn").trim(), phone = req.p("mobile_phone").trim();
        JsonObject me = req.user();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject u : StubServer.users.values()) {
            for (JsonElement e : StubServer.arr(u, "orders")) {
                JsonObject o = e.getAsJsonObject();
                if (!sn.isEmpty() && sn.equals(StubServer.str(o, "order_sn"))
                        && (phone.isEmpty() ? u == me : phone.equals(StubServer.str(o, "tel"))
                        || phone.equals(StubServer.str(o, "buyer_tel")) || phone.equals(StubServer.str(u, "phone"))))
                    found.add(o);
            }
        }
        if (found.isEmpty()) return StubServer.fail("未找到该订单，请核对订单号和手机号");
        JsonArray list = new JsonArray();
        for (JsonObject o : found) {
            JsonObject c = new JsonObject();
            for (String k : new String[]{"order_id", "order_sn", "order_status_text", "formated_add_time"}) c.addProperty(k, StubServer.str(o, k));
            c.add("order_status", o.get("order_status"));
            c.add("add_time", o.get("add_time"));
            c.addProperty("order_amount", "¥" + Catalog.money(Catalog.num(StubServer.str(o, "order_amount"))));
            list.add(c);
        }
        JsonObject data = new JsonObject();
        data.add("order_list", list);
        return StubServer.ok(data);
    }
}
