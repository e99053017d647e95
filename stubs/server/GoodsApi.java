import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/** goods.php: the goods page (with spec and festival repricing) and its delivery-area picker; address.php's region picker; user.php footmark_list. */
final class GoodsApi {

    static void register() {
        StubServer.on("goods.php", "index", GoodsApi::index);
        // delivery-area picker of the goods page (POST): the list follows city_id, then province_id
        StubServer.on("goods.php", "get_region_list", req -> StubServer.ok(Catalog.regionLists(req.p("province_id"), req.p("city_id"))));
        // the address form's picker (POST), same lists
        StubServer.on("address.php", "get_ajax_region", req -> StubServer.ok(Catalog.regionLists(req.p("province_id"), req.p("city_id"))));
        // browsing history of the me tab: the goods of ids (the app's own list), in that order
        StubServer.on("user.php", "footmark_list", req -> {
            JsonObject data = new JsonObject();
            data.add("goods_list", Catalog.cards(Catalog.goods(List.of(req.p("ids").split(","))), Catalog::collect));
            return StubServer.ok(data);
        });
    }

    /**
     * goods.php?act=index&goods_id=[&is_festival=0|1][&spec_ids=a,b]: the goods page. With spec_ids
     * shop_price and festival_price_info are those of the chosen specs. A logged-in user's view
     * (without spec_ids) goes to the front of user.footprints.
     */
    static Object index(StubServer.Req req) {
        JsonObject g = Catalog.goods(req.p("goods_id")), user = req.user();
        JsonObject answer = StubServer.ok(null);
        answer.add("new_user_discount_info", Catalog.discountInfo(user));
        JsonObject data = new JsonObject(), goods = new JsonObject();
        data.add("goods", goods);
        answer.add("data", data);
        if (g == null) {
            // the page shows "该商品不存在或已过期" and closes on an empty shop_price
            goods.addProperty("goods_id", req.p("goods_id"));
            goods.addProperty("shop_price", "");
            answer.addProperty("msg", "该商品不存在或已下架");
            return answer;
        }
        String id = Catalog.id(g);
        if (user != null && !req.params.containsKey("spec_ids")) {
            JsonArray foot = StubServer.arr(user, "footprints");
            for (int i = foot.size() - 1; i >= 0; i--) if (foot.get(i).getAsString().equals(id)) foot.remove(i);
            JsonArray moved = new JsonArray();
            moved.add(id);
            for (int i = 0; i < foot.size() && i < 19; i++) moved.add(foot.get(i));
            user.add("footprints", moved);
        }
        List<String> specs = Catalog.specIds(g, req.p("spec_ids"));
        boolean festival = req.p("is_festival").equals("1");
        goods.addProperty("goods_id", id);
        goods.addProperty("goods_sn", StubServer.str(g, "goods_sn"));
        goods.addProperty("goods_name", StubServer.str(g, "goods_name"));
        goods.addProperty("goods_brief", StubServer.str(g, "brief"));
        goods.addProperty("goods_type_tag", StubServer.str(g, "tag"));
        goods.addProperty("goods_thumb", StubServer.str(g, "thumb"));
        goods.addProperty("goods_img", StubServer.str(g, "img"));
        goods.addProperty("shop_price", Catalog.money(Catalog.price(g, specs, festival)));
        goods.addProperty("market_price", StubServer.str(g, "market_price"));
        String promote = Catalog.promotePrice(g);
        goods.addProperty("promote_price", promote == null ? "" : promote);
        goods.addProperty("sales_count", StubServer.str(g, "sales"));
        goods.addProperty("min_number", String.valueOf(Catalog.minNumber(g)));
        goods.addProperty("goods_attr_id", String.join(",", specs));
        goods.addProperty("goods_attr", Catalog.specText(g, specs));
        goods.add("specification_sel", Catalog.specSel(g));
        goods.addProperty("is_collect", Catalog.collected(user, id) ? "1" : "0");
        for (String k : new String[]{"delivery_date_tip", "special_description", "flower_mean"}) goods.addProperty(k, StubServer.str(g, k));
        goods.add("gallery", gallery(g));
        goods.addProperty("goods_desc", StubServer.str(g, "desc"));
        goods.add("goods_like_list", Catalog.cards(Catalog.like(g, 6), Catalog::goodIndex));
        goods.add("properties", properties(g));

        JsonObject fest = new JsonObject(), cfg = Catalog.config().getAsJsonObject("festival");
        fest.addProperty("festival_open", Catalog.hasFestival(g) ? "true" : "false");
        fest.add("festival_price_now", festivalPrice(StubServer.str(cfg, "now_title"), Catalog.price(g, specs, true), "1"));
        fest.add("festival_price_old", festivalPrice(StubServer.str(cfg, "old_title"), Catalog.price(g, specs, false), "0"));
        goods.add("festival_price_info", fest);

        JsonArray groups = new JsonArray();
        for (List<JsonObject> members : Catalog.groups(g)) {
            JsonObject grp = new JsonObject();
            grp.add("goods_list", Catalog.cards(members, Catalog::recommend));
            groups.add(grp);
        }
        data.add("group_list", groups);
        JsonObject text = StubServer.data.getAsJsonObject("group_text");
        data.addProperty("group_title", StubServer.str(text, "title"));
        data.addProperty("group_subtitle1", StubServer.str(text, "subtitle1"));
        data.addProperty("group_subtitle2", StubServer.str(text, "subtitle2"));
        return answer;
    }

    static JsonObject festivalPrice(String title, double price, String flag) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("price", Catalog.money(price));
        o.addProperty("is_festival_price", flag);
        return o;
    }

    /** [{img_url, thumb_url}] of the goods' gallery. */
    static JsonArray gallery(JsonObject g) {
        JsonArray out = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("gallery")) {
            JsonObject o = new JsonObject();
            o.addProperty("img_url", e.getAsString());
            o.addProperty("thumb_url", e.getAsString().replace(".jpg", "_thumb.jpg"));
            out.add(o);
        }
        return out;
    }

    /** The app's properties: {group: {"1": {name, value}, ...}, ...} from the catalogue's {group: {name: value}}. */
    static JsonObject properties(JsonObject g) {
        JsonObject out = new JsonObject();
        for (String group : g.getAsJsonObject("properties").keySet()) {
            JsonObject rows = new JsonObject(), src = g.getAsJsonObject("properties").getAsJsonObject(group);
            int n = 0;
            for (String name : src.keySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("name", name);
                row.addProperty("value", StubServer.str(src, name));
                rows.add(String.valueOf(++n), row);
            }
            out.add(group, rows);
        }
        return out;
    }
}
