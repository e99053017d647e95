import com.google.gson.JsonObject;

/** index.php: the app's settings and the home page. */
final class HomeApi {

    static void register() {
        StubServer.on("index.php", "app_config", req -> {
            JsonObject config = new JsonObject();
            config.addProperty("is_show_pay_success_qr_code", StubServer.str(StubServer.data.getAsJsonObject("config"), "is_show_pay_success_qr_code"));
            JsonObject data = new JsonObject();
            data.add("config", config);
            return StubServer.ok(data);
        });
    }
}
