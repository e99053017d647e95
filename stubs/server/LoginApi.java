import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Sign-in and account: the image captcha, SMS codes, SMS login, token (one-tap) login, WeChat login and the phone
 * binding of a WeChat account, logout and deleting the account. Users and sessions follow the state schema:
 * {uid, phone, user_name, reg_time, wechat_openid, is_app_wechat_user, ...}.
 */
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
        u.addProperty("is_app_wechat_user", "0");
        StubServer.users.put(uid, u);
        return u;
    }

    /** The user of the WeChat account, made on its first WeChat login (no phone until it is bound). */
    static JsonObject userByWechat(String openid) {
        for (JsonObject u : StubServer.users.values()) {
            if (openid.equals(StubServer.str(u, "wechat_openid"))) return u;
        }
        JsonObject u = new JsonObject();
        String uid = String.valueOf(StubServer.nextId("user"));
        u.addProperty("uid", uid);
        u.addProperty("phone", "");
        u.addProperty("reg_time", System.currentTimeMillis() / 1000);
        u.addProperty("user_name", "微信用户" + uid);
        u.addProperty("wechat_openid", openid);
        u.addProperty("is_app_wechat_user", "1");
        StubServer.users.put(uid, u);
        return u;
    }

    /** Another user than this one who holds the phone, or null. */
    private static JsonObject phoneHolder(String phone, JsonObject self) {
        for (JsonObject u : StubServer.users.values()) {
            if (u != self && phone.equals(StubServer.str(u, "phone"))) return u;
        }
        return null;
    }

    /** Makes an SMS code for the phone and shows it where the phone's owner reads it. */
    private static JsonObject sendSms(StubServer.Req req, String phone, String purpose) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        JsonObject sms = new JsonObject();
        sms.addProperty("phone", phone);
        sms.addProperty("code", code);
        sms.addProperty("purpose", purpose);
        sms.addProperty("time", System.currentTimeMillis() / 1000);
        req.session().add("sms", sms);
        StubServer.tell("sms:" + phone, code);
        JsonObject o = StubServer.ok();
        o.addProperty("msg", "验证码已发送");
        return o;
    }

    /** Whether the session's SMS code was sent to this phone for this purpose and is the one given; a match uses it up. */
    private static boolean smsMatches(StubServer.Req req, String phone, String purpose) {
        JsonObject s = req.session();
        JsonObject sms = StubServer.obj(s, "sms");
        if (!phone.equals(StubServer.str(sms, "phone")) || !purpose.equals(StubServer.str(sms, "purpose"))
                || !req.p("captcha").equals(StubServer.str(sms, "code"))) {
            return false;
        }
        s.remove("sms");
        return true;
    }

    /** A login answer: status 1, msg, uid, data {act_type, extra fields}. */
    private static JsonObject loggedIn(StubServer.Req req, JsonObject u, String actType, JsonObject data) {
        req.session().addProperty("uid", StubServer.str(u, "uid"));
        data.addProperty("act_type", actType);
        JsonObject o = StubServer.ok(data);
        o.addProperty("msg", "登录成功");
        o.addProperty("uid", StubServer.str(u, "uid"));
        return o;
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
            return sendSms(req, phone, "login");
        });
        StubServer.on("user.php", "app_ajax_quick_login", req -> {
            String phone = req.p("mobile_phone");
            if (!smsMatches(req, phone, "login")) return StubServer.fail("短信验证码错误");
            boolean known = StubServer.users.values().stream().anyMatch(u -> phone.equals(StubServer.str(u, "phone")));
            return loggedIn(req, userByPhone(phone), known ? "login" : "register", new JsonObject());
        });
        // one-tap login: the token the app keeps (SecInfor user_token) is the uid of its last token login
        StubServer.on("user.php", "token_login", req -> {
            JsonObject u = StubServer.users.get(req.p("user_token"));
            if (u == null) return StubServer.fail("登录已失效，请使用其他方式登录");
            return loggedIn(req, u, "login", new JsonObject());
        });
        // WeChat login: the code stands for the WeChat account that authorized (WeChat's code exchange, done here
        // without WeChat): its text up to the first "-" names that account, e.g. "wx16-1", "wx16-2" are both "wx16".
        StubServer.on("user.php", "app_wechat_login_authorize", req -> {
            String code = req.p("code");
            if (code.isEmpty()) return StubServer.fail("微信授权失败");
            String openid = "o_" + code.split("-", 2)[0];
            boolean known = StubServer.users.values().stream().anyMatch(u -> openid.equals(StubServer.str(u, "wechat_openid")));
            JsonObject u = userByWechat(openid);
            JsonObject data = new JsonObject();
            data.addProperty("is_binding_account", StubServer.str(u, "phone").isEmpty() ? "false" : "true");
            return loggedIn(req, u, known ? "login" : "register", data);
        });
        // binding a phone to the logged-in (WeChat) account, or changing it
        StubServer.on("user.php", "app_send_sms_wechat_binding", req -> {
            JsonObject u = req.user();
            if (u == null) return StubServer.fail("请先登录");
            String phone = req.p("mobile_phone");
            if (!phone.matches("1[3-9]\\d{9}")) return StubServer.fail("手机号码格式不正确");
            if (phoneHolder(phone, u) != null) return StubServer.fail("该手机号已绑定其他账号");
            return sendSms(req, phone, "binding");
        });
        StubServer.on("user.php", "app_ajax_wechat_binding", req -> {
            JsonObject u = req.user();
            if (u == null) return StubServer.fail("请先登录");
            String phone = req.p("mobile_phone");
            if (!smsMatches(req, phone, "binding")) return StubServer.fail("短信验证码错误");
            if (phoneHolder(phone, u) != null) return StubServer.fail("该手机号已绑定其他账号");
            u.addProperty("phone", phone);
            JsonObject o = StubServer.ok();
            o.addProperty("msg", "绑定成功");
            return o;
        });
        StubServer.on("user.php", "logout", req -> {
            req.session().remove("uid");
            JsonObject o = StubServer.ok();
            o.addProperty("msg", "退出成功");
            return o;
        });
        // the user is gone, and every session signed in as them ends
        StubServer.on("user.php", "del_user", req -> {
            JsonObject u = req.user();
            if (u == null) return StubServer.fail("请先登录");
            String uid = StubServer.str(u, "uid");
            StubServer.users.remove(uid);
            for (JsonObject s : StubServer.sessions.values()) {
                if (uid.equals(StubServer.str(s, "uid"))) s.remove("uid");
            }
            JsonObject o = StubServer.ok();
            o.addProperty("msg", "注销成功");
            return o;
        });
    }
}
