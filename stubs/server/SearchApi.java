import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** category.php: the search page's rankings and hot words, the goods lists (category, filter, keywords), the filter groups. */
final class SearchApi {

    static void register() {
        // the search page: one best-seller list per search.lists entry (flower_list, cake_list), hot words
        StubServer.on("category.php", "search", req -> {
            JsonObject search = StubServer.data.getAsJsonObject("search"), data = new JsonObject();
            JsonArray titles = new JsonArray();
            for (JsonElement e : search.getAsJsonArray("lists")) {
                JsonObject l = e.getAsJsonObject();
                List<JsonObject> goods = Catalog.find(StubServer.str(l, "cid"), "", "", "sales_count", "desc");
                data.add(StubServer.str(l, "key"), Catalog.cards(Catalog.page(goods, 1, l.get("size").getAsInt()), Catalog::goodList));
                titles.add(StubServer.str(l, "title"));
            }
            data.add("list_titles", titles);
            data.add("hot_words", StubServer.copy(search.getAsJsonArray("hot_words")));
            return StubServer.ok(data);
        });
        // goodslist1 (category, filter) and goodslist2 (keywords): one page of GoodList cards; [] past the end
        StubServer.on("category.php", "goods_list", req -> {
            List<JsonObject> all = Catalog.find(req.p("cid"), req.p("filter_attr"), req.p("keywords"), req.p("order"), req.p("by"));
            int size = Catalog.conf("page_size", 10);
            JsonObject data = new JsonObject();
            data.add("goods_list", Catalog.cards(Catalog.page(all, Math.max(req.i("page", 1), 1), size), Catalog::goodList));
            data.addProperty("record_count", all.size());
            data.addProperty("page_count", (all.size() + size - 1) / size);
            return StubServer.ok(data);
        });
        // the filter drawer of goodslist1: the category's filter groups ([] when it has none);
        // shaixuan (search results, cid ""/"0" = all goods): every category's groups, merged by name
        StubServer.on("category.php", "get_filter_attr_list", req -> {
            boolean all = req.p("cid").isEmpty() || req.p("cid").equals("0");
            if (!all && Catalog.category(req.p("cid")) == null)
                return StubServer.fail("分类不存在");
            JsonObject data = new JsonObject();
            data.add("all_attr_list", all ? allFilterAttrs() : Catalog.filterAttrList(req.p("cid")));
            return StubServer.ok(data);
        });
    }

    static JsonArray allFilterAttrs() {
        Map<String, JsonArray> byName = new LinkedHashMap<>();
        for (JsonElement c : StubServer.data.getAsJsonArray("categories"))
            for (JsonElement e : Catalog.filterAttrList(StubServer.str(c.getAsJsonObject(), "cid"))) {
                JsonObject grp = e.getAsJsonObject();
                JsonArray into = byName.computeIfAbsent(StubServer.str(grp, "filter_attr_name"), k -> new JsonArray());
                for (JsonElement a : grp.getAsJsonArray("attr_list")) if (!into.contains(a)) into.add(a);
            }
        JsonArray out = new JsonArray();
        byName.forEach((name, attrs) -> {
            JsonObject grp = new JsonObject();
            grp.addProperty("filter_attr_name", name);
            grp.add("attr_list", attrs);
            out.add(grp);
        });
        return out;
    }
}
