/*
 * Robolectric tests of goodslist2, the keyword results grid, and of the shaixuan filter screen it
 * starts. Each test opens the results for 玫瑰 through fenlei_ss. It then drives the sort tabs,
 * paging by flings at the bottom, new words typed into the screen's own box, and the filter's
 * result Intent. The grid is checked by its goods ids with goodslist1Test's helpers. One test
 * checks that a single pull at the bottom asks for one page, though scroll events keep arriving
 * before it lands.
 */
package com.welvavik.huazan.jd.mainactivity.fenlei.ss;

import static com.welvavik.huazan.jd.mainactivity.fenlei.ss.goodslist1Test.await;
import static com.welvavik.huazan.jd.mainactivity.fenlei.ss.goodslist1Test.flingToBottom;
import static com.welvavik.huazan.jd.mainactivity.fenlei.ss.goodslist1Test.ids;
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
import com.welvavik.huazan.support.Shop;
import com.welvavik.huazan.view.YSHDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class goodslist2Test {

    /** goodslist2 as the search screen opens it for 玫瑰, once page 1 is in. */
    private static goodslist2 open() {
        // Every test here goes through open(), so each starts from the Shop server being online.
        Shop.online();
        fenlei_ss ss = Robolectric.buildActivity(fenlei_ss.class).setup().get();
        EditText box = ss.findViewById(R.id.flss_edit);
        box.setText("玫瑰");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search screen only records the Intent; building goodslist2 from it is what sends the
        // query.
        goodslist2 screen = Robolectric.buildActivity(goodslist2.class, shadowOf(ss).getNextStartedActivity()).setup().get();
        // 13 goods hold 玫瑰 (name, brief or attribute), newest first, 10 a page
        await(screen.findViewById(R.id.gd2_gridv), "31 22 21 18 17 15 14 12 11 4");
        return screen;
    }

    /**
     * Searches from the results screen's own box; callers await the grid because the request is
     * asynchronous.
     */
    private static void search(goodslist2 screen, String word) {
        EditText box = screen.findViewById(R.id.gd2_edit);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void sortsPagesAndANewWordStartsAgainFromPageOne() {
        goodslist2 screen = open();
        GridView grid = screen.findViewById(R.id.gd2_gridv);
        flingToBottom(grid);
        // After one fling the last three matches, 3 2 1, follow page 1: 13 goods come as 10 and
        // then 3.
        await(grid, "31 22 21 18 17 15 14 12 11 4 3 2 1");

        screen.findViewById(R.id.gd2_lintime).performClick();
        // A new sort starts again from page 1, so only ten ids show although all 13 were loaded.
        await(grid, "1 2 3 4 11 12 14 15 17 18");
        screen.findViewById(R.id.gd2_linprice).performClick();
        // The first tap on the price tab sorts one way, and the second tap sorts the other way.
        await(grid, "1 14 3 4 15 31 18 11 17 12");
        screen.findViewById(R.id.gd2_linprice).performClick();
        await(grid, "2 21 22 12 17 11 31 18 15 4");
        // 21 belongs to the preserved-flower shop: it opens that shop's goods page
        grid.performItemClick(null, 1, 0);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(YSHDetailsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("21", page.getStringExtra("goods_id"));

        flingToBottom(grid);
        // Paging keeps the current sort: the last three goods arrive in the same price order.
        await(grid, "2 21 22 12 17 11 31 18 15 4 3 14 1");
        search(screen, "百合");
        // A new word replaces the list and restarts at page 1; only goods 5 holds 百合.
        await(grid, "5");
        search(screen, "仙人掌");
        // No match empties the grid and shows the no-goods view, which names the word.
        await(grid, "");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.gd2_linnogd).getVisibility());
        assertEquals("抱歉没有找到与“仙人掌”相关的商品", ((TextView) screen.findViewById(R.id.nogd_ten2)).getText().toString());
    }

    @Test
    public void onePullAtTheBottomAsksForOnePage_thoughTheGridScrollsOnBeforeItArrives() {
        goodslist2 screen = open();
        GridView grid = screen.findViewById(R.id.gd2_gridv);
        // 26 goods hold 花 (鲜花 and 永生花 all do), 10 a page
        search(screen, "花");
        // 26 matches at 10 a page make pages of 10, 10 and 6.
        await(grid, "30 29 28 27 22 21 20 19 18 17");
        // The scroll listener is read from the grid's private field so the test can feed it events
        // in a chosen order.
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(grid, "mOnScrollListener");
        l.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        grid.setSelection(grid.getCount() - 1);
        ShadowLooper.idleMainLooper(); // the grid lies at its bottom: page 2 is asked for
        l.onScroll(grid, grid.getFirstVisiblePosition(), grid.getChildCount(), grid.getCount()); // the fling goes on
        // Going idle after the extra scroll event must not ask for another page.
        l.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Shop.settle();
        // Exactly 20 ids means page 2 was fetched once; a second request would also have added
        // page 3's six goods.
        assertEquals("30 29 28 27 22 21 20 19 18 17 16 15 14 13 12 11 10 9 8 7", ids(grid));
    }

    /** Opens the filter screen from the results, as the filter tab does. */
    private static shaixuan filter(goodslist2 screen, Intent[] sent) {
        screen.findViewById(R.id.gd2_linsx).performClick();
        // sent[0] keeps the Intent the results screen started, so the filter's result can be
        // delivered against that same request.
        sent[0] = shadowOf(screen).getNextStartedActivity();
        shaixuan filter = Robolectric.buildActivity(shaixuan.class, sent[0]).setup().get();
        ListView groups = filter.findViewById(R.id.shaixuan_listvit);
        // The filter groups load from the server, so the test waits for at least one row.
        Shop.await(() -> groups.getAdapter().getCount() > 0);
        return filter;
    }

    private static FlowGroupView_fl firstGroup(shaixuan filter) {
        ListView groups = filter.findViewById(R.id.shaixuan_listvit);
        // getView with a null convertView builds a fresh row from the adapter, which is enough to
        // reach its flow of values.
        View row = groups.getAdapter().getView(0, null, groups);
        assertEquals("用途", ((TextView) row.findViewById(R.id.fl2ji_tename)).getText().toString());
        return row.findViewById(R.id.fl2ji_flow);
    }

    @Test
    public void theFilterScreenNarrowsTheResultsAndResetClearsIt() {
        goodslist2 screen = open();
        GridView grid = screen.findViewById(R.id.gd2_gridv);
        Intent[] sent = new Intent[1];
        shaixuan filter = filter(screen, sent);
        // the groups over all goods: 用途 first (全部, 爱情, 生日 ...)
        FlowGroupView_fl purpose = firstGroup(filter);
        // Child 2 is 生日, after 全部 and 爱情.
        assertEquals("生日", ((TextView) purpose.getChildAt(2)).getText().toString());
        purpose.getChildAt(2).performClick();
        filter.findViewById(R.id.shaixuan_teok).performClick();
        // Confirming finishes the filter screen; the test hands its result Intent to the results
        // screen itself with receiveResult.
        assertTrue(filter.isFinishing());
        shadowOf(screen).receiveResult(sent[0], Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // Five of the 13 玫瑰 goods are for 生日, shown newest first.
        await(grid, "31 18 15 3 1");

        filter = filter(screen, sent);
        // Reopening the filter shows the earlier pick still selected.
        assertTrue(firstGroup(filter).getChildAt(2).isSelected());
        filter.findViewById(R.id.shaixuan_tecz).performClick();
        shadowOf(screen).receiveResult(sent[0], Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // Reset plus the returned result bring back the unfiltered page 1.
        await(grid, "31 22 21 18 17 15 14 12 11 4");
    }
}
