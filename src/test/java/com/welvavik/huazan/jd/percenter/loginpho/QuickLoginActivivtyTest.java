/*
 * Checks the one-tap login screen. After an SMS login the local sign-in preferences are cleared,
 * and the screen must show that phone masked and sign the same uid back in from the stored token.
 * With a user_token the server does not know, it must refuse with a message and leave the user
 * signed out.
 */
package com.welvavik.huazan.jd.percenter.loginpho;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

    /** The one-tap screen as SecLoginUtil opens it on success: shows the stored phone; taps its button, once the server answered. */
    private static void tokenLogin() {
        // The phone 13500000021 shows as 135****0021: its first three and last four digits stay
        // and the rest are masked.
        QuickLoginActivivty screen = Robolectric.buildActivity(QuickLoginActivivty.class).setup().get();
        assertEquals("135****0021", ((TextView) screen.findViewById(R.id.nlogin_phone)).getText().toString());
        screen.findViewById(R.id.nlogin_telog).performClick();
        Shop.await(screen::isFinishing);
    }

    private static void signOut() {
        // Only the local "cook", "uid" and "openid" preferences are emptied, so the token in
        // "SecInfor" is kept for the next one-tap login.
        for (String key : new String[] {"cook", "uid", "openid"}) SharedPreferencesUtil.setPreference(RuntimeEnvironment.getApplication(), key, "");
    }

    @Test
    public void afterAnSmsSignInItShowsThatPhoneAndSignsThatUserIn_anUnknownTokenIsRefused() {
        Shop.online();
        // The uid from the SMS login is kept to compare with the uid the one-tap login restores.
        String uid = Shop.login("13500000021");
        signOut();
        tokenLogin();
        assertTrue(App.getInstance().isLogin());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(uid, App.getInstance().getUid());

        signOut();
        // Replacing user_token in the "SecInfor" store makes the next one-tap attempt send a token
        // the server does not know.
        SharedPreferencesUtil.putSharedData(RuntimeEnvironment.getApplication(), "SecInfor", "user_token", "no-such-token");
        tokenLogin();
        assertEquals("登录已失效，请使用其他方式登录", ShadowToast.getTextOfLatestToast());
        assertFalse(App.getInstance().isLogin());
    }
}
