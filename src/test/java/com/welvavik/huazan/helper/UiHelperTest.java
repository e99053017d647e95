/*
 * Drives the real launch path under Robolectric (splash, privacy dialog, main screen, me tab,
 * avatar tap) and reads which activity the tap starts. Both tests share loginScreenAfter and
 * differ only in the consent button they press.
 */
package com.welvavik.huazan.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.welvavik.huazan.R;
import com.welvavik.huazan.jd.Fengmian;
import com.welvavik.huazan.jd.MainActivity;
import com.welvavik.huazan.jd.percenter.loginpho.Login_per;
import com.welvavik.huazan.support.Shop;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Reaching login: the me tab's avatar (a place that needs a user) opens login through UiHelper. */
@RunWith(RobolectricTestRunner.class)
public class UiHelperTest {

    /** Starts the app, answers the privacy terms with this button, taps the me tab's avatar; returns what opens. */
    private String loginScreenAfter(int consentButton) {
        Shop.online();
        Fengmian splash = Robolectric.buildActivity(Fengmian.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(consentButton).performClick();
        // Lets the splash's pending main-looper work run so that its start of the main screen is
        // queued.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.mainact_tewd).performClick();
        // After the me tab settles, the loop below drains every start already queued on the main
        // activity, so the next read sees only what the avatar tap starts.
        ShadowLooper.idleMainLooper();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        main.findViewById(R.id.nwd_imhead).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // getNextStartedActivity returns null when nothing was started, which would end the test
        // with a NullPointerException here.
        return next.getComponent().getClassName();
    }

    @Test
    public void withoutConsentTheSmsLoginOpens() {
        assertEquals(Login_per.class.getName(), loginScreenAfter(R.id.ua_disagree));
    }

    @Test
    public void withConsentOneTapFindsNoOperatorAndTheSmsLoginOpens() {
        assertEquals(Login_per.class.getName(), loginScreenAfter(R.id.ua_agree));
    }
}
