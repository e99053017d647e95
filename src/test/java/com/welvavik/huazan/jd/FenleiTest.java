/*
 * Walks the category tab end to end: the purpose and flower lists load, a flower row opens
 * goodslist1 with its filter extras, the filter drawer narrows that list, and the search icon
 * opens fenlei_ss.
 */
package com.welvavik.huazan.jd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.GoodList;
import com.welvavik.huazan.jd.mainactivity.fenlei.ss.FlowGroupView_fl;
import com.welvavik.huazan.jd.mainactivity.fenlei.ss.fenlei_ss;
import com.welvavik.huazan.jd.mainactivity.fenlei.ss.goodslist1;
import com.welvavik.huazan.support.Shop;
import com.welvavik.huazan.view.UserAttentionDialog;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FenleiTest {

    /**
     * Reads the first laid-out row, so callers must first wait for getChildCount() > 0.
     */
    private static String firstRow(ListView rows) {
        return ((TextView) rows.getChildAt(0).findViewById(R.id.flada_te)).getText().toString();
    }

    @Test
    public void theCategoryTabShowsBothListsAndARowOpensItsGoods() {
        Shop.online();
        Fengmian splash = Robolectric.buildActivity(Fengmian.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // Declines only when the latest dialog is the privacy dialog; any other dialog is left
        // alone.
        if (privacy instanceof UserAttentionDialog) privacy.findViewById(R.id.ua_disagree).performClick();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.mainact_tefl).performClick();
        ViewPager pager = main.findViewById(R.id.mainact_vp);
        // Index 1 of the main pager's adapter is taken as the category fragment whose view is
        // searched.
        View tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        ListView rows = tab.findViewById(R.id.nfllist_);
        // The wait needs both the server's eight rows in the adapter and a laid-out child for
        // firstRow.
        Shop.await(() -> rows.getAdapter().getCount() == 8 && rows.getChildCount() > 0); // by purpose
        assertEquals("爱情鲜花", firstRow(rows));

        tab.findViewById(R.id.nfl_te2).performClick(); // by flower
        Shop.await(() -> rows.getAdapter().getCount() == 7 && firstRow(rows).equals("玫瑰"));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The loop above empties queued starts, so the start read next is the one from this row
        // tap.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(goodslist1.class.getName(), open.getComponent().getClassName());
        // The row supplies cid and filter_attr and leaves out the ids array.
        assertEquals("1", open.getStringExtra("cid"));
        assertEquals("0.201.0", open.getStringExtra("filter_attr"));
        assertNull(open.getStringArrayExtra("ids"));
        // The list screen is built from the very intent the row started.
        goodslist1 list = Robolectric.buildActivity(goodslist1.class, open).setup().get();
        assertEquals("玫瑰", ((TextView) list.findViewById(R.id.gd1_teti)).getText().toString());
        GridView grid = list.findViewById(R.id.gd1_gridv);
        // Seven goods and a visible filter bar mark the list and its filter data as loaded.
        Shop.await(() -> grid.getAdapter().getCount() == 7 && list.findViewById(R.id.gd1_linsx).getVisibility() == View.VISIBLE);
        // the drawer holds the row's own 玫瑰, so picking 11枝及以下 lists the roses among them
        ListView groups = list.findViewById(R.id.shaixuan_listvit);
        ((FlowGroupView_fl) groups.getAdapter().getView(2, null, groups).findViewById(R.id.fl2ji_flow)).getChildAt(1).performClick();
        // Group 2's row is built by the drawer adapter's getView and its second chip tapped; the
        // confirm button then applies the choice.
        list.findViewById(R.id.shaixuan_teok).performClick();
        Shop.await(() -> grid.getAdapter().getCount() == 3);
        // Three goods remain, and the second has goods id 11.
        assertEquals("11", ((GoodList) grid.getAdapter().getItem(1)).getGoods_id());

        // Switching back to the purpose list restores its eight rows.
        tab.findViewById(R.id.nfl_te1).performClick();
        Shop.await(() -> rows.getAdapter().getCount() == 8 && firstRow(rows).equals("爱情鲜花"));
        // The search icon's start is read from the application's shadow, as with the row tap
        // above.
        tab.findViewById(R.id.nfl_imss).performClick();
        assertEquals(fenlei_ss.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
