/*
 * Registers four handlers with StubServer.on for the preserved-flower shop's home, paged list and
 * goods page, and for the living-flower subscription page. Each builds its answer from the
 * catalogue data through Catalog's card shapes, paging, prices and spec parsing, plus GoodsApi's
 * gallery and properties. The hot list, paged list and like list come from immortal, which keeps
 * only the goods tagged immortal_flower from Catalog.find, in the asked order.
 */
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The preserved-flower shop (immortal_flower/*.php: home, list, goods page) and the living-flower subscription page (express_life_flower/goods.php). */
final class FlowerApi {

    static final String IMMORTAL = "immortal_flower", EXPRESS = "express_living_flowr";

    static void register() {
        // the shop's home: banner, hot list, the featured new goods
        StubServer.on("immortal_flower/index.php", "index", req -> {
            JsonObject shop = StubServer.data.getAsJsonObject("immortal_flower"), data = new JsonObject();
            JsonArray banners = new JsonArray();
            for (JsonElement e : shop.getAsJsonArray("banner_list")) banners.add(StubServer.copy(e.getAsJsonObject()));
            data.add("banner_list", banners);
            JsonObject hotSpec = shop.getAsJsonObject("hot_goods"), hot = new JsonObject(), fresh = new JsonObject();
            List<JsonObject> all = immortal(StubServer.str(hotSpec, "order"), StubServer.str(hotSpec, "by"));
            hot.add("goods_list", Catalog.cards(Catalog.page(all, 1, hotSpec.get("size").getAsInt()), Catalog::yshCard));
            data.add("hot_goods_list", hot);
            fresh.add("goods_list", Catalog.cards(Catalog.goods(shop.getAsJsonArray("new_goods")), Catalog::yshCard));
            data.add("new_goods_list", fresh);
            JsonObject answer = StubServer.ok(data), user = req.user();
            JsonObject info = new JsonObject();
            info.addProperty("status", Catalog.discountClaimed(user) ? 1 : 0);
            info.addProperty("effective_date", StubServer.str(Catalog.discountInfo(user), "effective_date"));
            answer.add("new_user_discount_info", info);
            answer.addProperty("uid", user == null ? "" : StubServer.str(user, "uid"));
            return answer;
        });
        // the shop's list: order (sort_order, goods_id, sales_count, shop_price), by, page; [] past the end
        StubServer.on("immortal_flower/category.php", "goods_list", req -> {
            List<JsonObject> all = immortal(req.p("order"), req.p("by"));
            JsonObject data = new JsonObject();
            data.add("goods_list", Catalog.cards(Catalog.page(all, Math.max(req.i("page", 1), 1), Catalog.conf("ysh_page_size", 4)), Catalog::yshCard));
            return StubServer.ok(data);
        });
        // the preserved-flower goods page: the other goods of the shop as its like list
        StubServer.on("immortal_flower/goods.php", "index", req -> {
            JsonObject g = Catalog.goods(req.p("goods_id"));
            if (g == null) return StubServer.fail("该商品不存在或已下架");
            JsonObject goods = Catalog.yshCard(g);
            goods.addProperty("flower_mean", StubServer.str(g, "flower_mean"));
            goods.addProperty("goods_desc", StubServer.str(g, "desc"));
            goods.addProperty("min_number", String.valueOf(Catalog.minNumber(g)));
            goods.addProperty("is_collect", Catalog.collected(req.user(), Catalog.id(g)) ? "1" : "0");
            goods.add("gallery", GoodsApi.gallery(g));
            List<JsonObject> like = immortal("sales_count", "desc");
            like.remove(g);
            goods.add("goods_like_list", Catalog.cards(like, Catalog::yshCard));
            goods.add("properties", GoodsApi.properties(g));
            JsonObject data = new JsonObject();
            data.add("goods", goods);
            return StubServer.ok(data);
        });
        // the living-flower subscription (the one express_living_flowr goods, or goods_id): spec_ids reprices
        StubServer.on("express_life_flower/goods.php", "index", req -> {
            JsonObject g = req.p("goods_id").isEmpty() ? Catalog.goodsOfTag(EXPRESS) : Catalog.goods(req.p("goods_id"));
            if (g == null) return StubServer.fail("该商品不存在或已下架");
            List<String> specs = Catalog.specIds(g, req.p("spec_ids"));
            JsonObject goods = new JsonObject();
            goods.addProperty("goods_id", Catalog.id(g));
            goods.addProperty("goods_name", StubServer.str(g, "goods_name"));
            goods.addProperty("goods_thumb", StubServer.str(g, "thumb"));
            goods.addProperty("goods_img", StubServer.str(g, "img"));
            goods.addProperty("shop_price", Catalog.money(Catalog.price(g, specs, false)));
            goods.addProperty("market_price", StubServer.str(g, "market_price"));
            goods.addProperty("min_number", String.valueOf(Catalog.minNumber(g)));
            goods.addProperty("goods_attr_id", String.join(",", specs));
            goods.addProperty("goods_attr", Catalog.specText(g, specs));
            goods.add("specification_sel", Catalog.specSel(g));
            goods.addProperty("goods_desc", StubServer.str(g, "desc"));
            goods.add("gallery", GoodsApi.gallery(g));
            JsonObject data = new JsonObject();
            data.add("goods", goods);
            return StubServer.ok(data);
        });
    }

    /** The preserved-flower shop's goods (type tag immortal_flower) in an order. */
    static List<JsonObject> immortal(String order, String by) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : Catalog.find("", "", "", order, by)) if (StubServer.str(g, "tag").equals(IMMORTAL)) out.add(g);
        return out;
    }
}
