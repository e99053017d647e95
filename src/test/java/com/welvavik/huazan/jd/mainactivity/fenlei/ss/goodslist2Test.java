package com.welvavik.huazan.jd.mainactivity.fenlei.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.GoodList;
import com.welvavik.huazan.support.Shop;
import com.welvavik.huazan.view.YSHDetailsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class goodslist2Test {

    /** goodslist2 as the search screen starts it for this word. */
    private static goodslist2 open(String word) {
        Shop.online();
        fenlei_ss ss = Robolectric.buildActivity(fenlei_ss.class).setup().get();
        EditText box = ss.findViewById(R.id.flss_edit);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return Robolectric.buildActivity(goodslist2.class, shadowOf(ss).getNextStartedActivity()).setup().get();
    }

    private static List<GoodList> shown(GridView grid) {
        List<GoodList> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) out.add((GoodList) grid.getAdapter().getItem(i));
        return out;
    }

    private static String ids(List<GoodList> goods) {
        StringBuilder s = new StringBuilder();
        for (GoodList g : goods) s.append(s.length() == 0 ? "" : " ").append(g.getGoods_id());
        return s.toString();
    }

    /** Waits until the grid shows these goods (after a request it first still holds the old ones). */
    private static void await(GridView grid, String ids) {
        Shop.await(() -> ids(shown(grid)).equals(ids));
    }

    /** A fling that ends at the bottom of the grid, as the user pulls up for more. */
    private static void flingToBottom(GridView grid) {
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(grid, "mOnScrollListener");
        l.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        grid.setSelection(grid.getAdapter().getCount() - 1);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        l.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void sortsPagesAndANewWordStartsAgainFromPageOne() {
        goodslist2 screen = open("玫瑰");
        GridView grid = screen.findViewById(R.id.gd2_gridv);
        // 13 goods hold 玫瑰 (name, brief or attribute), newest first, 10 a page
        await(grid, "31 22 21 18 17 15 14 12 11 4");
        flingToBottom(grid);
        await(grid, "31 22 21 18 17 15 14 12 11 4 3 2 1");
        flingToBottom(grid);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(13, shown(grid).size());

        screen.findViewById(R.id.gd2_lintime).performClick();
        await(grid, "1 2 3 4 11 12 14 15 17 18");
        screen.findViewById(R.id.gd2_linprice).performClick();
        await(grid, "1 14 3 4 15 31 18 11 17 12");
        screen.findViewById(R.id.gd2_linprice).performClick();
        await(grid, "2 21 22 12 17 11 31 18 15 4");

        // a result from the preserved-flower shop opens its own page
        int immortal = 0;
        while (!shown(grid).get(immortal).getGoods_type_tag().equals("immortal_flower")) immortal++;
        grid.performItemClick(null, immortal, 0);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(YSHDetailsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(shown(grid).get(immortal).getGoods_id(), page.getStringExtra("goods_id"));

        flingToBottom(grid);
        await(grid, "2 21 22 12 17 11 31 18 15 4 3 14 1");
        EditText box = screen.findViewById(R.id.gd2_edit);
        box.setText("百合");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(grid, "5");

        box.setText("仙人掌");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Shop.await(() -> grid.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.gd2_linnogd).getVisibility());
        assertEquals("抱歉没有找到与“仙人掌”相关的商品", ((TextView) screen.findViewById(R.id.nogd_ten2)).getText().toString());
    }

    @Test
    public void theFilterScreenNarrowsTheResultsAndResetClearsIt() {
        goodslist2 screen = open("玫瑰");
        GridView grid = screen.findViewById(R.id.gd2_gridv);
        await(grid, "31 22 21 18 17 15 14 12 11 4");

        screen.findViewById(R.id.gd2_linsx).performClick();
        Intent toFilter = shadowOf(screen).getNextStartedActivity();
        shaixuan filter = Robolectric.buildActivity(shaixuan.class, toFilter).setup().get();
        ListView groups = filter.findViewById(R.id.shaixuan_listvit);
        Shop.await(() -> groups.getAdapter().getCount() > 0);
        // the first group over all goods is 用途: 全部, 爱情, 生日 ...
        View row = groups.getAdapter().getView(0, null, groups);
        assertEquals("用途", ((TextView) row.findViewById(R.id.fl2ji_tename)).getText().toString());
        FlowGroupView_fl options = row.findViewById(R.id.fl2ji_flow);
        assertEquals("生日", ((TextView) options.getChildAt(2)).getText().toString());
        options.getChildAt(2).performClick();
        filter.findViewById(R.id.shaixuan_teok).performClick();
        assertTrue(filter.isFinishing());
        shadowOf(screen).receiveResult(toFilter, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // 玫瑰 goods for birthdays, newest first
        await(grid, "31 18 15 3 1");

        screen.findViewById(R.id.gd2_linsx).performClick();
        toFilter = shadowOf(screen).getNextStartedActivity();
        filter = Robolectric.buildActivity(shaixuan.class, toFilter).setup().get();
        ListView again = filter.findViewById(R.id.shaixuan_listvit);
        Shop.await(() -> again.getAdapter().getCount() > 0);
        FlowGroupView_fl kept = again.getAdapter().getView(0, null, again).findViewById(R.id.fl2ji_flow);
        assertTrue(kept.getChildAt(2).isSelected());
        filter.findViewById(R.id.shaixuan_tecz).performClick();
        shadowOf(screen).receiveResult(toFilter, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        await(grid, "31 22 21 18 17 15 14 12 11 4");
    }
}
