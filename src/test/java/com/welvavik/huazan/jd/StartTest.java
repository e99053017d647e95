/*
 * Robolectric tests of the launcher screen Fengmian and of MainActivity's tab bar. The launcher
 * shows the privacy dialog on a first run but not on the next, waits a second, then starts
 * MainActivity, or NoNteworkAct when Shop is not online. start() walks that path, agrees to the
 * terms and returns the started intent for MainActivity to be built from.
 */
package com.welvavik.huazan.jd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

import com.welvavik.huazan.R;
import com.welvavik.huazan.support.Shop;
import com.welvavik.huazan.utils.SharedPreferencesUtil;
import com.welvavik.huazan.view.NoNteworkAct;
import com.welvavik.huazan.view.UserAttentionDialog;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the launcher screen and returns the screen it opens after its second. */
    private Intent start() {
        Fengmian splash = Robolectric.buildActivity(Fengmian.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // Only a showing privacy dialog is answered, since a later run shows none.
        if (privacy instanceof UserAttentionDialog && privacy.isShowing()) {
            privacy.findViewById(R.id.ua_agree).performClick();
        }
        // The launcher starts its next screen after a second of looper time.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunAsksForConsentThenOpensHome_laterRunsGoStraightThere() {
        Shop.online();
        Fengmian splash = Robolectric.buildActivity(Fengmian.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof UserAttentionDialog && privacy.isShowing());
        privacy.findViewById(R.id.ua_disagree).performClick();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Declining leaves the isxy preference empty, yet the second run below still shows no
        // dialog.
        assertEquals("", SharedPreferencesUtil.getPreference(RuntimeEnvironment.getApplication(), "isxy"));

        // Clearing the recorded dialogs means a null latest dialog proves the second run showed
        // none.
        ShadowDialog.reset();
        Fengmian again = Robolectric.buildActivity(Fengmian.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkTheNoNetworkScreenShows() {
        // Shop was not put online, so the launcher routes to NoNteworkAct and finishes itself.
        Fengmian splash = Robolectric.buildActivity(Fengmian.class).setup().get();
        assertEquals(NoNteworkAct.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tabsSwitchPagesAndBackShowsTheExitHint() {
        Shop.online();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start()).setup().get();
        ViewPager pager = main.findViewById(R.id.mainact_vp);
        // Indexed by page. Visiting 1 to 4 and then 0 makes every click a change of page.
        int[] tabs = {R.id.mainact_tesy, R.id.mainact_tefl, R.id.mainact_ivkf, R.id.mainact_tegwc, R.id.mainact_tewd};
        for (int page : new int[] {1, 2, 3, 4, 0}) {
            main.findViewById(tabs[page]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(page, pager.getCurrentItem());
        }
        // Five pages, one per tab.
        assertEquals(4 + 1, pager.getAdapter().getCount());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次，退出程序", ShadowToast.getTextOfLatestToast());
    }
}
