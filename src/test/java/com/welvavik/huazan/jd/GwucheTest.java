/*
 * Covers the cart fragment Gwuche both as tab 3 of the main screen and as page 0 of
 * ShopCatActivity: listing, quantity edits, removal, recommendations, spec changes and checkout.
 * Goods enter the cart through the goods page's add button. Most checks then build a fresh cart
 * screen, so the lines shown come from a new load rather than from the screen that made the
 * change. The tests read Gwuche's fields (list, cartAdapter, te_pay, te_price and others) directly
 * and wait on the pay button text to know a load has finished.
 */
package com.welvavik.huazan.jd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.GoodIndex;
import com.welvavik.huazan.bean.ShopCartGood;
import com.welvavik.huazan.jd.mainactivity.goods.goods_new;
import com.welvavik.huazan.jd.percenter.loginpho.Login_per;
import com.welvavik.huazan.support.Shop;
import com.welvavik.huazan.view.PayActivity;
import com.welvavik.huazan.view.UserAttentionDialog;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GwucheTest {

    @Before
    public void setUp() {
        Shop.online();
    }

    /** From the launcher to the cart tab, once its cart has loaded. */
    private Gwuche cartTab() {
        Fengmian splash = Robolectric.buildActivity(Fengmian.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // Agrees only when the privacy dialog is present and still showing; otherwise the launch
        // continues without a click.
        if (privacy instanceof UserAttentionDialog && privacy.isShowing()) privacy.findViewById(R.id.ua_agree).performClick();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.mainact_tegwc).performClick();
        ViewPager pager = main.findViewById(R.id.mainact_vp);
        // Item 3 of the main pager is taken as the cart fragment.
        Gwuche cart = (Gwuche) ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        // Waits until the pay button shows its 去结算( count text, which these tests treat as the
        // cart having loaded, whether empty or not.
        Shop.await(() -> cart.te_pay.getText().toString().startsWith("去结算("));
        return cart;
    }

    /** Adds the goods (no specs) with the goods page's "add to cart". */
    private void add(String goodsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), goods_new.class).putExtra("goods_id", goodsId);
        goods_new page = Robolectric.buildActivity(goods_new.class, intent).setup().get();
        Shop.await(() -> ((TextView) page.findViewById(R.id.ngdxq_tename)).length() > 0);
        // Clears earlier toasts so a previous add's success message cannot end this wait.
        ShadowToast.reset();
        page.findViewById(R.id.ngdxq_teinit).performClick();
        Shop.await(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Row `i` of the cart list as its adapter draws it. */
    private static View row(Gwuche cart, int i) {
        // Builds a fresh row for index i with no recycled view; clicks on it reach the handlers
        // the adapter attaches.
        return cart.cartAdapter.getView(i, null, cart.listv_car);
    }

    private static String line(Gwuche cart, int i) {
        ShopCartGood g = cart.list.get(i);
        // Format is id, attr, price x number; an empty attr leaves two spaces, as in "30
        // 68.00x2".
        return g.getGoods_id() + " " + g.getGoods_attr() + " " + g.getGoods_price() + "x" + g.getGoods_number();
    }

    @Test
    public void theCartListsTheSessionsLines_anEmptyCartShowsItsView() {
        Gwuche cart = cartTab();
        // An empty cart shows the empty view and hides the checkout bar.
        assertEquals(View.VISIBLE, cart.nogoods_view.getVisibility());
        assertEquals(View.GONE, cart.re_jiesuan.getVisibility());
        cart.nogoods_tego.performClick();
        ShadowLooper.idleMainLooper();
        // The empty view's button starts MainActivity and leaves the pager on item 0.
        assertEquals(MainActivity.class.getName(), shadowOf(cart.getActivity()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, ((ViewPager) cart.getActivity().findViewById(R.id.mainact_vp)).getCurrentItem());

        add("30");
        add("4");
        // A new tab is built so the two added goods come from a fresh load.
        cart = cartTab();
        assertEquals(2, cart.list.size());
        assertEquals("30  68.00x2", line(cart, 0));
        assertEquals("节节高-富贵竹办公绿植", ((TextView) row(cart, 0).findViewById(R.id.mcarada_tetit)).getText().toString());
        // goods 4 at its festival price
        assertEquals("合计: ¥475.00", cart.te_price.getText().toString());
        // Worked total: goods 30 gives 68.00 × 2 = 136.00, so goods 4 accounts for 339.00 of the
        // 475.00; the count 3 is 2 + 1.
        assertEquals("去结算(3)", cart.te_pay.getText().toString());
        assertEquals(View.VISIBLE, cart.re_jiesuan.getVisibility());
    }

    @Test
    public void plusMinusAndTypedNumbersChangeTheLineOnTheServer() {
        add("30");
        Gwuche cart = cartTab();
        // Plus sends the new number, and the total becomes 3 × 68.00 = 204.00 once the server
        // answers.
        row(cart, 0).findViewById(R.id.mcarada_increase).performClick();
        Shop.await(() -> cart.te_price.getText().toString().equals("合计: ¥204.00"));
        row(cart, 0).findViewById(R.id.mcarada_imdcrease).performClick();
        // Minus brings the line back to 2.
        Shop.await(() -> cart.list.get(0).getGoods_number().equals("2"));
        // at min_number (2) minus sends nothing
        row(cart, 0).findViewById(R.id.mcarada_imdcrease).performClick();
        assertEquals("数量不能再减啦~", ShadowToast.getTextOfLatestToast());

        row(cart, 0).findViewById(R.id.mcarada_edcount).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText count = dialog.findViewById(R.id.dialog_cart_good_count);
        // Typed counts are checked against the minimum on confirm; 1 is refused with a toast.
        count.setText("1");
        dialog.findViewById(R.id.dialog_cart_edit_confirm).performClick();
        assertEquals("数量不能少于2个", ShadowToast.getTextOfLatestToast());
        // an emptied field counts as 0
        ShadowToast.reset();
        count.setText("");
        dialog.findViewById(R.id.dialog_cart_edit_confirm).performClick();
        assertEquals("数量不能少于2个", ShadowToast.getTextOfLatestToast());
        // The add button counts up from the emptied field's 0, giving 1.
        dialog.findViewById(R.id.dialog_cart_good_add).performClick();
        assertEquals("1", count.getText().toString());
        count.setText("5");
        dialog.findViewById(R.id.dialog_cart_edit_confirm).performClick();
        // A valid 5 is saved: the pay button shows 5, and a fresh tab reads x5 back.
        Shop.await(() -> cart.te_pay.getText().toString().equals("去结算(5)"));
        assertEquals("30  68.00x5", line(cartTab(), 0));
    }

    @Test
    public void removingALineAsksFirst() {
        add("30");
        // This second cart screen loads before the removal, so it still holds the line for the
        // stale attempt below.
        Gwuche other = standalone();
        Gwuche cart = cartTab();
        // The bin icon opens a confirmation, and dialog_ok confirms it.
        row(cart, 0).findViewById(R.id.mcarada_imdetel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        Shop.await(() -> cart.list.isEmpty());
        assertEquals("移除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, cart.nogoods_view.getVisibility());
        // A fresh tab shows the removal reached the server.
        assertTrue(cartTab().list.isEmpty());
        // a cart screen still showing the line gets the server's word
        row(other, 0).findViewById(R.id.mcarada_imdetel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // The stale screen's removal gets the server's message instead of succeeding.
        Shop.await(() -> "该商品已不在购物车中".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void recommendationsFillTheLists_aChangedSpecRepricesTheLine() {
        add("30");
        Gwuche cart = cartTab();
        Shop.await(() -> cart.favorList != null && !cart.favorList.isEmpty());
        // The favourites list leaves out goods already in the cart, here goods 30.
        for (GoodIndex g : cart.favorList) assertTrue(!g.getGoods_id().equals("30"));
        int at = -1;
        // Finds goods 1 among the recommendations; at stays -1 if it is absent.
        for (int i = 0; i < cart.recommondList.size(); i++) if (cart.recommondList.get(i).getId().equals("1")) at = i;
        RecyclerView.Adapter<RecyclerView.ViewHolder> recommend = (RecyclerView.Adapter<RecyclerView.ViewHolder>) cart.RecyRecommad.getAdapter();
        // A holder is created and bound by hand for that index so its add button can be clicked
        // without a laid-out RecyclerView.
        RecyclerView.ViewHolder holder = recommend.onCreateViewHolder(new FrameLayout(cart.getContext()), 0);
        recommend.onBindViewHolder(holder, at);
        holder.itemView.findViewById(R.id.item_shop_cart_recommond_add_shop_car).performClick();
        Shop.await(() -> cart.list.size() == 2);
        assertEquals("1 包装:经典花束 贺卡:电子贺卡 199.00x1", line(cart, 1));

        // goods 1 has two spec groups: the change sends an id of each
        row(cart, 1).findViewById(R.id.mcarada_tepgg).performClick();
        // te_pricegg is set once the spec popup exists, and its root view is the popup.
        Shop.await(() -> cart.te_pricegg != null);
        View popup = cart.te_pricegg.getRootView();
        ListView groups = popup.findViewById(R.id.gg_listv);
        pickSecond(groups, 0);
        // the first pick's price comes before the second group is tapped, as a user sees it
        Shop.await(() -> cart.te_pricegg.getText().toString().equals("￥289.00"));
        pickSecond(groups, 1);
        Shop.await(() -> cart.te_pricegg.getText().toString().equals("￥299.00"));
        popup.findViewById(R.id.gg_teqr).performClick();
        // Confirming sends one chosen id per spec group, joined by a comma.
        assertEquals("10102,10104", cart.guige);
        // The line then shows the new choices and the price the server returns for them.
        Shop.await(() -> line(cart, 1).equals("1 包装:豪华礼盒 贺卡:手写贺卡 259.00x1"));
    }

    @Test
    public void checkoutOpensTheCheckoutForTheCart_loggedOutGoesToLogin() {
        // An empty cart refuses checkout with a toast.
        Gwuche cart = standalone();
        cart.te_pay.performClick();
        assertEquals("购物车没有商品，请添加商品", ShadowToast.getTextOfLatestToast());
        add("30");
        cart = standalone();
        cart.te_pay.performClick();
        // Logged out, checkout opens the SMS login instead.
        assertEquals(Login_per.class.getName(), shadowOf(cart.getActivity()).getNextStartedActivity().getComponent().getClassName());

        Shop.login("13200000011");
        cart = standalone();
        // After login the same cart line is still there.
        assertEquals("30  68.00x2", line(cart, 0));
        cart.te_pay.performClick();
        Intent checkout = shadowOf(cart.getActivity()).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("0", checkout.getStringExtra("from_direct_buy"));
    }

    /**
     * Builds row `group` of a spec list through its adapter and taps the second option chip in it.
     */
    private static void pickSecond(ListView groups, int group) {
        ((ViewGroup) groups.getAdapter().getView(group, null, groups).findViewById(R.id.spgg_flow)).getChildAt(1).performClick();
    }

    /** The standalone cart as the goods page and the goods lists open it, once its cart has loaded. */
    private Gwuche standalone() {
        ShopCatActivity screen = Robolectric.buildActivity(ShopCatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopCatActivity.class)).setup().get();
        ViewPager pager = screen.findViewById(R.id.shopcatactivity_viewpage);
        // Page 0 of ShopCatActivity's pager is taken as the cart fragment.
        Gwuche cart = (Gwuche) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        Shop.await(() -> cart.te_pay.getText().toString().startsWith("去结算("));
        return cart;
    }

    @Test
    public void theStandaloneCartShowsTheSameCart_backClosesIt() {
        add("30");
        Gwuche cart = standalone();
        assertEquals("30  68.00x2", line(cart, 0));
        // The standalone screen shows back_page, and tapping it finishes ShopCatActivity.
        assertEquals(View.VISIBLE, cart.back_page.getVisibility());
        cart.back_page.performClick();
        assertTrue(cart.getActivity().isFinishing());
    }
}
