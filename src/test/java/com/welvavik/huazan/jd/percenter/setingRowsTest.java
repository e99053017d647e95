/*
 * Exercises the settings screen's rows one tap at a time. It covers clearing the cache, the
 * version row and its update check, and the help centre. Four rows each open other_web with their
 * own URL, and the WeChat binding row follows the stored iswxbd preference. Each open() builds a
 * fresh seting, so a preference written before the call is what that screen reads.
 */
package com.welvavik.huazan.jd.percenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.jd.other_web;
import com.welvavik.huazan.support.Shop;
import com.welvavik.huazan.utils.SharedPreferencesUtil;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The settings screen's rows (its logout and account safety are the login area's). */
@RunWith(RobolectricTestRunner.class)
public class setingRowsTest {

    /** As the me tab starts it: no extras. */
    private static seting open() {
        return Robolectric.buildActivity(seting.class, new Intent(RuntimeEnvironment.getApplication(), seting.class)).setup().get();
    }

    @Test
    public void theRowsClearTheCacheCheckTheVersionAndOpenHelpAndTheAgreements() {
        Shop.online();
        seting s = open();
        s.findViewById(R.id.set_teclean).performClick();
        // The main looper is run two seconds ahead so that a toast posted with a delay after the
        // clear has been shown before it is read.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());

        assertEquals("当前版本1.0", ((TextView) s.findViewById(R.id.set_tegx1)).getText().toString());
        s.findViewById(R.id.set_lingx).performClick();
        // The update check answers over the network, so its toast is awaited rather than read at
        // once.
        Shop.await(() -> "当前已是最新版本，不需要更新".equals(ShadowToast.getTextOfLatestToast()));

        s.findViewById(R.id.help_center).performClick();
        Intent help = shadowOf(s).getNextStartedActivity();
        assertEquals(HelpCenterActivity.class.getName(), help.getComponent().getClassName());
        // Building the help screen from the started intent checks that it sets up without
        // throwing.
        Robolectric.buildActivity(HelpCenterActivity.class, help).setup();

        // rows and urls are parallel arrays: the row at index i must open other_web with urls[i]
        // in its url extra. A row added to one array needs its URL at the same index in the other.
        int[] rows = {R.id.privacy_policy, R.id.user_protocol, R.id.about_me, R.id.flSetBA};
        String[] urls = {"https://m.shop.example/help-privacy_policy.html", "https://m.shop.example/help-user_policy.html",
                "https://m.shop.example/help-aboutus.html?is_app=1", "https://beian.miit.gov.cn"};
        for (int i = 0; i < rows.length; i++) {
            s.findViewById(rows[i]).performClick();
            Intent web = shadowOf(s).getNextStartedActivity();
            assertEquals(other_web.class.getName(), web.getComponent().getClassName());
            assertEquals(urls[i], web.getStringExtra("url"));
        }
    }

    @Test
    public void theBindingRowFollowsTheStoredWeChatState() {
        Shop.online();
        // a phone user: no WeChat binding state, no row
        assertEquals(View.GONE, open().findViewById(R.id.set_linwx).getVisibility());
        // an unbound WeChat account (as the me tab stores it): a prompt that opens the binding screen
        SharedPreferencesUtil.setPreference(RuntimeEnvironment.getApplication(), "iswxbd", "2");
        // With iswxbd at "2" the row shows a prompt, and its tap opens wx_bdgh with type "2" and
        // int source 2. getIntExtra's default of 0 makes a missing source extra fail.
        seting s = open();
        assertEquals("绑定手机号", ((TextView) s.findViewById(R.id.set_tewxset)).getText().toString());
        s.findViewById(R.id.set_linwx).performClick();
        Intent bind = shadowOf(s).getNextStartedActivity();
        assertEquals(wx_bdgh.class.getName(), bind.getComponent().getClassName());
        assertEquals("2", bind.getStringExtra("type"));
        assertEquals(2, bind.getIntExtra("source", 0));
        // a bound one shows its phone
        SharedPreferencesUtil.setPreference(RuntimeEnvironment.getApplication(), "iswxbd", "1");
        SharedPreferencesUtil.setPreference(RuntimeEnvironment.getApplication(), "pho", "13400000201");
        // With iswxbd at "1" and pho stored, a freshly opened screen shows that phone in set_tewx.
        assertEquals("13400000201", ((TextView) open().findViewById(R.id.set_tewx)).getText().toString());
    }
}
