/*
 * Follows an unpaid order from the all-orders fragment into the detail screen and through its
 * cancel. The row's button starts the detail with type "0". The detail loads the same order
 * number, status, goods and consignee. Its cancel finishes the screen with a toast, and the list
 * then empties and shows its empty view.
 */
package com.welvavik.huazan.jd.percenter.myorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.welvavik.huazan.R;
import com.welvavik.huazan.support.Shop;
import com.welvavik.huazan.view.OrderListActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class myorder_detialsTest {

    /**
     * Reads a TextView's text on an activity. It throws ClassCastException if the id is not a
     * TextView, and NullPointerException if the activity has no view with that id.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theOldAllOrdersListOpensTheDetailWhoseCancelRemovesTheUnpaidOrder() {
        Shop.online();
        Shop.login("13600000012");
        OrderListActivityTest.order("1", "17");
        // the oldest all-orders list, in a bare host (the program has none for it)
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new myOrderAll()).commitNow();
        ListView lv = host.findViewById(R.id.morderall_listv);
        Shop.await(() -> lv.getAdapter().getCount() == 1);
        // The window is measured and laid out at a fixed 1080 by 4000, so that getChildAt(0)
        // returns a real row; without a layout pass the ListView has no children.
        View root = host.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        // The order number shown on the row is kept, so the detail screen can be matched against
        // it later.
        String sn = ((TextView) lv.getChildAt(0).findViewById(R.id.myorderitem_teddhao)).getText().toString();
        lv.getChildAt(0).findViewById(R.id.myorderitem_te2).performClick();
        // getNextStartedActivity returns the intent the button started. The detail screen is built
        // from that intent here, because the test environment only records it.
        Intent it = shadowOf(host).getNextStartedActivity();
        assertEquals("0", it.getStringExtra("type"));
        myorder_detials detail = Robolectric.buildActivity(myorder_detials.class, it).setup().get();
        // The detail fills in after its request answers, so the wait is on the order number
        // reaching the same value as the row's.
        Shop.await(() -> text(detail, R.id.orderdeta_teddhao1).equals(sn));
        assertEquals("待付款", text(detail, R.id.orderdeta_teddztai1));
        assertEquals(2, ((ListView) detail.findViewById(R.id.myorderitem_listview)).getAdapter().getCount());
        assertEquals("李四|13600000099|广东省广州市天河区天河路2号", text(detail, R.id.orderdeta_tename1) + "|" + text(detail, R.id.orderdeta_tephone1)
                + "|" + text(detail, R.id.orderdeta_tediz1));
        // For this unpaid order the orderdeta_retime view stays gone.
        assertEquals(View.GONE, detail.findViewById(R.id.orderdeta_retime).getVisibility());
        detail.findViewById(R.id.oderdta_te1).performClick();
        // The cancel finishes the detail screen; its toast is checked after that.
        Shop.await(detail::isFinishing);
        assertTrue(ShadowToast.showedToast("订单已取消"));
        // The wait needs both zero rows and the empty view showing, so the cancelled order must be
        // gone from the list as the fragment reloads it.
        Shop.await(() -> lv.getAdapter().getCount() == 0 && host.findViewById(R.id.morderdss_nogoods).getVisibility() == View.VISIBLE);
    }
}
