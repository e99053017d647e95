/*
 * Steps through SMS login in the order a user would. Empty fields get the screen's own messages.
 * Asking for a code with the terms unchecked opens the agreement dialog, and agreeing sends a
 * wrong image code that the server rejects. A correct image code brings an SMS code, and wrong,
 * missing and correct SMS codes are tried in turn. Shop.code reads back the current captcha for
 * the session id and the SMS code for the phone. Each server answer is awaited through the latest
 * toast text.
 */
package com.welvavik.huazan.jd.percenter.loginpho;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.welvavik.huazan.R;
import com.welvavik.huazan.base.App;
import com.welvavik.huazan.support.Shop;
import com.welvavik.huazan.utils.SharedPreferencesUtil;
import com.welvavik.huazan.view.AgreementDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Login_perTest {

    /**
     * Server answers arrive asynchronously, so a toast is awaited, while checks done on the screen
     * itself are asserted at once.
     */
    private static void toastIs(String text) {
        Shop.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void smsLogin_fieldsCheckedHere_codesCheckedByTheServer_thenSignedIn() {
        Shop.online();
        Login_per screen = Robolectric.buildActivity(Login_per.class).setup().get();
        // The captcha is keyed by the app's open id, and it is waited for before the first image
        // code is read.
        String sid = App.getInstance().getOpenId(), phone = "13500000011";
        Shop.await(() -> !Shop.code("captcha", sid).isEmpty());
        EditText ph = screen.findViewById(R.id.nlogin_edph), image = screen.findViewById(R.id.etLoginImageCode),
                sms = screen.findViewById(R.id.nlogin_edyzm);

        // empty phone, then empty image code: the screen's own messages, nothing sent
        screen.findViewById(R.id.nlogin_teget).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ph.setText(phone);
        screen.findViewById(R.id.nlogin_teget).performClick();
        assertEquals("请输入图片验证码", ShadowToast.getTextOfLatestToast());

        // terms not yet agreed: the agreement dialog; agreeing sends. A wrong image code: the server's message, a new image
        long second = System.currentTimeMillis() / 1000; // a new second, so that the new image is not Glide's cached one
        Shop.await(() -> System.currentTimeMillis() / 1000 > second);
        String firstImage = Shop.code("captcha", sid);
        // The typed code is chosen to differ from the real one: "4321" if the captcha is "1234",
        // and "1234" otherwise.
        image.setText(firstImage.equals("1234") ? "4321" : "1234");
        screen.findViewById(R.id.nlogin_teget).performClick();
        // Idling the main looper lets the agreement dialog fragment be committed, so
        // findFragmentByTag("") can find it.
        ShadowLooper.idleMainLooper();
        AgreementDialog agreement = (AgreementDialog) screen.getSupportFragmentManager().findFragmentByTag("");
        agreement.getView().findViewById(R.id.tv_default_sure).performClick();
        assertTrue(((CheckBox) screen.findViewById(R.id.ui_privacy_policy_check)).isChecked());
        toastIs("图片验证码错误");
        // After a wrong image code the field is cleared and a new captcha is issued, which the
        // next line waits for.
        assertEquals("", image.getText().toString());
        Shop.await(() -> !Shop.code("captcha", sid).equals(firstImage));

        image.setText(Shop.code("captcha", sid));
        screen.findViewById(R.id.nlogin_teget).performClick();
        toastIs("验证码已发送到手机，请注意查收");
        // The SMS code is read back by phone number only after the server reports it sent.
        String code = Shop.code("sms", phone);

        // no code: the screen's message; a wrong code: the server's
        screen.findViewById(R.id.nlogin_telog).performClick();
        assertEquals("请输入6位验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(ph.isEnabled());
        // The code keeps its first five characters and gets a different sixth one: 123456 becomes
        // 123450, and 123450 becomes 123451.
        sms.setText(code.substring(0, 5) + (code.endsWith("0") ? "1" : "0"));
        screen.findViewById(R.id.nlogin_telog).performClick();
        toastIs("短信验证码错误");
        assertFalse(App.getInstance().isLogin());
        assertTrue(ph.isEnabled());

        sms.setText(code);
        screen.findViewById(R.id.nlogin_telog).performClick();
        Shop.await(() -> App.getInstance().isLogin());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // After login the "cook" preference holds the same uid the App reports.
        assertEquals(App.getInstance().getUid(), SharedPreferencesUtil.getPreference(screen, "cook"));
    }
}
