/*
 * Checks that deleting the account through the account safety screen's confirm dialog signs the
 * user out, shows the success toast and returns to MainActivity. It also checks that the server
 * really dropped the user, because logging in again with the same phone yields a different uid.
 */
package com.welvavik.huazan.jd.percenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import com.welvavik.huazan.R;
import com.welvavik.huazan.base.App;
import com.welvavik.huazan.jd.MainActivity;
import com.welvavik.huazan.support.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountSafetyActivityTest {

    @Test
    public void deletingTheAccountRemovesTheUserAndSignsOut() {
        Shop.online();
        Robolectric.buildActivity(MainActivity.class).setup();
        String uid = Shop.login("13500000071");

        // The loop below drains any intents started during setup, so the next started activity
        // read at the end is the one sent after sign-out.
        AccountSafetyActivity safety = Robolectric.buildActivity(AccountSafetyActivity.class).setup().get();
        while (shadowOf(safety).getNextStartedActivity() != null) ;
        safety.findViewById(R.id.account_logout).performClick();
        // The account_logout click only opens a dialog; the request is sent when its dialog_ok is
        // clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // Deletion answers asynchronously, so the toast and login state are read only once the
        // screen is finishing.
        Shop.await(safety::isFinishing);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertFalse(App.getInstance().isLogin());
        assertEquals(MainActivity.class.getName(), shadowOf(safety).getNextStartedActivity().getComponent().getClassName());

        // the user is gone: the phone signs up as a new user
        assertNotEquals(uid, Shop.login("13500000071"));
    }
}
