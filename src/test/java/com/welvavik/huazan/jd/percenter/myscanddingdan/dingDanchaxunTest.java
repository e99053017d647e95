/*
 * Covers the order query from input to result. The test places a direct-buy order whose consignee
 * phone differs from the logged-in phone. It then checks the input checks that run before any
 * search, and a found order listed by order_list whose row opens orderdtals_web with its number.
 * Two misses must each give a toast and the empty view. query() fills the two fields and taps
 * search; it returns null when no screen was started, which is how a failed input check shows.
 */
package com.welvavik.huazan.jd.percenter.myscanddingdan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.EditText;

import com.welvavik.huazan.R;
import com.welvavik.huazan.support.Shop;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The order query: dingDanchaxun asks for the order number and phone, order_list shows what user.php order_search finds. */
@RunWith(RobolectricTestRunner.class)
public class dingDanchaxunTest {

    /**
     * The screen is built with an explicit intent carrying no extras.
     */
    private static dingDanchaxun open() {
        return Robolectric.buildActivity(dingDanchaxun.class, new Intent(RuntimeEnvironment.getApplication(), dingDanchaxun.class)).setup().get();
    }

    /** Asks for this order number and phone; returns the result screen it opens. */
    private static order_list query(dingDanchaxun q, String ddh, String sjh) {
        ((EditText) q.findViewById(R.id.ddcx_edddh)).setText(ddh);
        ((EditText) q.findViewById(R.id.ddcx_edsjh)).setText(sjh);
        q.findViewById(R.id.ddcx_tecx).performClick();
        // When the input checks stop the search, no activity is started, so null is returned for
        // the caller to assert on.
        Intent result = shadowOf(q).getNextStartedActivity();
        if (result == null) return null;
        assertEquals(ddh, result.getStringExtra("ddh"));
        assertEquals(sjh, result.getStringExtra("sjh"));
        // The result screen is built from the started intent, whose ddh and sjh extras carry the
        // two inputs.
        return Robolectric.buildActivity(order_list.class, result).setup().get();
    }

    @Test
    public void anOrderFoundByItsNumberAndPhoneIsListedAndOpensItsPage_otherwiseNothingShows() throws Exception {
        Shop.online();
        Shop.login("13400000402");
        // an order, as the checkout makes it, for a consignee with another phone
        Shop.call("/api_mobile/flow.php?act=add_to_cart&goods=" + Uri.encode("{\"goods_id\":\"4\",\"number\":1,\"is_direct_buy\":\"1\",\"spec\":[]}"));
        // add_to_cart then done with from_direct_buy=1 places the order. data.order_sn in the JSON
        // answer is the number queried below, and the tel given here is the phone that must match.
        String sn = new JSONObject(Shop.call("/api_mobile/flow.php?act=done&from_direct_buy=1&consignee=" + Uri.encode("张三")
                + "&tel=13400000403&address=" + Uri.encode("天河路1号") + "&province=440000&city=440100&district=440106"))
                .getJSONObject("data").getString("order_sn");

        dingDanchaxun q = open();
        // With both fields empty the order number is checked first, and its toast comes before any
        // phone check.
        q.findViewById(R.id.ddcx_tecx).performClick();
        assertEquals("请输入订单号", ShadowToast.getTextOfLatestToast());
        // A seven-digit phone fails the phone check, so no screen opens and query returns null.
        assertNull(query(q, sn, "1340000"));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        order_list list = query(q, sn, "13400000403");
        ListView rows = list.findViewById(R.id.orderlist_listv);
        Shop.await(() -> rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("订单号：" + sn, ((TextView) row.findViewById(R.id.orderada_tenumber)).getText().toString());
        // The order time must be shown as yyyy-MM-dd HH:mm:ss, for example 2024-05-01 09:30:00.
        assertTrue(((TextView) row.findViewById(R.id.orderada_tetime)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertEquals(View.GONE, list.findViewById(R.id.orderlist_tenone).getVisibility());
        row.performClick();
        Intent page = shadowOf(list).getNextStartedActivity();
        // Tapping the row opens orderdtals_web with the order number in the id extra.
        assertEquals(orderdtals_web.class.getName(), page.getComponent().getClassName());
        assertEquals(sn, page.getStringExtra("id"));

        // a phone the order doesn't name, or a number the server doesn't know, finds nothing
        for (String[] miss : new String[][] {{sn, "13400000404"}, {"20250101999999", "13400000403"}}) {
            // The toast is reset so that the wait below reads this miss's toast, not one left by
            // the previous pass.
            ShadowToast.reset();
            // Both misses pass the input checks, so a result screen does open; the server's empty
            // answer is what gives the toast and the visible empty view.
            order_list none = query(q, miss[0], miss[1]);
            Shop.await(() -> "未找到该订单，请核对订单号和手机号".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.VISIBLE, none.findViewById(R.id.orderlist_tenone).getVisibility());
        }
    }
}
