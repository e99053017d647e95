package com.welvavik.huazan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.support.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    /** The order list as the me tab opens it. */
    static OrderListActivity open(String type) {
        return Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("type", type)).setup().get();
    }

    @Test
    public void noOrdersShowsTheEmptyViewWithRecommendations() {
        Shop.online();
        Shop.login("13600000001");
        OrderListActivity list = open("all");
        View empty = list.findViewById(R.id.morderdss_nogoods);
        GridView grid = list.findViewById(R.id.orderno_gdview);
        Shop.await(() -> empty.getVisibility() == View.VISIBLE && grid.getAdapter().getCount() > 0);
        assertEquals(10, grid.getAdapter().getCount());
    }
}
