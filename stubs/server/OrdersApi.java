import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Orders: the order lists (user.php order_list), receipt, rating, cancelling an unpaid order, the older screens'
 * order_detail, cancelling an after-sales request (user_order_refund.php), and the web pages the order screens open
 * on m.flowershop.example: the order page (ordersearch.php) and the after-sales pages (apply, detail).
 * Orders are the user's (state schema "order"); flow.php done makes them, ajax_order_pay belongs to checkout.
 */
final class OrdersApi {

    static final String[] STATUS_TEXT = {"待付款", "待收货", "待评价", "已完成"};

    static JsonObject order(JsonObject user, String orderId) {
        for (JsonElement e : StubServer.arr(user, "orders")) {
            if (orderId.equals(StubServer.str(e.getAsJsonObject(), "order_id"))) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject orderBySn(String sn) {
        for (JsonObject u : StubServer.users.values()) {
            for (JsonElement e : StubServer.arr(u, "orders")) {
                if (sn.equals(StubServer.str(e.getAsJsonObject(), "order_sn"))) return e.getAsJsonObject();
            }
        }
        return null;
    }

    static int status(JsonObject order) {
        return order.get("order_status").getAsInt();
    }

    static void setStatus(JsonObject order, int status) {
        order.addProperty("order_status", status);
        order.addProperty("order_status_text", STATUS_TEXT[status]);
    }

    /** The user's order line with this field value (rec_id, order_refund_id), with its order; null when none. */
    static JsonObject[] line(JsonObject user, String key, String value) {
        if (user == null || value.isEmpty()) return null;
        for (JsonElement o : StubServer.arr(user, "orders")) {
            for (JsonElement l : StubServer.arr(o.getAsJsonObject(), "goods_list")) {
                if (value.equals(StubServer.str(l.getAsJsonObject(), key))) return new JsonObject[]{o.getAsJsonObject(), l.getAsJsonObject()};
            }
        }
        return null;
    }

    static int refundStatus(JsonObject line) {
        return line.has("refund_btn_status") ? line.get("refund_btn_status").getAsInt() : 0;
    }

    /** The 售后 tab: rated orders and orders with an after-sales request (applying, rejected, done). */
    static boolean afterSale(JsonObject order) {
        if (status(order) == 3) return true;
        for (JsonElement l : StubServer.arr(order, "goods_list")) {
            int r = refundStatus(l.getAsJsonObject());
            if (r == 10 || r == 20 || r == 100) return true;
        }
        return false;
    }

    /** An order as the lists read it: amounts with "¥", lines with their after-sales state. */
    static JsonObject card(JsonObject order) {
        JsonObject c = new JsonObject();
        for (String k : new String[]{"order_id", "order_sn", "order_status", "order_status_text", "add_time", "formated_add_time"}) {
            c.add(k, order.get(k));
        }
        c.addProperty("order_amount", "¥" + StubServer.str(order, "order_amount"));
        JsonArray goods = new JsonArray();
        for (JsonElement e : StubServer.arr(order, "goods_list")) {
            JsonObject l = e.getAsJsonObject(), g = new JsonObject();
            for (String k : new String[]{"rec_id", "order_id", "goods_id", "goods_name", "goods_thumb", "goods_type_tag", "goods_attr", "goods_number"}) {
                g.addProperty(k, StubServer.str(l, k));
            }
            g.addProperty("goods_price", "¥" + StubServer.str(l, "goods_price"));
            g.addProperty("refund_btn_status", refundStatus(l));
            g.addProperty("order_refund_id", StubServer.str(l, "order_refund_id"));
            goods.add(g);
        }
        c.add("goods_list", goods);
        return c;
    }

    /** "0" for no fee (the detail screen hides a row whose fee reads ¥0), else the money. */
    static String fee(JsonObject order, String key) {
        return Catalog.num(StubServer.str(order, key)) == 0 ? "0" : StubServer.str(order, key);
    }

    static JsonObject loginFirst() {
        return StubServer.fail("请先登录");
    }

    static void register() {
        StubServer.on("user.php", "order_list", req -> {
            JsonObject user = req.user();
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            data.add("order_list", list);
            if (user == null) {
                JsonObject o = loginFirst();
                o.add("data", data);
                return o;
            }
            String tab = req.p("order_status");
            List<JsonObject> orders = new ArrayList<>();
            for (JsonElement e : StubServer.arr(user, "orders")) {
                JsonObject o = e.getAsJsonObject();
                if (tab.equals("all") || tab.equals("3") && afterSale(o) || tab.matches("[012]") && status(o) == Integer.parseInt(tab)) orders.add(o);
            }
            Collections.reverse(orders);
            int size = Catalog.conf("page_size", 10);
            for (JsonObject o : Catalog.page(orders, Math.max(1, req.i("page", 1)), size)) list.add(card(o));
            data.addProperty("record_count", orders.size());
            data.addProperty("page_count", (orders.size() + size - 1) / size);
            return StubServer.ok(data);
        });
        StubServer.on("user.php", "order_detail", req -> {
            JsonObject user = req.user();
            if (user == null) return loginFirst();
            JsonObject order = order(user, req.p("order_id"));
            if (order == null) return StubServer.fail("订单不存在");
            JsonObject c = card(order), o = new JsonObject();
            for (String k : new String[]{"order_id", "order_sn", "order_status", "order_status_text", "formated_add_time", "consignee", "tel",
                    "card_message", "postscript", "goods_amount", "order_amount", "shipping_fee", "bonus"}) {
                o.addProperty(k, StubServer.str(order, k));
            }
            o.addProperty("address", StubServer.str(order, "addr_info"));
            o.add("best_time", StubServer.str(order, "best_time").isEmpty() ? JsonNull.INSTANCE : order.get("best_time"));
            o.addProperty("distinct_time_service_fee_fee", fee(order, "distinct_time_service_fee_fee"));
            o.addProperty("shipping_fee", fee(order, "shipping_fee"));
            o.addProperty("buyer", StubServer.str(order, "buyer_name"));
            o.addProperty("buyertel", StubServer.str(order, "buyer_tel"));
            if (StubServer.str(order, "bonus").isEmpty()) o.addProperty("bonus", "0.00");
            JsonObject data = new JsonObject();
            data.add("order", o);
            data.add("goods_list", c.get("goods_list"));
            return StubServer.ok(data);
        });
        StubServer.on("user.php", "ajax_order_receive", req -> {
            JsonObject user = req.user();
            if (user == null) return loginFirst();
            JsonObject order = order(user, req.p("order_id"));
            if (order == null) return StubServer.fail("订单不存在");
            if (status(order) != 1) return StubServer.fail("该订单不是待收货订单");
            setStatus(order, 2);
            order.addProperty("receive_time", Catalog.now());
            JsonObject o = StubServer.ok();
            o.addProperty("msg", "确认收货成功");
            return o;
        });
        // the rating screen (myOrder_pinjia): POST order_id, comment_rank 1-5, content
        StubServer.on("user.php", "ajax_order_comment", req -> {
            JsonObject user = req.user();
            if (user == null) return loginFirst();
            JsonObject order = order(user, req.p("order_id"));
            if (order == null) return StubServer.fail("订单不存在");
            if (status(order) != 2) return StubServer.fail("该订单不能评价");
            int rank = req.i("comment_rank", 0);
            if (rank < 1 || rank > 5) return StubServer.fail("请选择评分");
            JsonObject comment = new JsonObject();
            comment.addProperty("rank", rank);
            comment.addProperty("content", req.p("content").trim());
            comment.addProperty("time", Catalog.now());
            order.add("comment", comment);
            setStatus(order, 3);
            JsonObject o = StubServer.ok();
            o.addProperty("msg", "评价成功");
            return o;
        });
        // cancelling an unpaid order removes it and gives its coupon back
        StubServer.on("user.php", "ajax_order_del", req -> {
            JsonObject user = req.user();
            if (user == null) return loginFirst();
            JsonObject order = order(user, req.p("order_id"));
            if (order == null) return StubServer.fail("订单不存在");
            if (status(order) != 0) return StubServer.fail("只能取消未付款的订单");
            StubServer.arr(user, "orders").remove(order);
            String sn = StubServer.str(order, "bonus_sn");
            for (JsonElement e : StubServer.arr(user, "bonuses")) {
                JsonObject b = e.getAsJsonObject();
                if (!sn.isEmpty() && sn.equals(StubServer.str(b, "bonus_sn"))) {
                    b.addProperty("status", "unused");
                    b.addProperty("order_id", "");
                    b.remove("used_time");
                }
            }
            JsonObject o = StubServer.ok();
            o.addProperty("msg", "订单已取消");
            return o;
        });
        StubServer.on("user_order_refund.php", "refund_cancel_do", req -> {
            if (req.user() == null) return loginFirst();
            JsonObject[] found = line(req.user(), "order_refund_id", req.p("order_refund_id"));
            if (found == null || refundStatus(found[1]) != 10) return StubServer.fail("该售后申请不能取消");
            found[1].addProperty("refund_btn_status", 1);
            found[1].addProperty("order_refund_id", "");
            found[1].remove("refund");
            JsonObject o = StubServer.ok();
            o.addProperty("msg", "售后申请已取消");
            return o;
        });

        // ---- web pages (the app's WebView sends no cookie: the order page goes by order_sn, the after-sales pages by uid)
        StubServer.page("/ordersearch.php", req -> {
            JsonObject order = orderBySn(req.p("order_sn"));
            if (order == null) return html("订单详情", "<p>没有找到订单 " + esc(req.p("order_sn")) + "</p>");
            StringBuilder b = new StringBuilder();
            b.append("<p>订单状态：").append(esc(StubServer.str(order, "order_status_text"))).append("</p>")
                    .append("<p>订单号：").append(esc(StubServer.str(order, "order_sn"))).append("</p>")
                    .append("<p>下单时间：").append(esc(StubServer.str(order, "formated_add_time"))).append("</p>")
                    .append("<p>收货人：").append(esc(StubServer.str(order, "consignee"))).append(" ").append(esc(StubServer.str(order, "tel"))).append("</p>")
                    .append("<p>收货地址：").append(esc(StubServer.str(order, "addr_info"))).append("</p>");
            if (!StubServer.str(order, "best_time").isEmpty()) b.append("<p>配送时间：").append(esc(StubServer.str(order, "best_time"))).append("</p>");
            b.append("<ul>");
            for (JsonElement e : StubServer.arr(order, "goods_list")) {
                JsonObject l = e.getAsJsonObject();
                String tag = StubServer.str(l, "goods_type_tag");
                b.append("<li><a href=\"https://m.flowershop.example/goods-").append(esc(StubServer.str(l, "goods_id"))).append(".html")
                        .append(tag.equals("immortal_flower") ? "?goods_type_tag=immortal_flower" : "").append("\">")
                        .append(esc(StubServer.str(l, "goods_name"))).append("</a> ").append(esc(StubServer.str(l, "goods_attr")))
                        .append(" ¥").append(esc(StubServer.str(l, "goods_price"))).append(" x").append(esc(StubServer.str(l, "goods_number"))).append("</li>");
            }
            b.append("</ul>")
                    .append("<p>商品金额：¥").append(esc(StubServer.str(order, "goods_amount"))).append("</p>")
                    .append("<p>订单金额：¥").append(esc(StubServer.str(order, "order_amount"))).append("</p>")
                    .append("<p><a href=\"https://m.flowershop.example/cart\">去购物车</a> <a href=\"https://m.flowershop.example/meiqia.html\">联系客服</a></p>");
            return html("订单详情", b.toString());
        });
        StubServer.page("/user_order_refund-select_refund_type.html", req -> {
            JsonObject[] found = line(StubServer.users.get(req.p("uid")), "rec_id", req.p("rec_id"));
            if (found == null || refundStatus(found[1]) != 1) return html("申请售后", "<p>该商品不能申请售后</p>");
            return html("申请售后", goodsLine(found[1])
                    + "<form method=\"post\" action=\"/user_order_refund-apply.html\">"
                    + "<input type=\"hidden\" name=\"rec_id\" value=\"" + esc(req.p("rec_id")) + "\">"
                    + "<input type=\"hidden\" name=\"uid\" value=\"" + esc(req.p("uid")) + "\">"
                    + "<p><label><input type=\"radio\" name=\"refund_type\" value=\"1\" checked>仅退款</label>"
                    + " <label><input type=\"radio\" name=\"refund_type\" value=\"2\">退货退款</label></p>"
                    + "<p><textarea name=\"reason\" placeholder=\"退款原因\"></textarea></p>"
                    + "<p><button type=\"submit\">提交申请</button></p></form>");
        });
        StubServer.page("/user_order_refund-apply.html", req -> {
            JsonObject[] found = line(StubServer.users.get(req.p("uid")), "rec_id", req.p("rec_id"));
            if (found == null || refundStatus(found[1]) != 1) return html("申请售后", "<p>该商品不能申请售后</p>");
            if (req.p("reason").trim().isEmpty()) return html("申请售后", "<p>请填写退款原因</p><p><a href=\"javascript:history.back()\">返回</a></p>");
            String id = String.valueOf(StubServer.nextId("refund"));
            JsonObject refund = new JsonObject();
            refund.addProperty("order_refund_id", id);
            refund.addProperty("refund_type", req.p("refund_type").equals("2") ? "退货退款" : "仅退款");
            refund.addProperty("reason", req.p("reason").trim());
            refund.addProperty("add_time", Catalog.now());
            found[1].add("refund", refund);
            found[1].addProperty("refund_btn_status", 10);
            found[1].addProperty("order_refund_id", id);
            return html("申请售后", "<p>售后申请已提交，请等待审核</p>"
                    + "<p><a href=\"https://m.flowershop.example/user_order_refund-list.html\">查看售后列表</a></p>");
        });
        StubServer.page("/user_order_refund-detail.html", req -> {
            JsonObject[] found = line(StubServer.users.get(req.p("uid")), "order_refund_id", req.p("order_refund_id"));
            if (found == null) return html("售后详情", "<p>没有找到该售后申请</p>");
            JsonObject refund = StubServer.obj(found[1], "refund");
            int r = refundStatus(found[1]);
            String state = r == 10 ? "售后申请中" : r == 20 ? "未通过审核" : r == 100 ? "售后已完成" : "";
            return html("售后详情", goodsLine(found[1])
                    + "<p>订单号：" + esc(StubServer.str(found[0], "order_sn")) + "</p>"
                    + "<p>售后状态：" + state + "</p>"
                    + "<p>售后类型：" + esc(StubServer.str(refund, "refund_type")) + "</p>"
                    + "<p>退款原因：" + esc(StubServer.str(refund, "reason")) + "</p>"
                    + "<p>申请时间：" + (refund.has("add_time") ? Catalog.time(refund.get("add_time").getAsLong()) : "") + "</p>"
                    + "<p><a href=\"https://m.flowershop.example/user_order_refund-list.html\">返回售后列表</a></p>");
        });
    }

    static String goodsLine(JsonObject l) {
        return "<p>" + esc(StubServer.str(l, "goods_name")) + " " + esc(StubServer.str(l, "goods_attr")) + " ¥"
                + esc(StubServer.str(l, "goods_price")) + " x" + esc(StubServer.str(l, "goods_number")) + "</p>";
    }

    static StubServer.Page html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body>" + body + "</body></html>";
        return new StubServer.Page("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
