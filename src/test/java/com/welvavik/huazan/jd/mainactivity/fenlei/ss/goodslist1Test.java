package com.welvavik.huazan.jd.mainactivity.fenlei.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.GoodList;
import com.welvavik.huazan.jd.ShopCatActivity;
import com.welvavik.huazan.jd.mainactivity.goods.goods_new;
import com.welvavik.huazan.support.Shop;
import com.welvavik.huazan.view.SHXHActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class goodslist1Test {

    /** The goods ids the grid holds, e.g. "31 22 21". */
    static String ids(GridView grid) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            s.append(i == 0 ? "" : " ").append(((GoodList) grid.getAdapter().getItem(i)).getGoods_id());
        return s.toString();
    }

    /** Waits until the grid shows these goods (after a request it first still holds the old ones). */
    static void await(GridView grid, String ids) {
        Shop.await(() -> ids(grid).equals(ids));
    }

    /**
     * A fling that ends at the bottom of the grid, as the user pulls up for more, once every page it asked for is in
     * (each scroll event at the bottom asks for one, and a late one would land on the next sort or search).
     */
    public static void flingToBottom(AbsListView grid) {
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(grid, "mOnScrollListener");
        l.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        grid.setSelection(grid.getAdapter().getCount() - 1);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        l.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Shop.settle();
    }

    static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** goodslist1 for 鲜花 as the search screen's "热销鲜花" heading opens it, once its filter groups are in. */
    private static goodslist1 open() {
        Shop.online();
        fenlei_ss ss = Robolectric.buildActivity(fenlei_ss.class).setup().get();
        RecyclerView rv = ss.findViewById(R.id.rvSearchList);
        Shop.await(() -> rv.getAdapter().getItemCount() == 2);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.tvItemSearch).performClick();
        goodslist1 list = Robolectric.buildActivity(goodslist1.class, shadowOf(ss).getNextStartedActivity()).setup().get();
        assertEquals("鲜花", ((TextView) list.findViewById(R.id.gd1_teti)).getText().toString());
        Shop.await(() -> list.findViewById(R.id.gd1_linsx).getVisibility() == View.VISIBLE);
        return list;
    }

    @Test
    public void aCategoryPagesToItsEnd_sortsByEachTab_cellsAndIconsOpenTheirScreens() {
        goodslist1 screen = open();
        GridView grid = screen.findViewById(R.id.gd1_gridv);
        // 16 goods in 鲜花, by sort_order: page 1 of 10, then the last 6
        await(grid, "1 2 3 11 15 10 12 4 13 6");
        flingToBottom(grid);
        await(grid, "1 2 3 11 15 10 12 4 13 6 5 8 9 7 14 16");
        grid.performItemClick(null, 0, 0);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(goods_new.class.getName(), page.getComponent().getClassName());
        assertEquals("1", page.getStringExtra("goods_id"));

        // sales (not shown in the cells): 12 sold 380, 14 430 ... 16 sold 5230
        screen.findViewById(R.id.gd1_linsale).performClick();
        await(grid, "12 14 10 9 7 2 13 5 15 4");
        screen.findViewById(R.id.gd1_linsale).performClick();
        await(grid, "16 1 6 3 8 11 4 15 5 13");
        grid.performItemClick(null, 0, 0);
        assertEquals(SHXHActivity.class.getName(), started(screen));
        screen.findViewById(R.id.gd1_lintime).performClick();
        await(grid, "1 2 3 4 5 6 7 8 9 10");
        screen.findViewById(R.id.gd1_lintime).performClick();
        await(grid, "16 15 14 13 12 11 10 9 8 7");
        // prices as the cells show them: 16 costs 99.00, 8 is on promotion at 139.00 ...
        screen.findViewById(R.id.gd1_linprice).performClick();
        await(grid, "16 8 6 1 14 9 5 13 3 4");
        screen.findViewById(R.id.gd1_linprice).performClick();
        await(grid, "2 12 7 11 10 15 4 3 13 5");

        screen.findViewById(R.id.gd1_gwc).performClick();
        assertEquals(ShopCatActivity.class.getName(), started(screen));
        screen.findViewById(R.id.gd1_imss).performClick();
        assertEquals(fenlei_ss.class.getName(), started(screen));

        flingToBottom(grid);
        await(grid, "2 12 7 11 10 15 4 3 13 5 14 9 1 6 8 16");
        // past the end: page 3 is empty, the list stays
        flingToBottom(grid);
        assertEquals(16, grid.getAdapter().getCount());
    }

    @Test
    public void theDrawerFiltersByThePickedValuesAndResetClearsThem() {
        goodslist1 screen = open();
        GridView grid = screen.findViewById(R.id.gd1_gridv);
        await(grid, "1 2 3 11 15 10 12 4 13 6");
        ListView groups = screen.findViewById(R.id.shaixuan_listvit);
        assertEquals(3, groups.getAdapter().getCount());
        screen.findViewById(R.id.gd1_linsx).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.goods_filter_list).getVisibility());
        // 用途 = 生日 and 花材 = 百合
        ((FlowGroupView_fl) groups.getAdapter().getView(0, null, groups).findViewById(R.id.fl2ji_flow)).getChildAt(2).performClick();
        FlowGroupView_fl flowers = groups.getAdapter().getView(1, null, groups).findViewById(R.id.fl2ji_flow);
        assertEquals("百合", ((TextView) flowers.getChildAt(2)).getText().toString());
        flowers.getChildAt(2).performClick();
        screen.findViewById(R.id.shaixuan_teok).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.goods_filter_list).getVisibility());
        await(grid, "5");
        assertEquals(View.GONE, screen.findViewById(R.id.gd1_linnogd).getVisibility());
        // 生日 and 郁金香 together: no goods, the no-goods view shows
        screen.findViewById(R.id.gd1_linsx).performClick();
        ((FlowGroupView_fl) groups.getAdapter().getView(1, null, groups).findViewById(R.id.fl2ji_flow)).getChildAt(5).performClick();
        screen.findViewById(R.id.shaixuan_teok).performClick();
        await(grid, "");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.gd1_linnogd).getVisibility());

        screen.findViewById(R.id.gd1_linsx).performClick();
        screen.findViewById(R.id.shaixuan_tecz).performClick();
        // the filter's confirm sorted by sales; reset keeps that order
        await(grid, "16 1 6 3 8 11 4 15 5 13");
        assertFalse(((FlowGroupView_fl) groups.getAdapter().getView(0, null, groups).findViewById(R.id.fl2ji_flow)).getChildAt(2).isSelected());
    }
}
