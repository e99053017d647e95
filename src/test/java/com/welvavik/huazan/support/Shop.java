package com.welvavik.huazan.support;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.welvavik.huazan.R;
import com.welvavik.huazan.base.App;
import com.welvavik.huazan.jd.percenter.loginpho.Login_per;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.HttpTask;

/** What the tests share: a device with network, and waiting for the replacement server's answers. */
public final class Shop {

    /** Gives the device a network with internet, as BaseActivity checks (Robolectric's default has none). */
    public static void online() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities nc = ShadowNetworkCapabilities.newInstance();
        shadowOf(nc).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
    }

    /** Runs the main looper until the condition holds (answers arrive there), for at most 30 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for the replacement server");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Waits until no request of the app (xUtils runs them all) is under way and every answer has been handled:
     * quiet at two looks 10 ms apart, as a request sent by an answer is queued before the next look.
     */
    public static void settle() {
        ThreadPoolExecutor http = ((PriorityExecutor) ReflectionHelpers.getStaticField(HttpTask.class, "HTTP_EXECUTOR")).getThreadPoolExecutor();
        int[] quiet = {0};
        await(() -> (quiet[0] = http.getActiveCount() == 0 && http.getQueue().isEmpty()
                && shadowOf(Looper.getMainLooper()).isIdle() ? quiet[0] + 1 : 0) >= 2);
    }

    /** A code the replacement server shows where its reader would see it: "sms" by phone, "captcha" by session. */
    public static String code(String kind, String key) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://app2.shop.example/__stub/" + kind + "?"
                    + (kind.equals("sms") ? "phone=" : "sid=") + key).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Asks the server in this device's session (its PHPSESSID), for state that other screens make
     * (an address, a coupon pack, an order to pay), or a page: e.g. call("/api_mobile/address.php?act=list").
     * Returns the body.
     */
    public static String call(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://app2.shop.example" + pathAndQuery).openConnection();
            c.setRequestProperty("Cookie", "PHPSESSID=" + App.getInstance().getOpenId());
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in with this phone through the SMS login screen, as a user would; returns the uid. */
    public static String login(String phone) {
        Login_per screen = Robolectric.buildActivity(Login_per.class).setup().get();
        String sid = App.getInstance().getOpenId();
        await(() -> !code("captcha", sid).isEmpty());
        ((EditText) screen.findViewById(R.id.nlogin_edph)).setText(phone);
        ((EditText) screen.findViewById(R.id.etLoginImageCode)).setText(code("captcha", sid));
        ((CheckBox) screen.findViewById(R.id.ui_privacy_policy_check)).setChecked(true);
        String before = code("sms", phone); // a phone that signed in before still shows its last code
        screen.findViewById(R.id.nlogin_teget).performClick();
        await(() -> !code("sms", phone).equals(before));
        ((EditText) screen.findViewById(R.id.nlogin_edyzm)).setText(code("sms", phone));
        screen.findViewById(R.id.nlogin_telog).performClick();
        await(() -> App.getInstance().isLogin());
        return App.getInstance().getUid();
    }
}
