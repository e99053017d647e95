package com.welvavik.huazan.jd.percenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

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
public class setingTest {

    @Test
    public void logoutEndsTheSessionAndClearsTheUser_theAccountStays() {
        Shop.online();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mainact_tewd).performClick();
        Shop.settle(); // the me tab's signed-out answer clears the login: it is handled before the login
        String uid = Shop.login("13500000061"), session = App.getInstance().getOpenId();
        Shop.settle(); // and the me tab's signed-in answer, or it may show the user again after the logout

        while (shadowOf(main).getNextStartedActivity() != null) ;
        main.findViewById(R.id.nwd_linsz).performClick();
        seting settings = Robolectric.buildActivity(seting.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.set_tequit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        Shop.await(settings::isFinishing);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(App.getInstance().isLogin());
        assertNotEquals(session, App.getInstance().getOpenId());
        Shop.await(() -> ((TextView) main.findViewById(R.id.nwd_texr)).getText().toString().equals("新客立享1288元优惠券"));

        // logging out keeps the account: the phone signs in to the same user again
        assertEquals(uid, Shop.login("13500000061"));
    }
}
