/*
 * Sends feedback through the yiJian screen twice. Text of only spaces gets a toast, keeps the
 * screen open and stores nothing. Real text with a contact finishes the screen, shows a thanks
 * toast and is stored, read back with Shop.code under the session id.
 */
package com.welvavik.huazan.jd.percenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.welvavik.huazan.R;
import com.welvavik.huazan.base.App;
import com.welvavik.huazan.support.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Feedback: user.php act=feedback keeps the text (shown at /__stub/feedback?sid=). */
@RunWith(RobolectricTestRunner.class)
public class yiJianTest {

    @Test
    public void feedbackIsSentAndKept_anEmptyTextSendsNothing() {
        Shop.online();
        yiJian screen = Robolectric.buildActivity(yiJian.class, new Intent(RuntimeEnvironment.getApplication(), yiJian.class)).setup().get();
        String sid = App.getInstance().getOpenId();
        ((EditText) screen.findViewById(R.id.yj_edcontent)).setText("  ");
        screen.findViewById(R.id.yj_tesubmit).performClick();
        // The looper is idled so that a toast posted from the click is shown before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("请填写您的意见", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // An empty body from the server means nothing was kept for this session, so the blank text
        // sent no request that stored anything.
        assertEquals("", Shop.code("feedback", sid));

        ((EditText) screen.findViewById(R.id.yj_edcontent)).setText("希望多些蛋糕款式");
        ((EditText) screen.findViewById(R.id.yj_edcontact)).setText("13400000301");
        screen.findViewById(R.id.yj_tesubmit).performClick();
        Shop.await(screen::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The stored value is the text alone; the contact entered above is not part of it.
        assertEquals("希望多些蛋糕款式", Shop.code("feedback", sid));
    }
}
