import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;

/** index.php: the app's settings, the home page and its lists; category.php index: the category tab. */
final class HomeApi {

    static void register() {
        StubServer.on("index.php", "app_config", req -> {
            JsonObject config = new JsonObject();
            config.addProperty("is_show_pay_success_qr_code", StubServer.str(StubServer.data.getAsJsonObject("config"), "is_show_pay_success_qr_code"));
            JsonObject data = new JsonObject();
            data.add("config", config);
            return StubServer.ok(data);
        });
        StubServer.on("index.php", "app_index", HomeApi::appIndex);
        // the coupon image and the red packet: the field's coupons, once per user
        StubServer.on("index.php", "receive_bonus", req -> {
            JsonObject user = req.user();
            if (user == null) return StubServer.fail("请先登录");
            if (StubServer.str(user, "phone").isEmpty()) return StubServer.fail("请先绑定手机号");
            String field = Catalog.bonusField(req.p("field"));
            if (field == null || !Catalog.bonusFieldOpen(field)) return StubServer.fail("该红包活动已结束");
            if (Catalog.bonusReceived(user, field)) return StubServer.fail("您已领取过该红包");
            for (JsonObject type : Catalog.bonusTypes(field)) StubServer.arr(user, "bonuses").add(Catalog.newBonus(type, field));
            StubServer.obj(user, "bonus_fields").addProperty(field, Catalog.now());
            JsonObject o = StubServer.ok();
            o.addProperty("msg", "领取成功");
            return o;
        });
        // the new-user discount card (9折), once per user; app_index stops offering it
        StubServer.on("index.php", "receive_new_user_discount", req -> {
            JsonObject user = req.user();
            if (user == null) return StubServer.fail("请先登录");
            if (Catalog.discountClaimed(user)) return StubServer.fail("您已领取过新客9折卡");
            JsonObject card = new JsonObject();
            card.addProperty("status", "1");
            card.addProperty("receive_time", Catalog.now());
            card.addProperty("effective_date", LocalDate.now(Catalog.ZONE)
                    .plusDays(Catalog.config().getAsJsonObject("new_user_discount").get("valid_days").getAsInt() - 1).toString());
            user.add("new_user_discount", card);
            JsonObject o = StubServer.ok();
            o.addProperty("msg", "领取成功");
            return o;
        });
        // load-more of the home page: the like list after the part app_index showed; [] when done
        StubServer.on("index.php", "like_goods_list", req -> {
            int size = Catalog.conf("like_page_size", 6);
            JsonObject data = new JsonObject();
            data.add("goods_list", Catalog.cards(Catalog.page(likeList(), Math.max(req.i("page", 1), 1) + 1, size), Catalog::goodIndex));
            return StubServer.ok(data);
        });
        // "精致甄选" of the cart, the me tab and the empty order list: first by sort order, minus what the cart holds
        StubServer.on("index.php", "common_recommend_goods_list", req -> {
            List<JsonObject> list = Catalog.find("", "", "", "sort_order", "desc");
            JsonObject session = req.session();
            if (session.has("cart"))
                for (JsonElement l : session.getAsJsonArray("cart")) list.remove(Catalog.goods(StubServer.str(l.getAsJsonObject(), "goods_id")));
            JsonObject data = new JsonObject();
            data.add("goods_list", Catalog.cards(Catalog.page(list, 1, Catalog.conf("recommend_size", 10)), Catalog::goodIndex));
            return StubServer.ok(data);
        });
        StubServer.on("index.php", "app_version", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("versionCode", Catalog.conf("version_code", 1));
            data.addProperty("versionName", StubServer.str(Catalog.config(), "version_name"));
            return StubServer.ok(data);
        });
        // the category tab: by purpose and by flower
        StubServer.on("category.php", "index", req -> {
            JsonObject data = new JsonObject();
            for (String key : new String[]{"category_purpose", "category_flower"}) {
                JsonArray list = new JsonArray();
                for (JsonElement e : StubServer.data.getAsJsonArray(key)) {
                    JsonObject c = StubServer.copy(e.getAsJsonObject());
                    c.addProperty("name", StubServer.str(c, "text"));
                    list.add(c);
                }
                data.add(key, list);
            }
            return StubServer.ok(data);
        });
    }

    /** All goods in the order of the home page's like list (config home.like). */
    static List<JsonObject> likeList() {
        JsonObject like = home().getAsJsonObject("like");
        return Catalog.find("", "", "", StubServer.str(like, "order"), StubServer.str(like, "by"));
    }

    static JsonObject home() {
        return StubServer.data.getAsJsonObject("home");
    }

    static Object appIndex(StubServer.Req req) {
        JsonObject user = req.user(), home = home(), data = new JsonObject();
        // the floating red packet: the first bonus field this user (anyone, logged out) has not received
        JsonObject bonus = new JsonObject();
        String field = "";
        for (String f : StubServer.data.getAsJsonObject("bonus_fields").keySet()) {
            if (!Catalog.bonusReceived(user, f) && Catalog.bonusFieldOpen(f)) {
                field = f;
                break;
            }
        }
        if (user == null) field = Catalog.bonusField("") == null ? "" : Catalog.bonusField("");
        bonus.addProperty("is_show_bonus", field.isEmpty() ? "false" : "true");
        bonus.addProperty("field", field);
        data.add("bonus", bonus);
        data.addProperty("is_show_discount", Catalog.discountClaimed(user) ? "false" : "true");

        JsonArray banners = new JsonArray();
        for (JsonElement e : home.getAsJsonArray("banner_list")) {
            JsonObject b = entry(e.getAsJsonObject(), "title");
            if (!b.get("goods_id").getAsString().isEmpty())
                b.addProperty("goods_type_tag", StubServer.str(Catalog.goods(b.get("goods_id").getAsString()), "tag"));
            banners.add(b);
        }
        data.add("banner_list", banners);

        JsonObject fb = StubServer.copy(home.getAsJsonObject("festival_bonus"));
        fb.addProperty("is_show_bonus", Catalog.festivalOpen() && !Catalog.bonusReceived(user, StubServer.str(fb, "field")));
        data.add("festival_bonus", fb);

        for (String key : new String[]{"menu_list", "menu_tab2_list", "menu_big_list"}) {
            JsonArray list = new JsonArray();
            for (JsonElement e : home.getAsJsonArray(key)) list.add(entry(e.getAsJsonObject(), "text"));
            data.add(key, list);
        }
        JsonObject romantic = new JsonObject();
        JsonArray cells = new JsonArray();
        for (JsonObject g : Catalog.block(home.getAsJsonObject("romantic"))) {
            JsonObject cell = new JsonObject();
            cell.addProperty("goods_id", Catalog.id(g));
            cell.addProperty("goods_type_tag", StubServer.str(g, "tag"));
            cell.addProperty("img", StubServer.str(g, "thumb"));
            cell.addProperty("text", StubServer.str(g, "goods_name"));
            cell.addProperty("shop_price", Catalog.money(Catalog.basePrice(g, false)));
            cell.addProperty("type", "goods");
            for (String k : new String[]{"cid", "filter_attr", "order", "by", "page"}) cell.addProperty(k, "");
            cells.add(cell);
        }
        romantic.addProperty("img", StubServer.str(home.getAsJsonObject("romantic"), "img"));
        romantic.add("goods_list", cells);
        data.add("romantic", romantic);

        for (String key : new String[]{"festival_twitter", "special_offer", "new_product", "designer_duds", "limited_release",
                "recommended", "internet_celebrative_flower", "imported_flower", "new_goods"}) {
            data.add(key, goodType(home.getAsJsonObject(key)));
        }
        JsonObject like = new JsonObject();
        like.add("like_recommendation", Catalog.cards(Catalog.page(likeList(), 1, Catalog.conf("like_page_size", 6)), Catalog::goodIndex));
        data.add("like_recommendation", like);
        JsonObject config = new JsonObject();
        config.addProperty("service_tel", StubServer.str(Catalog.config(), "service_tel"));
        data.add("config", config);
        return StubServer.ok(data);
    }

    /** A banner or menu entry with every field the app reads present as a string ("" when not used). */
    static JsonObject entry(JsonObject src, String titleKey) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"img", "title", "text", "type", "url", "cid", "filter_attr", "order", "by", "page", "goods_id", "goods_type_tag"})
            o.addProperty(k, StubServer.str(src, k));
        o.addProperty(titleKey.equals("title") ? "text" : "title", StubServer.str(src, titleKey));
        if (o.get("type").getAsString().equals("category")) {
            if (o.get("filter_attr").getAsString().isEmpty()) o.addProperty("filter_attr", "0");
            if (o.get("order").getAsString().isEmpty()) o.addProperty("order", "sort_order");
            if (o.get("by").getAsString().isEmpty()) o.addProperty("by", "desc");
        }
        return o;
    }

    /** IndexBean.IndexGoodType: {zh, en, floor_img, goods_list:[GoodIndex], category:[{img, goods_id, goods_type_tag}]}, lists never null. */
    static JsonObject goodType(JsonObject spec) {
        JsonObject o = new JsonObject();
        o.addProperty("zh", StubServer.str(spec, "zh"));
        o.addProperty("en", StubServer.str(spec, "en"));
        o.addProperty("floor_img", StubServer.str(spec, "floor_img"));
        o.add("goods_list", Catalog.cards(Catalog.block(spec), Catalog::goodIndex));
        JsonArray category = new JsonArray();
        if (spec.has("category")) {
            for (JsonElement e : spec.getAsJsonArray("category")) {
                JsonObject c = StubServer.copy(e.getAsJsonObject());
                c.addProperty("goods_type_tag", StubServer.str(Catalog.goods(StubServer.str(c, "goods_id")), "tag"));
                category.add(c);
            }
        }
        o.add("category", category);
        return o;
    }
}
