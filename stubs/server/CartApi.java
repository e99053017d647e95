import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * flow.php: the session's cart and direct-buy basket (add_to_cart, add_group_goods_to_cart, cart,
 * ajax_update_cart, drop_goods, ajax_update_goods_attr_cart); user.php: the user's collection
 * (collect, collection_list, delete_collection). Cart lines are Catalog.cartLine records in
 * session.cart / session.direct_buy (SERVER.md).
 */
final class CartApi {

    static void register() {
        StubServer.on("flow.php", "add_to_cart", CartApi::addToCart);
        StubServer.on("flow.php", "add_group_goods_to_cart", CartApi::addGroup);
        StubServer.on("flow.php", "cart", CartApi::cart);
        StubServer.on("flow.php", "ajax_update_cart", CartApi::updateNumber);
        StubServer.on("flow.php", "drop_goods", req -> {
            JsonArray lines = basketOf(req.session(), req.p("rec_id"));
            if (lines == null) return StubServer.fail("该商品已不在购物车中");
            lines.remove(line(lines, req.p("rec_id")));
            return StubServer.ok();
        });
        StubServer.on("flow.php", "ajax_update_goods_attr_cart", CartApi::updateSpec);
        StubServer.on("user.php", "collect", CartApi::collect);
        StubServer.on("user.php", "collection_list", req -> {
            JsonObject user = req.user();
            if (user == null) return StubServer.fail("请先登录");
            JsonObject data = new JsonObject();
            data.add("goods_list", Catalog.cards(Catalog.goods(StubServer.arr(user, "collection")), Catalog::collect));
            return StubServer.ok(data);
        });
        // collection_id = goods_id
        StubServer.on("user.php", "delete_collection", req -> {
            JsonObject user = req.user();
            if (user == null) return StubServer.fail("请先登录");
            JsonArray list = StubServer.arr(user, "collection");
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getAsString().equals(req.p("collection_id"))) {
                    list.remove(i);
                    return StubServer.ok();
                }
            }
            return StubServer.fail("该商品不在您的收藏夹中");
        });
    }

    // ---- helpers for other areas (checkout, orders)
    /** The session's cart (direct false) or direct-buy basket (direct true), made on first use. */
    static JsonArray lines(JsonObject session, boolean direct) {
        return StubServer.arr(session, direct ? "direct_buy" : "cart");
    }

    /** Sum of price × number of the lines. */
    static double amount(JsonArray lines) {
        double sum = 0;
        for (JsonElement e : lines)
            sum += Catalog.num(StubServer.str(e.getAsJsonObject(), "goods_price")) * Integer.parseInt(StubServer.str(e.getAsJsonObject(), "goods_number"));
        return sum;
    }

    /** Total quantity of the lines. */
    static int quantity(JsonArray lines) {
        int n = 0;
        for (JsonElement e : lines) n += Integer.parseInt(StubServer.str(e.getAsJsonObject(), "goods_number"));
        return n;
    }

    /** The new-user card's saving on goods of this amount: amount × (1 − rate) while the user's card is claimed and valid, else 0. */
    static double newUserDiscount(JsonObject user, double amount) {
        if (!Catalog.discountClaimed(user)
                || Catalog.today().compareTo(StubServer.str(user.getAsJsonObject("new_user_discount"), "effective_date")) > 0) return 0;
        double rate = Catalog.num(StubServer.str(Catalog.config().getAsJsonObject("new_user_discount"), "rate"));
        return Math.round(amount * (1 - rate) * 100) / 100.0;
    }

    /** The line with this rec_id in the lines, or null. */
    static JsonObject line(JsonArray lines, String recId) {
        for (JsonElement e : lines) if (StubServer.str(e.getAsJsonObject(), "rec_id").equals(recId)) return e.getAsJsonObject();
        return null;
    }

    /** The cart or basket that holds the rec_id, or null. */
    static JsonArray basketOf(JsonObject session, String recId) {
        for (boolean direct : new boolean[]{false, true}) if (line(lines(session, direct), recId) != null) return lines(session, direct);
        return null;
    }

    // ---- flow.php
    /**
     * POST goods={goods_id, number, festival, is_direct_buy, spec:[ids]}: is_direct_buy 1 replaces the
     * direct-buy basket with this line, else the line merges into the cart (same goods, spec and
     * festival add up). data.goods_number = the cart's total quantity (the goods page's badge).
     */
    static Object addToCart(StubServer.Req req) {
        JsonObject in;
        try {
            in = JsonParser.parseString(req.p("goods")).getAsJsonObject();
        } catch (RuntimeException e) {
            return StubServer.fail("商品信息有误");
        }
        JsonObject g = Catalog.goods(StubServer.str(in, "goods_id"));
        if (g == null) return StubServer.fail("该商品不存在或已下架");
        JsonObject line = newLine(g, in);
        JsonObject session = req.session();
        if (StubServer.str(in, "is_direct_buy").equals("1")) {
            JsonArray basket = new JsonArray();
            basket.add(line);
            session.add("direct_buy", basket);
        } else {
            merge(lines(session, false), line);
        }
        JsonObject data = new JsonObject();
        data.addProperty("goods_number", String.valueOf(quantity(lines(session, false))));
        JsonObject answer = StubServer.ok(data);
        answer.addProperty("msg", "加入购物车成功");
        return answer;
    }

    /** A cart line from the app's goods JSON (number below min_number is raised; festival only when "1"; a full spec). */
    static JsonObject newLine(JsonObject g, JsonObject in) {
        StringBuilder spec = new StringBuilder();
        JsonElement s = in.get("spec");
        if (s != null && s.isJsonArray()) for (JsonElement e : s.getAsJsonArray()) spec.append(e.getAsString()).append(',');
        else if (s != null && !s.isJsonNull()) spec.append(s.getAsString());
        int number;
        try {
            number = Integer.parseInt(StubServer.str(in, "number").trim());
        } catch (NumberFormatException e) {
            number = 1;
        }
        return Catalog.cartLine(g, fullSpec(g, spec.toString()), number, StubServer.str(in, "festival").equals("1"));
    }

    /** The goods' spec ids in the text, each spec group left unchosen taking its first item (the cart's recommendations and group offers send none). */
    static List<String> fullSpec(JsonObject g, String text) {
        StringBuilder all = new StringBuilder();
        for (JsonElement grp : g.getAsJsonArray("specs")) {
            JsonArray items = grp.getAsJsonObject().getAsJsonArray("items");
            if (!items.isEmpty()) all.append(StubServer.str(items.get(0).getAsJsonObject(), "id")).append(',');
        }
        return Catalog.specIds(g, all + "," + text);
    }

    /** Adds the line to the lines, or its number to the line of the same goods, spec and festival. */
    static void merge(JsonArray lines, JsonObject line) {
        for (JsonElement e : lines) {
            JsonObject o = e.getAsJsonObject();
            if (same(o, line)) {
                o.addProperty("goods_number", String.valueOf(Integer.parseInt(StubServer.str(o, "goods_number"))
                        + Integer.parseInt(StubServer.str(line, "goods_number"))));
                return;
            }
        }
        lines.add(line);
    }

    static boolean same(JsonObject a, JsonObject b) {
        for (String k : new String[]{"goods_id", "goods_attr_id", "is_festival"})
            if (!StubServer.str(a, k).equals(StubServer.str(b, k))) return false;
        return true;
    }

    /**
     * POST group_goods_list=[{goods_id, number, festival, is_direct_buy}, ...]: the direct-buy basket becomes these lines,
     * each at the group price that the goods page shows (its shop price less 12%).
     */
    static Object addGroup(StubServer.Req req) {
        JsonArray in;
        try {
            in = JsonParser.parseString(req.p("group_goods_list")).getAsJsonArray();
        } catch (RuntimeException e) {
            return StubServer.fail("商品信息有误");
        }
        JsonArray basket = new JsonArray();
        for (JsonElement e : in) {
            JsonObject g = Catalog.goods(StubServer.str(e.getAsJsonObject(), "goods_id"));
            if (g == null) return StubServer.fail("该商品不存在或已下架");
            JsonObject line = newLine(g, e.getAsJsonObject());
            line.addProperty("goods_price", Catalog.money(Catalog.basePrice(g, false) * 0.88));
            merge(basket, line);
        }
        if (basket.isEmpty()) return StubServer.fail("请选择商品");
        req.session().add("direct_buy", basket);
        return StubServer.ok();
    }

    /** GET flow.php?act=cart: the session's cart as CartInfo (lists never null), the new-user card's saving, recommendations. */
    static Object cart(StubServer.Req req) {
        JsonObject user = req.user();
        JsonArray lines = lines(req.session(), false);
        double total = amount(lines), discount = newUserDiscount(user, total);
        JsonObject data = new JsonObject();
        data.add("cart_goods_list", StubServer.copy(lines));
        List<JsonObject> inCart = Catalog.goods(goodsIds(lines)), recommend = new ArrayList<>();
        for (JsonObject g : inCart) for (JsonObject o : Catalog.like(g, 10)) if (!inCart.contains(o) && !recommend.contains(o)) recommend.add(o);
        data.add("cart_recomend_goods_list", Catalog.cards(Catalog.page(recommend, 1, 6), Catalog::recommend));
        data.addProperty("cart_recomend_goods_title", "搭配推荐");
        data.addProperty("cart_goods_num", String.valueOf(quantity(lines)));
        data.addProperty("total_cart_price", Catalog.money(total));
        data.addProperty("total_final_price", Catalog.money(total - discount));
        JsonObject info = new JsonObject();
        info.addProperty("total_discount_price", Catalog.money(discount));
        if (discount > 0) {
            JsonObject nu = new JsonObject();
            nu.addProperty("discount_title", StubServer.str(Catalog.config().getAsJsonObject("new_user_discount"), "title"));
            nu.addProperty("discount_price", Catalog.money(discount));
            info.add("new_user_discount", nu);
        }
        data.add("discount_info", info);
        JsonObject answer = StubServer.ok(data);
        answer.add("new_user_discount_info", Catalog.discountInfo(user));
        return answer;
    }

    static List<String> goodsIds(JsonArray lines) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : lines) ids.add(StubServer.str(e.getAsJsonObject(), "goods_id"));
        return ids;
    }

    /** GET rec_id, goods_number: a cart or basket line's quantity; refused below the goods' min_number. */
    static Object updateNumber(StubServer.Req req) {
        JsonArray lines = basketOf(req.session(), req.p("rec_id"));
        if (lines == null) return StubServer.fail("该商品已不在购物车中");
        JsonObject line = line(lines, req.p("rec_id"));
        int min = Integer.parseInt(StubServer.str(line, "min_number")), n = req.i("goods_number", -1);
        if (n < min) return StubServer.fail("数量不能少于" + min + "个");
        if (n > 65535) return StubServer.fail("数量不能超过65535");
        line.addProperty("goods_number", String.valueOf(n));
        return StubServer.ok();
    }

    /** POST rec_id, goods_attr_id: a line's spec and price; a line of the same goods and new spec takes it over. */
    static Object updateSpec(StubServer.Req req) {
        JsonArray lines = basketOf(req.session(), req.p("rec_id"));
        if (lines == null) return StubServer.fail("该商品已不在购物车中");
        JsonObject line = line(lines, req.p("rec_id"));
        JsonObject g = Catalog.goods(StubServer.str(line, "goods_id"));
        if (Catalog.specIds(g, req.p("goods_attr_id")).isEmpty() && !g.getAsJsonArray("specs").isEmpty()) return StubServer.fail("请选择规格");
        List<String> specs = fullSpec(g, req.p("goods_attr_id"));
        line.addProperty("goods_attr_id", String.join(",", specs));
        line.addProperty("goods_attr", Catalog.specText(g, specs));
        line.addProperty("goods_price", Catalog.money(Catalog.price(g, specs, StubServer.str(line, "is_festival").equals("1"))));
        for (JsonElement e : lines) {
            JsonObject o = e.getAsJsonObject();
            if (o != line && same(o, line)) {
                // the same goods and spec already has a line: it takes this one's number
                o.addProperty("goods_number", String.valueOf(Integer.parseInt(StubServer.str(o, "goods_number"))
                        + Integer.parseInt(StubServer.str(line, "goods_number"))));
                lines.remove(line);
                break;
            }
        }
        return StubServer.ok();
    }

    // ---- user.php
    /** GET goods_id: adds the goods to the front of user.collection; already there: status 0 "已经存在". */
    static Object collect(StubServer.Req req) {
        JsonObject user = req.user();
        if (user == null) return StubServer.fail("请先登录");
        String id = req.p("goods_id");
        if (Catalog.goods(id) == null) return StubServer.fail("该商品不存在或已下架");
        if (Catalog.collected(user, id)) return StubServer.fail("该商品已经存在于您的收藏夹中");
        JsonArray list = new JsonArray();
        list.add(id);
        list.addAll(StubServer.arr(user, "collection"));
        user.add("collection", list);
        JsonObject answer = StubServer.ok();
        answer.addProperty("msg", "收藏成功");
        return answer;
    }
}
