/*
 * Robolectric test of IFHomeNewActivity, the screen home banner page 3 opens. It checks the
 * featured goods, the hot list and the grid, paging, the sort tabs and where taps lead. names()
 * reads a RecyclerView's whole data through its adapter, and awaitNames() waits until that reading
 * matches, since the lists fill only after the server answers.
 */
package com.welvavik.huazan.jd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welvavik.huazan.R;
import com.welvavik.huazan.jd.mainactivity.fenlei.ss.fenlei_ss;
import com.welvavik.huazan.support.Shop;
import com.welvavik.huazan.view.YSHDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IFHomeNewActivityTest {

    /** The goods a list of item_ysh_home cells shows: the series names ("永恒之爱-..." shows as 永恒之爱). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static String names(RecyclerView rv) {
        // Each position gets a fresh holder that is created and bound by hand, so positions not
        // laid out on screen are read too. An empty adapter gives an empty string.
        RecyclerView.Adapter a = rv.getAdapter();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            String name = ((TextView) h.itemView.findViewById(R.id.tvItemYSNName)).getText().toString();
            // A space goes before every name but the first.
            s.append(s.length() == 0 ? "" : " ").append(name.split("-")[0]);
        }
        return s.toString();
    }

    public static void awaitNames(RecyclerView rv, String names) {
        Shop.await(() -> names(rv).equals(names));
    }

    @Test
    public void theShopShowsItsGoods_tabsLoadTheGridInTheShownOrder_pullingUpPages() {
        Shop.online();
        IFHomeNewActivity shop = Robolectric.buildActivity(IFHomeNewActivity.class).setup().get();
        TextView first = shop.findViewById(R.id.tvIFHome0Name);
        // The featured name is filled only after the server answers, so the test waits for it.
        Shop.await(() -> first.getText().length() > 0);
        // the featured new goods 19, 21, 18 at 9折 over the struck shop price
        assertEquals("星空-永生花音乐盒", first.getText().toString());
        assertEquals("￥413", ((TextView) shop.findViewById(R.id.tvIFHome0Price)).getText().toString());
        assertEquals("￥459.00", ((TextView) shop.findViewById(R.id.tvIFHome0LastPrice)).getText().toString());
        awaitNames(shop.findViewById(R.id.rvYHSHot), "永恒之爱 小王子 心心相印 星空");

        RecyclerView grid = shop.findViewById(R.id.rvIFNew);
        awaitNames(grid, "永恒之爱 小王子 心心相印 星空");
        SmartRefreshLayout more = shop.findViewById(R.id.srlIFNew);
        // Loading more appends two goods to the grid's first four.
        more.autoLoadMore();
        awaitNames(grid, "永恒之爱 小王子 心心相印 星空 时光 一生所爱");

        // Each sort tab reloads the grid's first four in another order and marks the tabs. After
        // tvYSHItem4, tvYSHItem44 takes the highlight colour, and after tvYSHItem2, tvYSHItem4 is
        // black again.
        shop.findViewById(R.id.tvYSHItem4).performClick();
        awaitNames(grid, "时光 小王子 永恒之爱 星空");
        assertEquals(Color.parseColor("#A20A21"), ((TextView) shop.findViewById(R.id.tvYSHItem44)).getCurrentTextColor());
        shop.findViewById(R.id.tvYSHItem44).performClick();
        awaitNames(grid, "心心相印 一生所爱 星空 永恒之爱");
        shop.findViewById(R.id.tvYSHItem2).performClick();
        awaitNames(grid, "一生所爱 心心相印 时光 星空");
        assertEquals(Color.BLACK, ((TextView) shop.findViewById(R.id.tvYSHItem4)).getCurrentTextColor());

        shop.findViewById(R.id.ivIFBanner).performClick();
        Intent banner = shadowOf(shop).getNextStartedActivity();
        assertEquals(YSHDetailsActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("21", banner.getStringExtra("goods_id"));
        // Position 0 holds the first goods of the last sort, goods 22.
        // findViewHolderForAdapterPosition gives null for a position that is not laid out.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("22", shadowOf(shop).getNextStartedActivity().getStringExtra("goods_id"));
        shop.findViewById(R.id.ivYSHSearch).performClick();
        assertEquals(fenlei_ss.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }
}
