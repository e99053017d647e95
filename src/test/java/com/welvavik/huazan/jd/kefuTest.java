/*
 * Robolectric tests of the customer-service tab against the Shop test server. The first test
 * starts MainActivity and waits until the home config has saved the service number under "kfpho".
 * It then switches the pager to page 2 with the service icon and checks two entries: the chat
 * entry hands the stored "userid" to the chat helper, and the phone entry starts a dial Intent.
 * The second test only checks that NotificationActivity starts without finishing.
 */
package com.welvavik.huazan.jd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.m7.imkfsdk.KfStartHelper;
import com.welvavik.huazan.R;
import com.welvavik.huazan.support.Shop;
import com.welvavik.huazan.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The customer-service tab (page 2): the chat entries and the service phone. */
@RunWith(RobolectricTestRunner.class)
public class kefuTest {

    @Test
    public void theServiceEntriesOpenTheChatAndThePhoneEntryDialsTheHomeConfigsNumber() {
        Shop.online();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // the home page stores the service number from its config
        Shop.await(() -> !SharedPreferencesUtil.getPreference(main, "kfpho").isEmpty());
        // The tab is opened only after the number is saved, so the later dial check does not race
        // the home page's config request.
        main.findViewById(R.id.mainact_ivkf).performClick();
        ViewPager pager = main.findViewById(R.id.mainact_vp);
        assertEquals(2, pager.getCurrentItem());
        // Index 2 is the page the pager was just asserted to show after the icon tap.
        kefu tab = (kefu) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);

        tab.getView().findViewById(R.id.ic_service).performClick();
        String visitor = SharedPreferencesUtil.getPreference(main, "userid");
        // The chat entry must leave a non-empty visitor id before it is compared with the one the
        // chat helper holds.
        assertFalse(visitor.isEmpty());
        assertEquals(visitor, KfStartHelper.getInstance().getUserId());

        tab.getView().findViewById(R.id.kefu_imhead2).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
    }

    @Test
    public void theNotificationScreenOpens() {
        Shop.online();
        assertFalse(Robolectric.buildActivity(NotificationActivity.class).setup().get().isFinishing());
    }
}
