/*
 * Robolectric tests of the home screen's tabbed goods grids: each test starts the activity, waits
 * for the visible IFHomeFragment's grid to list goods in an expected order, then taps the tab and
 * price controls and checks the new order. shownGrid finds whichever tab fragment is currently
 * visible. settled reads the grid twice, before and after Shop.settle, so a late answer to an
 * earlier request that reorders the grid fails the test.
 */
package com.welvavik.huazan.view;

import static com.welvavik.huazan.jd.IFHomeNewActivityTest.awaitNames;
import static com.welvavik.huazan.jd.IFHomeNewActivityTest.names;
import static com.welvavik.huazan.view.YSHDetailsActivityTest.text;
import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.jd.IFHomeFragment;
import com.welvavik.huazan.support.Shop;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class IFHomeActivityTest {

    /** The grid of the tab fragment that shows. */
    private static RecyclerView shownGrid(IFHomeActivity shop) {
        // Advancing the main looper by 20 ms lets the fragment transaction from a tab tap commit
        // first; without it the previously shown tab could still be the visible fragment.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        for (Fragment f : shop.getSupportFragmentManager().getFragments())
            if (f instanceof IFHomeFragment && f.isVisible()) return f.getView().findViewById(R.id.rvYSHHome);
        throw new AssertionError("no tab shows");
    }

    /** The shown grid holds these goods, and still does once every other answer has landed. */
    private static void settled(IFHomeActivity shop, String names) {
        // The first read only waits for the expected order to appear; the second, after
        // Shop.settle, shows that no later answer replaced it.
        awaitNames(shownGrid(shop), names);
        Shop.settle();
        assertEquals(names, names(shownGrid(shop)));
    }

    @Test
    public void startedDirectlyItShowsTheShop_eachTabFragmentListsInItsOrder() {
        Shop.online();
        IFHomeActivity shop = Robolectric.buildActivity(IFHomeActivity.class).setup().get();
        // The header name fills in asynchronously, so the test waits for it before asserting the
        // name.
        Shop.await(() -> text(shop, R.id.tvIFHome0Name).length() > 0);
        assertEquals("星空-永生花音乐盒", text(shop, R.id.tvIFHome0Name));
        awaitNames(shownGrid(shop), "永恒之爱 小王子 心心相印 星空");

        shop.findViewById(R.id.tvYSHNewTo).performClick();
        awaitNames(shownGrid(shop), "一生所爱 心心相印 时光 星空");
        // the price tab opens dearest first; each further tap flips the order, and so it stays
        shop.findViewById(R.id.tvYSHItem4).performClick();
        settled(shop, "心心相印 一生所爱 星空 永恒之爱");
        shop.findViewById(R.id.tvYSHItem4).performClick();
        settled(shop, "时光 小王子 永恒之爱 星空");
        shop.findViewById(R.id.tvYSHItem4).performClick();
        settled(shop, "心心相印 一生所爱 星空 永恒之爱");
    }

    @Test
    public void thePriceTabAsTheFirstSwitchOpensDearestFirst_aRecreatedShopShowsOneTab() {
        Shop.online();
        ActivityController<IFHomeActivity> screen = Robolectric.buildActivity(IFHomeActivity.class).setup();
        awaitNames(shownGrid(screen.get()), "永恒之爱 小王子 心心相印 星空");
        screen.get().findViewById(R.id.tvYSHItem4).performClick();
        settled(screen.get(), "心心相印 一生所爱 星空 永恒之爱");

        // as after a rotation: the screen starts again at the first tab, and only its fragment shows
        IFHomeActivity shop = screen.recreate().get();
        settled(shop, "永恒之爱 小王子 心心相印 星空");
        // Recreation restores the tab fragments from saved state, so a count above one would mean
        // a restored tab shows alongside the first.
        int shown = 0;
        for (Fragment f : shop.getSupportFragmentManager().getFragments()) if (f instanceof IFHomeFragment && f.isVisible()) shown++;
        assertEquals(1, shown);
    }
}
