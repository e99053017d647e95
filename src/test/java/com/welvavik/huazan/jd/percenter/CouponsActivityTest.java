/*
 * Checks the coupon centre against the server's coupon states. A new user receives the new-user
 * pack, and the unused tab counts its two coupons. One coupon's serial number is then spent on an
 * order, and a fresh screen must move it to the used tab. The private helpers open the screen and
 * read tab titles and adapter rows by view id.
 */
package com.welvavik.huazan.jd.percenter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.support.Shop;
import com.welvavik.huazan.widget.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The coupon centre: user.php bonus&status=1|2|3 fills its three tabs. */
@RunWith(RobolectricTestRunner.class)
public class CouponsActivityTest {

    /** As the me tab starts it: no extras; returns it once its tabs are built. */
    private static CouponsActivity open() {
        // Built with an explicit Intent and no extras, and the wait holds until all three tab
        // views exist, so callers can read tab titles at once.
        CouponsActivity c = Robolectric.buildActivity(CouponsActivity.class, new Intent(RuntimeEnvironment.getApplication(), CouponsActivity.class)).setup().get();
        Shop.await(() -> tabs(c).getChildCount() == 3);
        return c;
    }

    private static TabLayout tabs(CouponsActivity c) {
        return c.findViewById(R.id.coupon_tab_layout);
    }

    private static String tab(CouponsActivity c, int i) {
        return ((TextView) tabs(c).getChildAt(i)).getText().toString();
    }

    /**
     * getView with a null convertView inflates a fresh row from the adapter, so rows can be read
     * whether or not the ListView laid them out.
     */
    private static String row(CouponsActivity c, int i, int id) {
        ListView list = c.findViewById(R.id.coupon_list_view);
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabsShowTheUsersCouponsByState() {
        Shop.online();
        Shop.login("13400000501");
        // the new-user coupon pack, as the home page's red packet grants it
        Shop.call("/api_mobile/index.php?act=receive_bonus&field=is_receive_new_user_bonus");
        CouponsActivity c = open();
        // Only a tab with coupons shows a count: two unused here, while the empty used and expired
        // tabs show bare titles.
        assertEquals("未使用(2)", tab(c, 0));
        assertEquals("已使用", tab(c, 1));
        assertEquals("已过期", tab(c, 2));
        // The tab title can be set before the list is filled, so the rows are read only after the
        // adapter reports both coupons.
        Shop.await(() -> ((ListView) c.findViewById(R.id.coupon_list_view)).getAdapter().getCount() == 2);
        assertEquals("新人无门槛5元", row(c, 0, R.id.yhqitem_te3));
        assertEquals("无门槛券", row(c, 0, R.id.yhqitem_teyhqfw1));
        assertEquals("新人满199减20", row(c, 1, R.id.yhqitem_te3));
        // Row 0's serial number identifies the 5 yuan coupon to spend and later to find in the
        // used tab.
        String sn = row(c, 0, R.id.yhqitem_tebianhao);

        // the 5 yuan coupon pays towards an order, as the checkout uses it
        Shop.call("/api_mobile/flow.php?act=add_to_cart&goods=" + Uri.encode("{\"goods_id\":\"4\",\"number\":1,\"is_direct_buy\":\"1\",\"spec\":[]}"));
        // Passing bonus_sn with the order is what marks the coupon used on the server. With it,
        // the counts become one unused and one used.
        Shop.call("/api_mobile/flow.php?act=done&from_direct_buy=1&consignee=" + Uri.encode("张三") + "&tel=13400000502&address="
                + Uri.encode("天河路1号") + "&province=440000&city=440100&district=440106&bonus_sn=" + sn);
        CouponsActivity again = open();
        assertEquals("未使用(1)", tab(again, 0));
        assertEquals("已使用(1)", tab(again, 1));
        // Clicking a tab's view switches the list to that coupon state.
        tabs(again).getChildAt(1).performClick();
        Shop.await(() -> row(again, 0, R.id.yhqitem_tebianhao).equals(sn));
        assertEquals(1, ((ListView) again.findViewById(R.id.coupon_list_view)).getAdapter().getCount());
        // A used coupon's row hides the yhqitem_teyusetime1 view.
        assertEquals(View.GONE, ((ListView) again.findViewById(R.id.coupon_list_view)).getAdapter()
                .getView(0, null, null).findViewById(R.id.yhqitem_teyusetime1).getVisibility());

        tabs(again).getChildAt(2).performClick();
        // The expired tab is empty for this user, so the no-data view must become visible.
        Shop.await(() -> again.findViewById(R.id.coupon_no_data).getVisibility() == View.VISIBLE);
    }
}
