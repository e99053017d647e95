package com.welvavik.huazan.jd.percenter.loginpho;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.base.App;
import com.welvavik.huazan.support.Shop;
import com.welvavik.huazan.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuickLoginActivivtyTest {

    /** Taps the one-tap login button with this stored token; returns the screen once the server answered. */
    private static QuickLoginActivivty tokenLogin(String token) {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.putSharedData(app, "SecInfor", "mobile_phone", "13500000021");
        SharedPreferencesUtil.putSharedData(app, "SecInfor", "user_token", token);
        QuickLoginActivivty screen = Robolectric.buildActivity(QuickLoginActivivty.class).setup().get();
        assertEquals("135****0021", ((TextView) screen.findViewById(R.id.nlogin_phone)).getText().toString());
        screen.findViewById(R.id.nlogin_telog).performClick();
        Shop.await(screen::isFinishing);
        return screen;
    }

    @Test
    public void theStoredTokenSignsItsUserIn_anUnknownTokenIsRefused() {
        Shop.online();
        String uid = Shop.login("13500000021");
        Context app = RuntimeEnvironment.getApplication();
        for (String key : new String[] {"cook", "uid", "openid"}) SharedPreferencesUtil.setPreference(app, key, "");

        tokenLogin("no-such-token");
        assertEquals("登录已失效，请使用其他方式登录", ShadowToast.getTextOfLatestToast());
        assertFalse(App.getInstance().isLogin());

        tokenLogin(uid);
        assertTrue(App.getInstance().isLogin());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(uid, App.getInstance().getUid());
        assertEquals(uid, SharedPreferencesUtil.getSharedData(app, "SecInfor", "user_token"));
    }
}
