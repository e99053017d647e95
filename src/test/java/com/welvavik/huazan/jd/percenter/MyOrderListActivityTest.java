package com.welvavik.huazan.jd.percenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.support.Shop;
import com.welvavik.huazan.utils.SharedPreferencesUtil;
import com.welvavik.huazan.view.OrderListActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyOrderListActivityTest {

    /** The list of tab index (0 全部, 1 待付款, 2 待收货, 3 待评价). */
    static RecyclerView tab(MyOrderListActivity a, int index) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("index") == index) return f.getView().findViewById(R.id.refresh_view);
        }
        throw new AssertionError("no tab " + index);
    }

    @Test
    public void theOlderListShowsTheServersOrdersByTabAndAsksForPayParameters() {
        Shop.online();
        Shop.login("13600000011");
        OrderListActivityTest.order("2");
        OrderListActivityTest.order("1", "17");
        MyOrderListActivity a = Robolectric.buildActivity(MyOrderListActivity.class, new Intent().putExtra("index", 1)).setup().get();
        Shop.await(() -> tab(a, 0).getAdapter().getItemCount() == 2 && tab(a, 1).getAdapter().getItemCount() == 2);
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        View row = tab(a, 1).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("待付款", ((TextView) row.findViewById(R.id.item_order_status)).getText().toString());
        assertEquals(2, ((RecyclerView) row.findViewById(R.id.item_order_good_list)).getAdapter().getItemCount());
        String sn = ((TextView) row.findViewById(R.id.item_order_sn)).getText().toString().replace("订单号：", "");
        // 待收货 and 待评价 are empty
        assertEquals(0, tab(a, 2).getAdapter().getItemCount() + tab(a, 3).getAdapter().getItemCount());
        // paying: this version only keeps the trade number of the pay parameters
        row.findViewById(R.id.item_order_operate1).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.fk_teok).performClick();
        Shop.await(() -> sn.equals(SharedPreferencesUtil.getPreference(a, "orderid")));
    }
}
