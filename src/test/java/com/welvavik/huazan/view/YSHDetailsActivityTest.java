/*
 * Covers the preserved-flower goods page as the shop's lists open it: what it shows, collecting,
 * and buying. Each test goes through open(), which waits until the goods has loaded. Collecting
 * and buying both send a logged-out user to Login_per first and act only after Shop.login. The
 * package-level helpers text and awaitStarted are also used by SHXHActivityTest.
 */
package com.welvavik.huazan.view;

import static com.welvavik.huazan.jd.IFHomeNewActivityTest.awaitNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.jd.percenter.loginpho.Login_per;
import com.welvavik.huazan.support.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YSHDetailsActivityTest {

    /** The page as the shop's lists open it (extra goods_id), once the goods is in. */
    private static YSHDetailsActivity open(String goodsId) {
        // The server must be online before setup, because the page sends its first request while
        // it is being created.
        Shop.online();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), YSHDetailsActivity.class).putExtra("goods_id", goodsId);
        YSHDetailsActivity page = Robolectric.buildActivity(YSHDetailsActivity.class, i).setup().get();
        // setup() returns before the goods arrives. A non-empty name shows the details are in; the
        // likes list loads on its own and has its own wait in the test.
        Shop.await(() -> text(page, R.id.tvYSHDetailsName).length() > 0);
        return page;
    }

    /**
     * Throws if the id isn't on the screen or isn't a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Joins the first two texts of the i-th row with a space, e.g. "编号" and "HZ000017" give "编号
     * HZ000017".
     */
    private static String row(LinearLayout rows, int i) {
        LinearLayout r = (LinearLayout) rows.getChildAt(i);
        return ((TextView) r.getChildAt(0)).getText() + " " + ((TextView) r.getChildAt(1)).getText();
    }

    static Intent awaitStarted(Activity a) {
        // A one-element array holds the result, because the lambda cannot assign a local.
        // getNextStartedActivity removes the intent it returns, so a start left unread earlier
        // would be returned here before the awaited one.
        Intent[] next = new Intent[1];
        Shop.await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void thePageShowsPricesMeaningPropertiesDescriptionGalleryAndLikes() {
        YSHDetailsActivity page = open("17");
        assertEquals("永恒之爱-永生花玫瑰礼盒", text(page, R.id.tvYSHDetailsName));
        assertEquals("￥359", text(page, R.id.tvYSHDetailsMoney));
        assertEquals("￥359\nVIP 9折>", text(page, R.id.tvYSHDetailsBMoney));
        assertEquals("永恒的爱", text(page, R.id.tvDetailsTJ));
        LinearLayout rows = page.findViewById(R.id.llDetailsContent);
        assertEquals("编号 HZ000017", row(rows, 0));
        assertEquals("材料 进口永生玫瑰（厄瓜多尔）", row(rows, 1));
        // The description is loaded as HTML data into the WebView; the check only looks for a word
        // in it.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webViewYSH)).getLastLoadDataWithBaseURL().data.contains("永生"));
        // three gallery images: the carousel shows, the single-image view not
        assertEquals(View.GONE, page.findViewById(R.id.bannerYSHDetails).getVisibility());

        // the other goods of the shop, best sellers first; a tap opens that goods
        RecyclerView likes = page.findViewById(R.id.rvYSHDetails);
        // The list must show exactly these names in this order. The page's own goods 17 is not
        // among them.
        awaitNames(likes, "小王子 心心相印 星空 时光 一生所爱");
        likes.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first like, 小王子, is goods 18; the tap starts a page for it with the same goods_id
        // extra.
        assertEquals("18", shadowOf(page).getNextStartedActivity().getStringExtra("goods_id"));
    }

    @Test
    public void collectingAsksForLoginThenAddsTheGoodsToTheCollectionOnce() {
        YSHDetailsActivity page = open("18");
        page.findViewById(R.id.icYSHMore).performClick();
        // The more icon opens a popup menu, and its collect item is found in the latest popup
        // window.
        TextView collect = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_menu_collection);
        collect.performClick();
        assertEquals(Login_per.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        Shop.login("13100000001");
        collect.performClick();
        Shop.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful collect puts a drawable on the item's left side (index 0).
        assertNotNull(collect.getCompoundDrawables()[0]);
        // the server holds it now: collecting again is refused as already there
        ShadowToast.reset();
        collect.performClick();
        Shop.await(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void buyingAsksForLoginThenPutsTheGoodsInTheDirectBuyBasketAndOpensCheckout() {
        YSHDetailsActivity page = open("21");
        // Logged out, the VIP button opens login. After login the test uses the other buy button.
        page.findViewById(R.id.tvYSHDetailsBMoney).performClick();
        assertEquals(Login_per.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        Shop.login("13100000002");
        page.findViewById(R.id.tvYSHDetailsBLastMoney).performClick();
        Intent pay = awaitStarted(page);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertFalse(pay.hasExtra("SHXH"));
        PayActivity checkout = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        Shop.await(() -> text(checkout, R.id.tvPayGoodsName).equals("心心相印-永生花心形礼盒"));
        assertEquals("1", text(checkout, R.id.tvPayNum));
        // One unit by default. Checkout formats the price with a decimal place, "￥599.0", unlike
        // the page's whole "￥" prices.
        assertEquals("￥599.0", text(checkout, R.id.tvPayGoodsLastPrice));
    }
}
