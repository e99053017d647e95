import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * address.php: the user's addresses (list, default_address, del_address, add_address), kept in
 * user.addresses as the state schema says: {address_id, consignee, tel, province, city, district,
 * address (street only), buyer_name, buyer_tel, is_default (boolean, exactly one true)}.
 * The region picker's get_ajax_region is GoodsApi's.
 */
final class AddressApi {

    static void register() {
        StubServer.on("address.php", "list", AddressApi::list);
        StubServer.on("address.php", "default_address", AddressApi::setDefault);
        StubServer.on("address.php", "del_address", AddressApi::delete);
        StubServer.on("address.php", "add_address", AddressApi::save);
    }

    /** The user's address with this id, or null. */
    static JsonObject find(JsonObject user, String id) {
        for (JsonElement e : StubServer.arr(user, "addresses"))
            if (StubServer.str(e.getAsJsonObject(), "address_id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** The user's default address, or null when there is none. */
    static JsonObject defaultAddress(JsonObject user) {
        if (user == null) return null;
        for (JsonElement e : StubServer.arr(user, "addresses"))
            if (e.getAsJsonObject().get("is_default").getAsBoolean()) return e.getAsJsonObject();
        return null;
    }

    /** An address as address.php list answers it: the record plus addr_info = region names + street. */
    static JsonObject view(JsonObject a) {
        JsonObject o = StubServer.copy(a);
        o.addProperty("addr_info", Catalog.regionNames(StubServer.str(a, "province"), StubServer.str(a, "city"),
                StubServer.str(a, "district")) + StubServer.str(a, "address"));
        return o;
    }

    static Object list(StubServer.Req req) {
        JsonObject user = req.user();
        if (user == null) return StubServer.fail("请先登录");
        JsonArray out = new JsonArray();
        for (JsonElement e : StubServer.arr(user, "addresses")) out.add(view(e.getAsJsonObject()));
        JsonObject data = new JsonObject();
        data.add("address_list", out);
        return StubServer.ok(data);
    }

    static Object setDefault(StubServer.Req req) {
        JsonObject user = req.user();
        if (user == null) return StubServer.fail("请先登录");
        JsonObject a = find(user, req.p("address_id"));
        if (a == null) return StubServer.fail("地址不存在");
        for (JsonElement e : StubServer.arr(user, "addresses")) e.getAsJsonObject().addProperty("is_default", false);
        a.addProperty("is_default", true);
        JsonObject o = StubServer.ok();
        o.addProperty("msg", "设置成功");
        return o;
    }

    static Object delete(StubServer.Req req) {
        JsonObject user = req.user();
        if (user == null) return StubServer.fail("请先登录");
        JsonObject a = find(user, req.p("address_id"));
        if (a == null) return StubServer.fail("地址不存在");
        JsonArray all = StubServer.arr(user, "addresses");
        all.remove(a);
        if (a.get("is_default").getAsBoolean() && !all.isEmpty()) all.get(0).getAsJsonObject().addProperty("is_default", true);
        JsonObject o = StubServer.ok();
        o.addProperty("msg", "删除成功");
        return o;
    }

    /** add_address: address_id "0" (or none) adds, else updates that address. */
    static Object save(StubServer.Req req) {
        JsonObject user = req.user();
        if (user == null) return StubServer.fail("请先登录");
        for (String k : new String[]{"consignee", "tel", "address", "buyer_name", "buyer_tel"})
            if (req.p(k).trim().isEmpty()) return StubServer.fail("地址信息不完整");
        if (!req.p("tel").matches("1\\d{10}") || !req.p("buyer_tel").matches("1\\d{10}")) return StubServer.fail("手机号码格式不正确");
        String p = req.p("province_id"), c = req.p("city_id"), d = req.p("district_id");
        if (!Catalog.regionParent(p).equals("0") || !Catalog.regionParent(c).equals(p) || !Catalog.regionParent(d).equals(c))
            return StubServer.fail("请选择地址");
        String id = req.p("address_id");
        JsonArray all = StubServer.arr(user, "addresses");
        JsonObject a;
        if (id.isEmpty() || id.equals("0")) {
            a = new JsonObject();
            a.addProperty("address_id", String.valueOf(StubServer.nextId("address")));
            a.addProperty("is_default", all.isEmpty());
            all.add(a);
        } else {
            a = find(user, id);
            if (a == null) return StubServer.fail("地址不存在");
        }
        a.addProperty("consignee", req.p("consignee"));
        a.addProperty("tel", req.p("tel"));
        a.addProperty("province", p);
        a.addProperty("city", c);
        a.addProperty("district", d);
        a.addProperty("address", req.p("address"));
        a.addProperty("buyer_name", req.p("buyer_name"));
        a.addProperty("buyer_tel", req.p("buyer_tel"));
        JsonObject o = StubServer.ok();
        o.addProperty("msg", id.isEmpty() || id.equals("0") ? "添加成功" : "修改成功");
        o.addProperty("address_id", StubServer.str(a, "address_id"));
        return o;
    }
}
