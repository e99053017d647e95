import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/**
 * Reading helpers over the catalogue of stubs/data.json (StubServer.data): goods, prices with specs
 * and festival/promotion, the card shapes the app parses, category lists with filters, order and
 * paging, regions, coupon (bonus) types. Every area's handlers use these; the catalogue is never
 * changed and never handed out (each card is a new object).
 */
final class Catalog {

    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    static JsonObject config() {
        return StubServer.data.getAsJsonObject("config");
    }

    static int conf(String key, int fallback) {
        JsonElement e = config().get(key);
        return e == null ? fallback : e.getAsInt();
    }

    // ---- goods
    static List<JsonObject> goods() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : StubServer.data.getAsJsonArray("goods")) all.add(e.getAsJsonObject());
        return all;
    }

    /** The goods with this id, or null. */
    static JsonObject goods(String id) {
        for (JsonObject g : goods()) if (StubServer.str(g, "goods_id").equals(id)) return g;
        return null;
    }

    /** Goods by ids, in the given order, unknown ids left out. */
    static List<JsonObject> goods(Iterable<?> ids) {
        List<JsonObject> out = new ArrayList<>();
        for (Object o : ids) {
            JsonObject g = goods(o instanceof JsonElement e ? e.getAsString() : String.valueOf(o).trim());
            if (g != null && !out.contains(g)) out.add(g);
        }
        return out;
    }

    /** The one goods of a type tag, e.g. "express_living_flowr", or null. */
    static JsonObject goodsOfTag(String tag) {
        for (JsonObject g : goods()) if (StubServer.str(g, "tag").equals(tag)) return g;
        return null;
    }

    static String id(JsonObject g) {
        return StubServer.str(g, "goods_id");
    }

    static JsonObject category(String cid) {
        for (JsonElement e : StubServer.data.getAsJsonArray("categories"))
            if (StubServer.str(e.getAsJsonObject(), "cid").equals(cid)) return e.getAsJsonObject();
        return null;
    }

    static String attrName(String attrId) {
        return StubServer.str(StubServer.data.getAsJsonObject("attrs"), attrId);
    }

    // ---- prices
    static String today() {
        return LocalDate.now(ZONE).toString();
    }

    /** "yyyy-MM-dd" of a time in seconds. */
    static String date(long seconds) {
        return LocalDate.ofInstant(Instant.ofEpochSecond(seconds), ZONE).toString();
    }

    /** "yyyy-MM-dd HH:mm:ss" of a time in seconds. */
    static String time(long seconds) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZONE).format(Instant.ofEpochSecond(seconds));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v + 1e-9);
    }

    /** A price text ("199.00", "¥199", "") as a number, 0 when it is none. */
    static double num(String s) {
        try {
            return Double.parseDouble(s.replace("¥", "").replace("￥", "").trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static boolean festivalOpen() {
        JsonObject f = config().getAsJsonObject("festival");
        return f != null && f.get("open").getAsBoolean();
    }

    /** The promotion price while today lies in its dates, else null. */
    static String promotePrice(JsonObject g) {
        JsonObject p = g.getAsJsonObject("promote");
        if (p == null) return null;
        String t = today();
        return t.compareTo(StubServer.str(p, "start")) >= 0 && t.compareTo(StubServer.str(p, "end")) <= 0 ? StubServer.str(p, "price") : null;
    }

    /** Whether the goods has a festival price now (festival open and a price given). */
    static boolean hasFestival(JsonObject g) {
        return festivalOpen() && g.has("festival_price");
    }

    /** The price without specs: the festival price when asked for and on, else the promotion or shop price. */
    static double basePrice(JsonObject g, boolean festival) {
        if (festival && hasFestival(g)) return num(StubServer.str(g, "festival_price"));
        String promote = promotePrice(g);
        return num(promote != null ? promote : StubServer.str(g, "shop_price"));
    }

    /**
     * The goods' spec item ids among the given text ("12,13"; tolerant of ids run together, "1213",
     * as the app's spec joining gives with two groups), at most one per spec group (the last wins),
     * in the order of the groups.
     */
    static List<String> specIds(JsonObject g, String text) {
        Map<Integer, String> byGroup = new LinkedHashMap<>();
        List<String> known = new ArrayList<>();
        for (JsonElement s : g.getAsJsonArray("specs"))
            for (JsonElement it : s.getAsJsonObject().getAsJsonArray("items")) known.add(StubServer.str(it.getAsJsonObject(), "id"));
        for (String tok : text == null ? new String[0] : text.split("[,\\s]+")) {
            while (!tok.isEmpty()) {
                String hit = null;
                for (String k : known) if (tok.startsWith(k) && (hit == null || k.length() > hit.length())) hit = k;
                if (hit == null) break;
                byGroup.put(specGroup(g, hit), hit);
                tok = tok.substring(hit.length());
            }
        }
        List<String> out = new ArrayList<>();
        for (int i = 0; i < g.getAsJsonArray("specs").size(); i++) if (byGroup.containsKey(i)) out.add(byGroup.get(i));
        return out;
    }

    private static int specGroup(JsonObject g, String itemId) {
        JsonArray specs = g.getAsJsonArray("specs");
        for (int i = 0; i < specs.size(); i++)
            for (JsonElement it : specs.get(i).getAsJsonObject().getAsJsonArray("items"))
                if (StubServer.str(it.getAsJsonObject(), "id").equals(itemId)) return i;
        return -1;
    }

    private static JsonObject specItem(JsonObject g, String itemId) {
        for (JsonElement s : g.getAsJsonArray("specs"))
            for (JsonElement it : s.getAsJsonObject().getAsJsonArray("items"))
                if (StubServer.str(it.getAsJsonObject(), "id").equals(itemId)) return it.getAsJsonObject();
        return null;
    }

    /** Unit price of the goods with these spec items (ids of specIds) and festival choice. */
    static double price(JsonObject g, List<String> specIds, boolean festival) {
        double p = basePrice(g, festival);
        for (String id : specIds) {
            JsonObject it = specItem(g, id);
            if (it != null) p += num(StubServer.str(it, "price"));
        }
        return p;
    }

    /** The chosen specs as the cart and orders show them: "包装:豪华礼盒 贺卡:手写贺卡". */
    static String specText(JsonObject g, List<String> specIds) {
        StringBuilder sb = new StringBuilder();
        for (String id : specIds) {
            int grp = specGroup(g, id);
            if (grp < 0) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(StubServer.str(g.getAsJsonArray("specs").get(grp).getAsJsonObject(), "title")).append(':')
                    .append(StubServer.str(specItem(g, id), "label"));
        }
        return sb.toString();
    }

    /** The app's specification_sel: [{title, items:[{id, label, price}]}]. */
    static JsonArray specSel(JsonObject g) {
        return StubServer.copy(g.getAsJsonArray("specs"));
    }

    /**
     * A new cart line (the record of the STATE SCHEMA in /work/dev/SERVER.md) for the goods with these
     * spec items, quantity and festival choice; rec_id from the "rec" counter.
     */
    static JsonObject cartLine(JsonObject g, List<String> specIds, int number, boolean festival) {
        JsonObject l = new JsonObject();
        l.addProperty("rec_id", String.valueOf(StubServer.nextId("rec")));
        l.addProperty("goods_id", id(g));
        l.addProperty("goods_name", StubServer.str(g, "goods_name"));
        l.addProperty("goods_thumb", StubServer.str(g, "thumb"));
        l.addProperty("goods_type_tag", StubServer.str(g, "tag"));
        l.addProperty("goods_attr_id", String.join(",", specIds));
        l.addProperty("goods_attr", specText(g, specIds));
        l.addProperty("goods_price", money(price(g, specIds, festival)));
        l.addProperty("goods_number", String.valueOf(Math.max(number, minNumber(g))));
        l.addProperty("min_number", String.valueOf(minNumber(g)));
        l.addProperty("is_festival", festival && hasFestival(g) ? "1" : "0");
        l.addProperty("add_time", now());
        return l;
    }

    static int minNumber(JsonObject g) {
        return g.has("min_number") ? g.get("min_number").getAsInt() : 1;
    }

    // ---- card shapes
    /** bean GoodIndex (home, likes, recommendations): goods_id, goods_name, goods_thumb, shop_price, goods_type_tag, is_show_new_goods_tag. */
    static JsonObject goodIndex(JsonObject g) {
        JsonObject c = new JsonObject();
        c.addProperty("goods_id", id(g));
        c.addProperty("goods_name", StubServer.str(g, "goods_name"));
        c.addProperty("goods_thumb", StubServer.str(g, "thumb"));
        c.addProperty("shop_price", money(basePrice(g, false)));
        c.addProperty("market_price", StubServer.str(g, "market_price"));
        c.addProperty("goods_type_tag", StubServer.str(g, "tag"));
        c.addProperty("is_show_new_goods_tag", g.get("is_new").getAsBoolean());
        return c;
    }

    /** bean GoodList (category lists, search): GoodIndex's fields plus sales. */
    static JsonObject goodList(JsonObject g) {
        JsonObject c = goodIndex(g);
        c.addProperty("goods_sale_number", StubServer.str(g, "sales"));
        c.addProperty("goods_brief", StubServer.str(g, "brief"));
        return c;
    }

    /** The preserved-flower shop's goods item (YSHHomeModel / YSHListModel / YSHDetailsModel like list). */
    static JsonObject yshCard(JsonObject g) {
        JsonObject c = new JsonObject();
        c.addProperty("goods_id", id(g));
        c.addProperty("goods_sn", StubServer.str(g, "goods_sn"));
        c.addProperty("goods_name", StubServer.str(g, "goods_name"));
        c.addProperty("goods_thumb", StubServer.str(g, "thumb"));
        c.addProperty("goods_img", StubServer.str(g, "img"));
        c.addProperty("shop_price", money(basePrice(g, false)));
        c.addProperty("market_price", StubServer.str(g, "market_price"));
        String promote = promotePrice(g);
        c.addProperty("promote_price", promote == null ? "" : promote);
        c.addProperty("goods_sale_number", StubServer.str(g, "sales"));
        c.addProperty("brief", StubServer.str(g, "brief"));
        c.addProperty("type", StubServer.str(g, "tag"));
        return c;
    }

    /** GoodDetailBean.Group.Recommend (combination rows) and cart recommendations (ShopCartRecommond): id, name, thumb, shop_price, goods_type_tag. */
    static JsonObject recommend(JsonObject g) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id(g));
        c.addProperty("name", StubServer.str(g, "goods_name"));
        c.addProperty("thumb", StubServer.str(g, "thumb"));
        c.addProperty("shop_price", money(basePrice(g, false)));
        c.addProperty("goods_type_tag", StubServer.str(g, "tag"));
        return c;
    }

    /** GoodCollection.Collect (footprints, collection): GoodIndex's fields plus collection_id (= goods_id). */
    static JsonObject collect(JsonObject g) {
        JsonObject c = goodIndex(g);
        c.addProperty("collection_id", id(g));
        return c;
    }

    static JsonArray cards(List<JsonObject> goods, Function<JsonObject, JsonObject> shape) {
        JsonArray a = new JsonArray();
        for (JsonObject g : goods) a.add(shape.apply(g));
        return a;
    }

    // ---- lists
    private static boolean none(String s) {
        return s == null || s.isBlank() || s.equals("0") || s.equals("null");
    }

    /**
     * Goods of a category (cid ""/"0" = all) with the filter ("a.b.c": one attribute id per filter
     * group, "0" = any) and keywords (every word must appear in name, brief, category or an
     * attribute), ordered by order (sort_order, goods_id, sales_count, shop_price) and by (asc/desc).
     */
    static List<JsonObject> find(String cid, String filterAttr, String keywords, String order, String by) {
        List<String> need = new ArrayList<>();
        if (!none(filterAttr)) for (String a : filterAttr.split("\\.")) if (!none(a)) need.add(a.trim());
        String[] words = none(keywords) ? new String[0] : keywords.trim().toLowerCase(Locale.ROOT).split("\\s+");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : goods()) {
            if (!none(cid) && !StubServer.str(g, "cid").equals(cid.trim())) continue;
            List<String> attrs = new ArrayList<>();
            for (JsonElement a : g.getAsJsonArray("attrs")) attrs.add(a.getAsString());
            if (!attrs.containsAll(need)) continue;
            StringBuilder text = new StringBuilder(StubServer.str(g, "goods_name")).append(' ').append(StubServer.str(g, "brief"))
                    .append(' ').append(StubServer.str(category(StubServer.str(g, "cid")), "name"));
            for (String a : attrs) text.append(' ').append(attrName(a));
            String t = text.toString().toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) all &= t.contains(w);
            if (all) out.add(g);
        }
        out.sort(order(order, by));
        return out;
    }

    /** The app's orders: sort_order (default), goods_id (new), sales_count, shop_price; by "asc" or else desc; ties newest first. */
    static Comparator<JsonObject> order(String order, String by) {
        Function<JsonObject, Double> key = switch (order == null ? "" : order) {
            case "goods_id" -> g -> num(id(g));
            case "sales_count", "sales" -> g -> g.get("sales").getAsDouble();
            case "shop_price" -> g -> basePrice(g, false);
            default -> g -> g.get("sort_order").getAsDouble();
        };
        Comparator<JsonObject> c = Comparator.comparing(key);
        if (!"asc".equalsIgnoreCase(by)) c = c.reversed();
        return c.thenComparing(Comparator.comparing((JsonObject g) -> num(id(g))).reversed());
    }

    /** Page n (from 1) of size; [] past the end. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(page - 1, 0) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }

    /**
     * A list block of the catalogue: {"goods": [ids]} as given, or a query {"cid", "order", "by",
     * "new": only new goods, "promote": only goods on promotion, "size"}.
     */
    static List<JsonObject> block(JsonObject spec) {
        if (spec.has("goods")) return goods(spec.getAsJsonArray("goods"));
        List<JsonObject> all = find(StubServer.str(spec, "cid"), "", "", StubServer.str(spec, "order"), StubServer.str(spec, "by"));
        if (spec.has("new") && spec.get("new").getAsBoolean()) all.removeIf(g -> !g.get("is_new").getAsBoolean());
        if (spec.has("promote") && spec.get("promote").getAsBoolean()) all.removeIf(g -> promotePrice(g) == null);
        return spec.has("size") ? page(all, 1, spec.get("size").getAsInt()) : all;
    }

    /** Goods like this one (hot picks): best sellers of its category, then of the shop, never itself. */
    static List<JsonObject> like(JsonObject g, int n) {
        List<JsonObject> out = find(StubServer.str(g, "cid"), "", "", "sales_count", "desc");
        for (JsonObject o : find("", "", "", "sales_count", "desc")) if (!out.contains(o)) out.add(o);
        out.remove(g);
        return page(out, 1, n);
    }

    /** The combination offers holding the goods: each its goods with this one first. */
    static List<List<JsonObject>> groups(JsonObject g) {
        List<List<JsonObject>> out = new ArrayList<>();
        for (JsonElement e : StubServer.data.getAsJsonArray("groups")) {
            List<JsonObject> members = goods(e.getAsJsonObject().getAsJsonArray("goods"));
            if (!members.remove(g) || members.isEmpty()) continue;
            members.add(0, g);
            out.add(members);
        }
        return out;
    }

    /** category.php get_filter_attr_list's all_attr_list: per filter group {filter_attr_name, attr_list:[{filter_attr, attr_value}]}, "全部" (null) first. */
    static JsonArray filterAttrList(String cid) {
        JsonArray out = new JsonArray();
        JsonObject c = category(cid);
        if (c == null) return out;
        for (JsonElement f : c.getAsJsonArray("filter")) {
            JsonObject grp = new JsonObject();
            grp.addProperty("filter_attr_name", StubServer.str(f.getAsJsonObject(), "name"));
            JsonArray list = new JsonArray();
            JsonObject any = new JsonObject();
            any.add("filter_attr", null);
            any.addProperty("attr_value", "全部");
            list.add(any);
            for (JsonElement a : f.getAsJsonObject().getAsJsonArray("attrs")) {
                JsonObject o = new JsonObject();
                o.addProperty("filter_attr", a.getAsString());
                o.addProperty("attr_value", attrName(a.getAsString()));
                list.add(o);
            }
            grp.add("attr_list", list);
            out.add(grp);
        }
        return out;
    }

    // ---- regions
    /** The region with this id (province, city or district object of the catalogue), or null. */
    static JsonObject region(String id) {
        for (JsonElement p : StubServer.data.getAsJsonArray("regions")) {
            JsonObject po = p.getAsJsonObject();
            if (StubServer.str(po, "id").equals(id)) return po;
            for (JsonElement c : po.getAsJsonArray("cities")) {
                JsonObject co = c.getAsJsonObject();
                if (StubServer.str(co, "id").equals(id)) return co;
                for (JsonElement d : co.getAsJsonArray("districts"))
                    if (StubServer.str(d.getAsJsonObject(), "id").equals(id)) return d.getAsJsonObject();
            }
        }
        return null;
    }

    static String regionName(String id) {
        return StubServer.str(region(id), "name");
    }

    /** The parent id of a region ("0" for a province, "" if unknown). */
    static String regionParent(String id) {
        for (JsonElement p : StubServer.data.getAsJsonArray("regions")) {
            JsonObject po = p.getAsJsonObject();
            if (StubServer.str(po, "id").equals(id)) return "0";
            for (JsonElement c : po.getAsJsonArray("cities")) {
                JsonObject co = c.getAsJsonObject();
                if (StubServer.str(co, "id").equals(id)) return StubServer.str(po, "id");
                for (JsonElement d : co.getAsJsonArray("districts"))
                    if (StubServer.str(d.getAsJsonObject(), "id").equals(id)) return StubServer.str(co, "id");
            }
        }
        return "";
    }

    /**
     * One level of the region picker: city_id set → that city's districts ("district_list"), else
     * province_id set → its cities ("city_list"), else the provinces ("province_list"). Returns the
     * data object with all three lists, the unasked ones empty. Items: region_id, region_name,
     * parent_id, region_type (1 province, 2 city, 3 district), agency_id, is_delivery ("1"/"0").
     */
    static JsonObject regionLists(String provinceId, String cityId) {
        JsonObject data = new JsonObject();
        JsonArray provinces = new JsonArray(), cities = new JsonArray(), districts = new JsonArray();
        if (!none(cityId)) {
            JsonObject c = region(cityId);
            if (c != null && c.has("districts"))
                for (JsonElement d : c.getAsJsonArray("districts")) districts.add(regionItem(d.getAsJsonObject(), cityId, 3));
        } else if (!none(provinceId)) {
            JsonObject p = region(provinceId);
            if (p != null && p.has("cities"))
                for (JsonElement c : p.getAsJsonArray("cities")) cities.add(regionItem(c.getAsJsonObject(), provinceId, 2));
        } else {
            for (JsonElement p : StubServer.data.getAsJsonArray("regions")) provinces.add(regionItem(p.getAsJsonObject(), "0", 1));
        }
        data.add("province_list", provinces);
        data.add("city_list", cities);
        data.add("district_list", districts);
        return data;
    }

    private static JsonObject regionItem(JsonObject r, String parent, int type) {
        JsonObject o = new JsonObject();
        o.addProperty("region_id", StubServer.str(r, "id"));
        o.addProperty("region_name", StubServer.str(r, "name"));
        o.addProperty("parent_id", parent);
        o.addProperty("region_type", String.valueOf(type));
        o.addProperty("agency_id", "0");
        o.addProperty("is_delivery", deliverable(StubServer.str(r, "id")) ? "1" : "0");
        return o;
    }

    /** Whether the shop delivers to the region (no "delivery": false on it or above it). */
    static boolean deliverable(String id) {
        for (String r = id; !r.isEmpty() && !r.equals("0"); r = regionParent(r)) {
            JsonObject o = region(r);
            if (o == null) return false;
            if (o.has("delivery") && !o.get("delivery").getAsBoolean()) return false;
        }
        return !id.isEmpty();
    }

    /** Whether province, city and district are a real chain (each the parent of the next) and delivered to. */
    static boolean deliverable(String province, String city, String district) {
        return regionParent(province).equals("0") && regionParent(city).equals(province)
                && regionParent(district).equals(city) && deliverable(district);
    }

    /** "广东省广州市天河区" (no separators, as the address picker shows it). */
    static String regionNames(String province, String city, String district) {
        return regionName(province) + regionName(city) + regionName(district);
    }

    // ---- coupons (bonus)
    static JsonObject bonusType(String typeId) {
        for (JsonElement e : StubServer.data.getAsJsonArray("bonus_types"))
            if (StubServer.str(e.getAsJsonObject(), "type_id").equals(typeId)) return e.getAsJsonObject();
        return null;
    }

    /** The field of bonus_fields ("is_receive_qixi_bonus" ...); "", "null" or unknown → config.default_bonus_field. Null if none. */
    static String bonusField(String field) {
        JsonObject fields = StubServer.data.getAsJsonObject("bonus_fields");
        if (field != null && fields.has(field)) return field;
        String def = StubServer.str(config(), "default_bonus_field");
        return fields.has(def) ? def : null;
    }

    /** Whether a field of bonus_fields can be received now (a "festival" one only while the festival is open). */
    static boolean bonusFieldOpen(String field) {
        JsonObject f = StubServer.data.getAsJsonObject("bonus_fields").getAsJsonObject(field);
        return f != null && (!f.has("festival") || !f.get("festival").getAsBoolean() || festivalOpen());
    }

    /** The bonus types granted by a field of bonus_fields. */
    static List<JsonObject> bonusTypes(String field) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject f = StubServer.data.getAsJsonObject("bonus_fields").getAsJsonObject(field);
        if (f != null) for (JsonElement t : f.getAsJsonArray("types")) out.add(bonusType(t.getAsString()));
        return out;
    }

    /**
     * A new coupon held by a user (the bonus record of the STATE SCHEMA): bonus_id from the "bonus"
     * counter, bonus_sn, the type's name/category/money/min amount, valid from today for valid_days.
     */
    static JsonObject newBonus(JsonObject type, String field) {
        int n = StubServer.nextId("bonus");
        long now = now();
        JsonObject b = new JsonObject();
        b.addProperty("bonus_id", String.valueOf(n));
        b.addProperty("bonus_sn", String.valueOf(1000000000L + n));
        b.addProperty("type_id", StubServer.str(type, "type_id"));
        b.addProperty("type_name", StubServer.str(type, "type_name"));
        b.addProperty("type_category_name", StubServer.str(type, "type_category_name"));
        b.addProperty("type_money", StubServer.str(type, "type_money"));
        b.addProperty("min_amount", StubServer.str(type, "min_amount"));
        b.addProperty("use_start", date(now));
        b.addProperty("use_end", date(now + 86400L * (type.get("valid_days").getAsInt() - 1)));
        b.addProperty("field", field);
        b.addProperty("status", "unused");
        b.addProperty("order_id", "");
        b.addProperty("receive_time", now);
        return b;
    }

    /** A held coupon's state: 1 unused, 2 used, 3 expired (the user.php bonus tabs). */
    static int bonusState(JsonObject b) {
        if (StubServer.str(b, "status").equals("used")) return 2;
        return today().compareTo(StubServer.str(b, "use_end")) > 0 ? 3 : 1;
    }

    /** Whether a held coupon can pay towards goods of this amount now. */
    static boolean bonusUsable(JsonObject b, double goodsAmount) {
        return bonusState(b) == 1 && goodsAmount >= num(StubServer.str(b, "min_amount"));
    }

    /** The validity text the coupon lists show: "2025-08-01至2025-08-30". */
    static String bonusDeadline(JsonObject b) {
        return StubServer.str(b, "use_start") + "至" + StubServer.str(b, "use_end");
    }

    // ---- user state read by the catalogue answers (keys: /work/dev/SERVER.md)
    /** Whether the user (may be null) has collected the goods. */
    static boolean collected(JsonObject user, String goodsId) {
        if (user == null || !user.has("collection")) return false;
        for (JsonElement e : user.getAsJsonArray("collection")) if (e.getAsString().equals(goodsId)) return true;
        return false;
    }

    /** Whether the user (may be null) has claimed the new-user discount card. */
    static boolean discountClaimed(JsonObject user) {
        return user != null && user.has("new_user_discount") && StubServer.str(user.getAsJsonObject("new_user_discount"), "status").equals("1");
    }

    /** {status "0"/"1", effective_date} of the user's new-user discount card, as goods, cart and user.php index carry it. */
    static JsonObject discountInfo(JsonObject user) {
        JsonObject o = new JsonObject();
        boolean claimed = discountClaimed(user);
        o.addProperty("status", claimed ? "1" : "0");
        o.addProperty("effective_date", claimed ? StubServer.str(user.getAsJsonObject("new_user_discount"), "effective_date") : "");
        return o;
    }

    /** Whether the user (may be null) has received the bonuses of a field. */
    static boolean bonusReceived(JsonObject user, String field) {
        return user != null && user.has("bonus_fields") && user.getAsJsonObject("bonus_fields").has(field);
    }
}
