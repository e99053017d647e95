/*
 * Runs a WeChat login from start to end against the test shop server, with the test playing the
 * WeChat app's part. An app signed with WeChat's certificate is installed so the SDK will send
 * requests. weChatRequestState reads the state the app puts in its request, and weChatAnswers
 * sends back a response carrying a code and that state. An answer with an unrequested state is
 * dropped. A new WeChat user is sent to phone binding, where a phone held by another account is
 * refused and a free one is bound by SMS code. The same user's next login then finishes without
 * starting any screen.
 */
package com.welvavik.huazan.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.widget.EditText;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.welvavik.huazan.R;
import com.welvavik.huazan.base.App;
import com.welvavik.huazan.jd.MainActivity;
import com.welvavik.huazan.jd.percenter.loginpho.Loginpho_bd;
import com.welvavik.huazan.jd.percenter.loginpho.QuickLoginActivivty;
import com.welvavik.huazan.jd.percenter.wx_bdgh;
import com.welvavik.huazan.support.Shop;
import com.welvavik.huazan.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WeChat login. The WeChat app isn't here: the test plays its part, reading the app's request and answering it. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** WeChat's signing certificate: the WeChat SDK talks only to an app signed with it. */
    private static final String WECHAT_CERT =
              "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b3009060355040613023836"
            + "31123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c"
            + "54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a30380603"
            + "55040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e74204365"
            + "6e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d343130313131313433"
            + "3933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713"
            + "085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e292043"
            + "6f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f752052657365617263"
            + "6820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a"
            + "864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d6"
            + "0cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8ba"
            + "d12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e9302"
            + "03010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce5458"
            + "42d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9"
            + "d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b8914"
            + "99";

    /** Taps WeChat on the one-tap login screen; returns the state of the request that reaches the WeChat app. */
    private static String weChatRequestState() {
        QuickLoginActivivty quick = Robolectric.buildActivity(QuickLoginActivivty.class).setup().get();
        quick.findViewById(R.id.nlogin_imwx).performClick();
        Intent toWeChat;
        // Skips starts that don't go to the com.tencent.mm package. If none does,
        // getNextStartedActivity returns null once the queue is empty and the loop throws.
        do toWeChat = shadowOf(quick).getNextStartedActivity(); while (!toWeChat.getComponent().getPackageName().equals("com.tencent.mm"));
        // The answer must carry this same state back; weChatAnswers takes it as its parameter.
        return toWeChat.getStringExtra("_wxapi_sendauth_req_state");
    }

    /** The WeChat app's answer (the user allowed the login), delivered as WeChat delivers it to WXEntryActivity. */
    private static WXEntryActivity weChatAnswers(String code, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = state;
        Bundle extras = new Bundle();
        // Writes the response fields into the bundle, which becomes the intent's extras.
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        // The _mmessage extras name the sending package, SDK version and content. The checksum is
        // built from those same three values, so changing any of them means passing the new value
        // to the checksum call too.
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        // setup() runs the entry's creation, where it handles the answer. The test then reads
        // whether the returned activity is finishing.
        return Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
    }

    @Test
    public void aNewWeChatAccountBindsAPhone_thenItsLoginsGoStraightIn() {
        Shop.online();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature(WECHAT_CERT)};
        // Registers the fake package in the shadow package manager, so lookups for com.tencent.mm
        // find it with WeChat's signature.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        Robolectric.buildActivity(MainActivity.class).setup();

        // an answer to no request of the app's is dropped
        assertTrue(weChatAnswers("wx16-0", "not-asked").isFinishing());
        // The dropped answer leaves nobody logged in.
        assertFalse(App.getInstance().isLogin());
        String taken = "13500000052";
        Shop.login(taken); // an SMS account holds this phone

        WXEntryActivity entry = weChatAnswers("wx16-1", weChatRequestState());
        // The entry finishes only after the server has answered. The binding screen's start is
        // read after that.
        Shop.await(entry::isFinishing);
        Intent toBinding = shadowOf(entry).getNextStartedActivity();
        assertEquals(wx_bdgh.class.getName(), toBinding.getComponent().getClassName());
        // The entry must pass exactly type "2" to the binding screen.
        assertEquals("2", toBinding.getStringExtra("type"));

        wx_bdgh binding = Robolectric.buildActivity(wx_bdgh.class, toBinding).setup().get();
        binding.findViewById(R.id.wxbd_tebd).performClick();
        // The binding button starts Loginpho_bd; its page is built from the intent wx_bdgh
        // started.
        Loginpho_bd bd = Robolectric.buildActivity(Loginpho_bd.class, shadowOf(binding).getNextStartedActivity()).setup().get();
        EditText number = bd.findViewById(R.id.loginp_edph);
        number.setText(taken);
        bd.findViewById(R.id.loginp_tegetyzm).performClick();
        // The taken phone is refused with a toast when a code is requested.
        Shop.await(() -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
        // The number field stays enabled after the refusal, so a different phone can be typed in.
        assertTrue(number.isEnabled());
        String phone = "13500000051";
        number.setText(phone);
        bd.findViewById(R.id.loginp_tegetyzm).performClick();
        // Shop.code("sms", phone) is empty until the server has issued a code for that phone. The
        // wait ensures the code is typed only after it exists.
        Shop.await(() -> !Shop.code("sms", phone).isEmpty());
        ((EditText) bd.findViewById(R.id.loginp_edyzm)).setText(Shop.code("sms", phone));
        bd.findViewById(R.id.loginp_teok).performClick();
        Shop.await(bd::isFinishing);
        // Binding saves iswxbd "1" and the bound phone in preferences.
        assertEquals("1", SharedPreferencesUtil.getPreference(bd, "iswxbd"));
        assertEquals(phone, SharedPreferencesUtil.getPreference(bd, "pho"));

        // the account has a phone now (binding needed the session's user): the same WeChat user's next login goes straight in
        entry = weChatAnswers("wx16-2", weChatRequestState());
        Shop.await(entry::isFinishing);
        // A null start means the entry opened no binding screen, or any other screen.
        assertNull(shadowOf(entry).getNextStartedActivity());
    }
}
