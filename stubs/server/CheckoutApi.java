/*
 * Serves the app's checkout and payment calls against in-memory state, with each request carrying
 * a session object and a user object. get_order_config writes three session keys: whether the
 * checkout uses the direct-buy basket or the cart, the new-user discount flag, and a chosen coupon
 * number. It drops that coupon when it no longer fits the basket. validate_bonus and done read
 * those keys, so done uses the discount flag only after a get_order_config call. done builds an
 * unpaid order from the basket, and ajax_order_pay then records a pay way on it. Only the
 * respond.php notification path sets pay_status to 2, and both ajax_order_pay and that path look
 * the order up by id or order_sn.
 */
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.Locale;

/**
 * Checkout and payment: flow.php get_order_config (the basket the checkout shows: the session's
 * direct-buy basket or cart, the default address, fees, the new-user card, the chosen coupon and
 * the user's coupons), validate_bonus, validate_delivery_address, done (the order submit: makes
 * the order from that basket), user.php ajax_order_pay (the pay parameters for Alipay 14, WeChat
 * 13 and the web pay page 15; the order stays unpaid), and the web pay page with its end address
 * respond.php. respond.php is also the Alipay notify_url: the gateway's payment notification (no
 * signature check here) marks the order paid. No gateway reaches this server, so only a test that
 * plays the gateway sends that notification.
 */
final class CheckoutApi {

    /** Merchant identities the pay parameters carry (no gateway checks them here). */
    static final String ALIPAY_APP_ID = "2021000000000000", WECHAT_MCH_ID = "1600000000";

    static void register() {
        StubServer.on("flow.php", "get_order_config", CheckoutApi::orderConfig);
        StubServer.on("flow.php", "validate_bonus", CheckoutApi::validateBonus);
        StubServer.on("flow.php", "validate_delivery_address", req -> {
            String msg = undeliverable(req.p("province"), req.p("city"), req.p("district"));
            return msg == null ? StubServer.ok() : StubServer.fail(msg);
        });
        StubServer.on("flow.php", "done", CheckoutApi::done);
        StubServer.on("user.php", "ajax_order_pay", CheckoutApi::orderPay);
        StubServer.page("/jdpay.php", CheckoutApi::jdPayPage);
        StubServer.page("/respond.php", req -> {
            if (req.p("code").equals("alipay") && !req.p("out_trade_no").isEmpty()) return alipayNotify(req);
            JsonObject o = orderBySn(req.p("order_sn"));
            return html("支付结果", o == null ? "<p>订单不存在</p>"
                    : "<p>订单号：" + StubServer.str(o, "order_sn") + "</p><p>订单金额：¥" + StubServer.str(o, "order_amount")
                    + "</p><p>" + (o.get("pay_status").getAsInt() == 2 ? "已付款" : "未付款") + "</p>");
        });
    }

    // ---- the basket and its sums
    /** The basket a checkout orders: the direct-buy basket for from_direct_buy "1", else the cart. */
    static JsonArray basket(JsonObject session, boolean direct) {
        return StubServer.arr(session, direct ? "direct_buy" : "cart");
    }

    /** The basket of the session's last get_order_config. */
    static boolean direct(JsonObject session) {
        return StubServer.str(session, "checkout").equals("direct");
    }

    static double goodsAmount(JsonArray lines) {
        double sum = 0;
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            sum += Catalog.num(StubServer.str(l, "goods_price")) * Catalog.num(StubServer.str(l, "goods_number"));
        }
        return sum;
    }

    /** The new-user card's saving on this amount: when asked for, claimed and still valid. */
    static double rankDiscount(JsonObject user, boolean asked, double goodsAmount) {
        if (!asked || !Catalog.discountClaimed(user)) return 0;
        if (Catalog.today().compareTo(StubServer.str(user.getAsJsonObject("new_user_discount"), "effective_date")) > 0) return 0;
        JsonObject card = Catalog.config().getAsJsonObject("new_user_discount");
        return Math.round(goodsAmount * (1 - Catalog.num(StubServer.str(card, "rate"))) * 100) / 100.0;
    }

    static JsonObject heldBonus(JsonObject user, String sn) {
        if (user == null || sn.isEmpty()) return null;
        for (JsonElement e : StubServer.arr(user, "bonuses"))
            if (StubServer.str(e.getAsJsonObject(), "bonus_sn").equals(sn)) return e.getAsJsonObject();
        return null;
    }

    /** Why a coupon can't pay towards this amount (the message the app shows), or null when it can. */
    static String bonusRefusal(JsonObject b, double goodsAmount) {
        if (b == null) return "优惠券不存在，请核对券号";
        int state = Catalog.bonusState(b);
        if (state == 2) return "该优惠券已使用";
        if (state == 3) return "该优惠券已过期";
        if (!Catalog.bonusUsable(b, goodsAmount))
            return "订单商品金额未满" + StubServer.str(b, "min_amount") + "元，不能使用该优惠券";
        return null;
    }

    /** The sums of an order of these lines: goods_amount, discount, bonus, shipping_fee, time fee, order_amount. */
    static double[] sums(JsonObject user, JsonArray lines, boolean rank, JsonObject bonus) {
        double goods = goodsAmount(lines);
        double discount = rankDiscount(user, rank, goods);
        double coupon = bonus == null ? 0 : Math.min(Catalog.num(StubServer.str(bonus, "type_money")), goods - discount);
        double shipping = Catalog.num(StubServer.str(Catalog.config(), "shipping_fee"));
        double timeFee = 0; // the app's checkout offers no delivery time
        return new double[]{goods, discount, coupon, shipping, timeFee, Math.max(0, goods - discount - coupon + shipping + timeFee)};
    }

    /** "0" for nothing (the checkout hides the saving line only for exactly "0"), else the money. */
    static String saving(double v) {
        return v <= 0 ? "0" : Catalog.money(v);
    }

    // ---- flow.php get_order_config
    static Object orderConfig(StubServer.Req req) {
        JsonObject session = req.session(), user = req.user();
        boolean direct = req.p("from_direct_buy").equals("1"), rank = req.p("use_flow_use_rank_discount").equals("1");
        session.addProperty("checkout", direct ? "direct" : "cart");
        session.addProperty("rank_discount", rank ? "1" : "0");
        JsonArray lines = basket(session, direct);
        double goods = goodsAmount(lines);
        // the chosen coupon applies while it still fits this basket
        JsonObject bonus = heldBonus(user, StubServer.str(session, "bonus_sn"));
        if (bonus != null && bonusRefusal(bonus, goods) != null) bonus = null;
        if (bonus == null) session.remove("bonus_sn");
        double[] s = sums(user, lines, rank, bonus);

        JsonObject data = new JsonObject();
        data.add("address_default_info", defaultAddress(user));
        JsonObject cartInfo = new JsonObject();
        cartInfo.add("cart_goods_list", StubServer.copy(lines));
        JsonObject discountInfo = new JsonObject();
        discountInfo.addProperty("total_discount_price", saving(s[1] + s[2]));
        JsonObject newUser = new JsonObject();
        newUser.addProperty("discount_title", s[1] > 0 ? StubServer.str(Catalog.config().getAsJsonObject("new_user_discount"), "title") : "");
        newUser.addProperty("discount_price", s[1] > 0 ? Catalog.money(s[1]) : "");
        discountInfo.add("new_user_discount", newUser);
        JsonObject bonusDiscount = new JsonObject();
        bonusDiscount.addProperty("bonus_title", bonus == null ? "" : "优惠券");
        bonusDiscount.addProperty("bonus_price", bonus == null ? "" : Catalog.money(s[2]));
        bonusDiscount.addProperty("bonus_type_name", bonus == null ? "" : StubServer.str(bonus, "type_name"));
        bonusDiscount.addProperty("bonus_sn", bonus == null ? "" : StubServer.str(bonus, "bonus_sn"));
        discountInfo.add("bonus_discount", bonusDiscount);
        cartInfo.add("discount_info", discountInfo);
        data.add("cart_info", cartInfo);
        JsonObject total = new JsonObject();
        total.addProperty("goods_amount", Catalog.money(s[0]));
        total.addProperty("amount", Catalog.money(s[5]));
        total.addProperty("shipping_fee", Catalog.money(s[3]));
        total.addProperty("distinct_time_service_fee_fee", Catalog.money(s[4]));
        data.add("total", total);
        JsonArray bonusList = new JsonArray();
        if (user != null) for (JsonElement e : StubServer.arr(user, "bonuses")) {
            JsonObject b = e.getAsJsonObject();
            if (Catalog.bonusState(b) != 1) continue;
            JsonObject c = new JsonObject();
            for (String k : new String[]{"bonus_sn", "type_name", "type_category_name", "type_money", "min_amount"}) c.addProperty(k, StubServer.str(b, k));
            c.addProperty("use_time_deadline", Catalog.bonusDeadline(b));
            c.addProperty("bonus_use_status", Catalog.bonusUsable(b, goods) ? "1" : "0");
            bonusList.add(c);
        }
        data.add("bonus_list", bonusList);
        JsonArray service = new JsonArray();
        for (JsonElement e : StubServer.data.getAsJsonArray("customer_service_no_list")) {
            JsonObject n = new JsonObject();
            n.addProperty("no", e.getAsString());
            service.add(n);
        }
        data.add("customer_service_no_list", service);
        return StubServer.ok(data);
    }

    /** The user's default address as the checkout reads it (addr_info = region names only); "" fields when none. */
    static JsonObject defaultAddress(JsonObject user) {
        JsonObject a = AddressApi.defaultAddress(user);
        JsonObject out = new JsonObject();
        for (String k : new String[]{"address_id", "consignee", "tel", "address", "buyer_name", "buyer_tel", "province", "city", "district"})
            out.addProperty(k, StubServer.str(a, k));
        out.addProperty("addr_info", a == null ? "" : Catalog.regionNames(StubServer.str(a, "province"), StubServer.str(a, "city"), StubServer.str(a, "district")));
        return out;
    }

    // ---- flow.php validate_bonus, validate_delivery_address
    static Object validateBonus(StubServer.Req req) {
        JsonObject user = req.user(), session = req.session();
        if (user == null) return StubServer.fail("请先登录");
        String sn = req.p("bonus_sn").trim();
        if (sn.isEmpty() || sn.equals("0") || sn.equals("none")) {
            session.remove("bonus_sn");
            return StubServer.ok();
        }
        JsonObject b = heldBonus(user, sn);
        String refusal = bonusRefusal(b, goodsAmount(basket(session, direct(session))));
        if (refusal != null) return StubServer.fail(refusal);
        session.addProperty("bonus_sn", sn);
        return StubServer.ok();
    }

    /** Why the shop can't deliver to this region (the message the app shows), or null when it can. */
    static String undeliverable(String province, String city, String district) {
        if (!Catalog.regionParent(province).equals("0") || !Catalog.regionParent(city).equals(province)
                || !Catalog.regionParent(district).equals(city)) return "收货地区有误，请重新选择收货地址";
        if (!Catalog.deliverable(province, city, district))
            return "很抱歉，" + Catalog.regionNames(province, city, district) + "暂不支持配送";
        return null;
    }

    // ---- flow.php done: the order submit
    /**
     * POST from_direct_buy, consignee, tel, address, buyer, buyertel, bonus_sn, province, city,
     * district, card_message, postscript, service_no, men_delivery: makes an unpaid order of the
     * basket (STATE SCHEMA "order"), marks the coupon used and empties the basket.
     */
    static Object done(StubServer.Req req) {
        JsonObject user = req.user(), session = req.session();
        if (user == null) return StubServer.fail("请先登录");
        boolean direct = req.params.containsKey("from_direct_buy") ? req.p("from_direct_buy").equals("1") : direct(session);
        JsonArray lines = basket(session, direct);
        if (lines.isEmpty()) return StubServer.fail("您的购物车中没有商品");
        if (req.p("consignee").isBlank() || req.p("tel").isBlank() || req.p("address").isBlank()) return StubServer.fail("请填写收货地址");
        String where = undeliverable(req.p("province"), req.p("city"), req.p("district"));
        if (where != null) return StubServer.fail(where);
        double goods = goodsAmount(lines);
        JsonObject bonus = null;
        if (!req.p("bonus_sn").isEmpty()) {
            bonus = heldBonus(user, req.p("bonus_sn"));
            String refusal = bonusRefusal(bonus, goods);
            if (refusal != null) return StubServer.fail(refusal);
        }
        double[] s = sums(user, lines, StubServer.str(session, "rank_discount").equals("1"), bonus);

        String id = String.valueOf(StubServer.nextId("order"));
        long now = Catalog.now();
        JsonObject o = new JsonObject();
        o.addProperty("order_id", id);
        o.addProperty("order_sn", Catalog.date(now).replace("-", "") + String.format(Locale.ROOT, "%06d", Integer.parseInt(id)));
        o.addProperty("order_status", 0);
        o.addProperty("order_status_text", "待付款");
        o.addProperty("pay_status", 0);
        o.addProperty("pay_id", "");
        o.addProperty("pay_name", "");
        o.addProperty("pay_time", 0);
        o.addProperty("add_time", now);
        o.addProperty("formated_add_time", Catalog.time(now));
        JsonArray goodsList = new JsonArray();
        for (JsonElement e : lines) {
            JsonObject l = StubServer.copy(e.getAsJsonObject());
            l.addProperty("rec_id", String.valueOf(StubServer.nextId("rec")));
            l.addProperty("order_id", id);
            l.addProperty("refund_btn_status", 0);
            l.addProperty("order_refund_id", "");
            goodsList.add(l);
        }
        o.add("goods_list", goodsList);
        o.addProperty("goods_amount", Catalog.money(s[0]));
        o.addProperty("discount", Catalog.money(s[1]));
        o.addProperty("discount_title", s[1] > 0 ? StubServer.str(Catalog.config().getAsJsonObject("new_user_discount"), "title") : "");
        o.addProperty("bonus_sn", bonus == null ? "" : StubServer.str(bonus, "bonus_sn"));
        o.addProperty("bonus", Catalog.money(s[2]));
        o.addProperty("shipping_fee", Catalog.money(s[3]));
        o.add("best_time", JsonNull.INSTANCE);
        o.addProperty("distinct_time_service_fee_fee", Catalog.money(s[4]));
        o.addProperty("order_amount", Catalog.money(s[5]));
        o.addProperty("consignee", req.p("consignee"));
        o.addProperty("tel", req.p("tel"));
        o.addProperty("province", req.p("province"));
        o.addProperty("city", req.p("city"));
        o.addProperty("district", req.p("district"));
        o.addProperty("address", req.p("address"));
        o.addProperty("addr_info", Catalog.regionNames(req.p("province"), req.p("city"), req.p("district")) + req.p("address"));
        o.addProperty("buyer_name", req.p("buyer"));
        o.addProperty("buyer_tel", req.p("buyertel"));
        o.addProperty("card_message", req.p("card_message"));
        o.addProperty("postscript", req.p("postscript"));
        o.addProperty("service_no", req.p("service_no"));
        o.addProperty("men_delivery", req.p("men_delivery").equals("1") ? "1" : "0");
        StubServer.arr(user, "orders").add(o);
        if (bonus != null) {
            bonus.addProperty("status", "used");
            bonus.addProperty("order_id", id);
            bonus.addProperty("used_time", now);
        }
        for (Iterator<JsonElement> it = lines.iterator(); it.hasNext(); ) {
            it.next();
            it.remove();
        }
        session.remove("bonus_sn");

        JsonObject data = new JsonObject();
        data.addProperty("order_id", id);
        data.addProperty("order_sn", StubServer.str(o, "order_sn"));
        data.addProperty("amount", StubServer.str(o, "order_amount"));
        return StubServer.ok(data);
    }

    // ---- user.php ajax_order_pay
    static JsonObject order(JsonObject user, String orderId) {
        if (user != null) for (JsonElement e : StubServer.arr(user, "orders"))
            if (StubServer.str(e.getAsJsonObject(), "order_id").equals(orderId)) return e.getAsJsonObject();
        return null;
    }

    static JsonObject orderBySn(String sn) {
        for (JsonObject u : StubServer.users.values())
            for (JsonElement e : StubServer.arr(u, "orders"))
                if (StubServer.str(e.getAsJsonObject(), "order_sn").equals(sn)) return e.getAsJsonObject();
        return null;
    }

    /**
     * order_id, payment_id 14 Alipay (data.alipay {out_trade_no, order_string}), 13 WeChat
     * (data.wechat {mch_id, prepay_id, nonce_str, timestamp, sign, out_trade_no}), 15 the web pay
     * page (data.jdpay {pay_url}). Records the chosen way on the order, which stays unpaid.
     */
    static Object orderPay(StubServer.Req req) throws Exception {
        JsonObject user = req.user();
        if (user == null) return StubServer.fail("请先登录");
        JsonObject o = order(user, req.p("order_id"));
        if (o == null) return StubServer.fail("订单不存在");
        if (o.get("pay_status").getAsInt() == 2) return StubServer.fail("该订单已付款，请勿重复支付");
        String sn = StubServer.str(o, "order_sn"), amount = StubServer.str(o, "order_amount");
        long now = Catalog.now();
        JsonObject data = new JsonObject(), pay = new JsonObject();
        switch (req.p("payment_id")) {
            case "14" -> {
                JsonObject biz = new JsonObject();
                biz.addProperty("out_trade_no", sn);
                biz.addProperty("total_amount", amount);
                biz.addProperty("subject", "订单" + sn);
                biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
                String content = "app_id=" + ALIPAY_APP_ID + "&biz_content=" + enc(biz.toString()) + "&charset=utf-8"
                        + "&method=alipay.trade.app.pay&notify_url=" + enc("https://app.shop.example/respond.php?code=alipay")
                        + "&sign_type=RSA2&timestamp=" + enc(Catalog.time(now)) + "&version=1.0";
                pay.addProperty("out_trade_no", sn);
                // The sign is the Base64 of a plain SHA-256 digest of the content. Alipay's
                // sign_type RSA2 expects an RSA signature made with the merchant's private key, so
                // an Alipay SDK or gateway would reject this order_string.
                pay.addProperty("order_string", content + "&sign=" + enc(Base64.getEncoder().encodeToString(digest("SHA-256", content))));
                data.add("alipay", pay);
                payWith(o, "14", "支付宝");
            }
            case "13" -> {
                String nonce = HexFormat.of().formatHex(digest("MD5", sn + System.nanoTime()));
                // The prepay id is made up locally from the time digits and the zero-padded order
                // id. Real WeChat Pay issues prepay_id from its unified-order call instead.
                String prepay = "wx" + Catalog.time(now).replaceAll("\\D", "") + String.format(Locale.ROOT, "%010d", Integer.parseInt(StubServer.str(o, "order_id")));
                pay.addProperty("mch_id", WECHAT_MCH_ID);
                pay.addProperty("prepay_id", prepay);
                pay.addProperty("nonce_str", nonce);
                pay.addProperty("timestamp", String.valueOf(now));
                // This sign is the uppercase MD5 of the parameter string with no appid and no
                // "&key=" merchant API key in it. WeChat Pay's MD5 signing covers appid and
                // appends the API key, so a real WeChat SDK check would fail on it.
                pay.addProperty("sign", HexFormat.of().withUpperCase().formatHex(digest("MD5", "noncestr=" + nonce
                        + "&package=Sign=WXPay&partnerid=" + WECHAT_MCH_ID + "&prepayid=" + prepay + "&timestamp=" + now)));
                pay.addProperty("out_trade_no", sn);
                data.add("wechat", pay);
                payWith(o, "13", "微信支付");
            }
            case "15" -> {
                pay.addProperty("pay_url", "https://m.shop.example/jdpay.php?order_sn=" + sn);
                data.add("jdpay", pay);
                payWith(o, "15", "京东支付");
            }
            default -> {
                return StubServer.fail("请选择支付方式");
            }
        }
        return StubServer.ok(data);
    }

    static void payWith(JsonObject order, String payId, String payName) {
        order.addProperty("pay_id", payId);
        order.addProperty("pay_name", payName);
    }

    /**
     * Alipay's payment notification (notify_url): out_trade_no = order_sn, trade_status, total_amount.
     * TRADE_SUCCESS / TRADE_FINISHED for the order's amount marks an unpaid order paid (STATE SCHEMA
     * status moves); other trade states are only acknowledged. Answers "success", or "fail" for an
     * unknown order or another amount (the gateway then notifies again).
     */
    static Object alipayNotify(StubServer.Req req) {
        JsonObject o = orderBySn(req.p("out_trade_no"));
        boolean paid = req.p("trade_status").equals("TRADE_SUCCESS") || req.p("trade_status").equals("TRADE_FINISHED");
        String answer = "success";
        if (o == null || paid && Catalog.num(req.p("total_amount")) != Catalog.num(StubServer.str(o, "order_amount"))) answer = "fail";
        else if (paid && o.get("order_status").getAsInt() == 0) {
            OrdersApi.setStatus(o, 1);
            o.addProperty("pay_status", 2);
            o.addProperty("pay_time", Catalog.now());
            payWith(o, "14", "支付宝");
            for (JsonElement e : StubServer.arr(o, "goods_list")) e.getAsJsonObject().addProperty("refund_btn_status", 1);
        }
        return new StubServer.Page("text/plain; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    /** The web pay page (payment_id 15): the order and its amount; going on leads to the shop's respond.php. */
    static Object jdPayPage(StubServer.Req req) {
        JsonObject o = orderBySn(req.p("order_sn"));
        if (o == null) return html("支付商品", "<p>订单不存在</p>");
        String sn = StubServer.str(o, "order_sn");
        return html("支付商品", "<p>订单号：" + sn + "</p><p>应付金额：¥" + StubServer.str(o, "order_amount") + "</p>"
                + "<p><a id=\"pay\" href=\"http://shop.example/respond.php?code=alipay&amp;order_sn=" + sn + "\">确认支付</a></p>");
    }

    static StubServer.Page html(String title, String body) {
        return new StubServer.Page("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static byte[] digest(String algorithm, String s) throws Exception {
        return MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8));
    }
}
