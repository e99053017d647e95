package com.welvavik.huazan.jd.percenter.myscanddingdan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.welvavik.huazan.R;
import com.welvavik.huazan.support.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The order query: dingDanchaxun asks for the order number and phone, order_list shows what user.php order_search finds. */
@RunWith(RobolectricTestRunner.class)
public class dingDanchaxunTest {

    private static dingDanchaxun open() {
        return Robolectric.buildActivity(dingDanchaxun.class, new Intent(RuntimeEnvironment.getApplication(), dingDanchaxun.class)).setup().get();
    }

    @Test
    public void theQueryChecksItsFieldsAndAnOrderTheServerDoesNotKnowShowsNothing() {
        Shop.online();
        dingDanchaxun q = open();
        q.findViewById(R.id.ddcx_tecx).performClick();
        assertEquals("请输入订单号", ShadowToast.getTextOfLatestToast());
        ((EditText) q.findViewById(R.id.ddcx_edddh)).setText("20250101999999");
        ((EditText) q.findViewById(R.id.ddcx_edsjh)).setText("1340000");
        q.findViewById(R.id.ddcx_tecx).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(q).getNextStartedActivity());

        ((EditText) q.findViewById(R.id.ddcx_edsjh)).setText("13400000401");
        q.findViewById(R.id.ddcx_tecx).performClick();
        Intent result = shadowOf(q).getNextStartedActivity();
        assertEquals(order_list.class.getName(), result.getComponent().getClassName());
        assertEquals("20250101999999", result.getStringExtra("ddh"));
        assertEquals("13400000401", result.getStringExtra("sjh"));
        order_list list = Robolectric.buildActivity(order_list.class, result).setup().get();
        Shop.await(() -> list.findViewById(R.id.orderlist_tenone).getVisibility() == View.VISIBLE);
        assertEquals("未找到该订单，请核对订单号和手机号", ShadowToast.getTextOfLatestToast());
    }
}
