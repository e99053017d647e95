import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Random;

import javax.imageio.ImageIO;

/** Sign-in: the image captcha, SMS codes, SMS login. Users and sessions follow the state schema: {uid, phone, user_name, reg_time, ...}. */
final class LoginApi {

    private static final Random random = new Random();

    /** The user with this phone, made on first sign-in. */
    static JsonObject userByPhone(String phone) {
        for (JsonObject u : StubServer.users.values()) {
            if (phone.equals(StubServer.str(u, "phone"))) return u;
        }
        JsonObject u = new JsonObject();
        String uid = String.valueOf(StubServer.nextId("user"));
        u.addProperty("uid", uid);
        u.addProperty("phone", phone);
        u.addProperty("reg_time", System.currentTimeMillis() / 1000);
        u.addProperty("user_name", "花友" + phone.substring(phone.length() - 4));
        StubServer.users.put(uid, u);
        return u;
    }

    static void register() {
        // the image captcha of the session (the app loads it without its cookie: the openid parameter names the session)
        StubServer.page("/captcha.html", req -> {
            String code = String.valueOf(1000 + random.nextInt(9000));
            req.session().addProperty("captcha", code);
            StubServer.tell("captcha:" + req.sid, code);
            BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 100, 40);
            g.setColor(Color.DARK_GRAY);
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
            g.drawString(code, 18, 30);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            return new StubServer.Page("image/png", png.toByteArray());
        });
        StubServer.on("user.php", "app_send_sms_login", req -> {
            String phone = req.p("mobile_phone");
            if (!phone.matches("1[3-9]\\d{9}")) return StubServer.fail("手机号码格式不正确");
            JsonObject s = req.session();
            if (req.p("verify").isEmpty() || !req.p("verify").equalsIgnoreCase(StubServer.str(s, "captcha"))) {
                return StubServer.fail("图片验证码错误");
            }
            s.remove("captcha");
            String code = String.format("%06d", random.nextInt(1_000_000));
            JsonObject sms = new JsonObject();
            sms.addProperty("phone", phone);
            sms.addProperty("code", code);
            sms.addProperty("purpose", "login");
            sms.addProperty("time", System.currentTimeMillis() / 1000);
            s.add("sms", sms);
            StubServer.tell("sms:" + phone, code);
            JsonObject o = StubServer.ok();
            o.addProperty("msg", "验证码已发送");
            return o;
        });
        StubServer.on("user.php", "app_ajax_quick_login", req -> {
            JsonObject s = req.session();
            String phone = req.p("mobile_phone");
            JsonObject sms = StubServer.obj(s, "sms");
            if (!phone.equals(StubServer.str(sms, "phone")) || !"login".equals(StubServer.str(sms, "purpose"))
                    || !req.p("captcha").equals(StubServer.str(sms, "code"))) {
                return StubServer.fail("短信验证码错误");
            }
            s.remove("sms");
            boolean known = StubServer.users.values().stream().anyMatch(u -> phone.equals(StubServer.str(u, "phone")));
            JsonObject u = userByPhone(phone);
            s.addProperty("uid", StubServer.str(u, "uid"));
            JsonObject data = new JsonObject();
            data.addProperty("act_type", known ? "login" : "register");
            JsonObject o = StubServer.ok(data);
            o.addProperty("msg", "登录成功");
            o.addProperty("uid", StubServer.str(u, "uid"));
            return o;
        });
    }
}
