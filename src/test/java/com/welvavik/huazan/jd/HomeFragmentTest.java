/*
 * Robolectric tests of MainActivity's home page (pager page 0) and of where its views lead. Each
 * test calls start(), which goes through the launcher screen to MainActivity, stores the activity
 * in main and the home fragment's root view in home, and then empties the queue of started
 * screens. The helpers read texts and preferences, tap views and dialogs, and check which screen a
 * tap started. Every helper that touches main or home needs start() to have run first. dialog()
 * keys on main, so a second start() in one test moves it to the newest activity.
 */
package com.welvavik.huazan.jd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welvavik.huazan.R;
import com.welvavik.huazan.jd.mainactivity.fenlei.ss.fenlei_ss;
import com.welvavik.huazan.jd.mainactivity.fenlei.ss.goodslist1;
import com.welvavik.huazan.jd.mainactivity.goods.goods_new;
import com.welvavik.huazan.jd.percenter.CouponsActivity;
import com.welvavik.huazan.jd.percenter.loginpho.Login_per;
import com.welvavik.huazan.support.Shop;
import com.welvavik.huazan.utils.SharedPreferencesUtil;
import com.welvavik.huazan.view.CLActivity;
import com.welvavik.huazan.view.SHXHActivity;
import com.welvavik.huazan.view.UserAttentionDialog;
import com.welvavik.huazan.view.YSHDetailsActivity;
import com.youth.banner.Banner;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Set by each start(). dialog() compares a dialog's base context with it so that only this
     * start's dialogs are picked.
     */
    private MainActivity main;
    /**
     * Root view of the fragment at pager position 0, looked up again on every start().
     */
    private View home;

    /** Starts the app as the launcher does (privacy declined) and waits until the home tab has built its page and every start answer (app_config too) is handled. */
    private void start() {
        // Without this the launcher opens NoNteworkAct instead of MainActivity, as StartTest
        // shows.
        Shop.online();
        Fengmian splash = Robolectric.buildActivity(Fengmian.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // Declining still leads on to MainActivity. The type check lets a start with no privacy
        // dialog, or with a leftover dialog of another type, pass without a click.
        if (privacy instanceof UserAttentionDialog) privacy.findViewById(R.id.ua_disagree).performClick();
        // One second of main-looper time lets the launcher's delayed start of the next screen run.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // Built from the intent the launcher started, so MainActivity gets whatever extras the
        // launcher set.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        home = ((FragmentPagerAdapter) pager().getAdapter()).getItem(0).getView();
        // The class list gets its adapter only once the home page answer is applied, so this wait
        // marks the page as built.
        Shop.await(() -> ((RecyclerView) home.findViewById(R.id.rvHomeClass)).getAdapter() != null);
        // After settling, the loop drains every screen started during the start. opened() in a
        // test then sees only what that test's own taps start.
        Shop.settle();
        while (next() != null) ;
    }

    private ViewPager pager() {
        return main.findViewById(R.id.mainact_vp);
    }

    /**
     * Pops one intent from the application's queue of started activities and returns null once the
     * queue is empty.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * If nothing was started, i is null and the test fails on getComponent with a
     * NullPointerException rather than on the assertion.
     */
    private static Intent opened(Class<?> screen) {
        Intent i = next();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    private static String pref(String key) {
        return SharedPreferencesUtil.getPreference(RuntimeEnvironment.getApplication(), key);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Running the main looper after the click lets posted work finish. Tasks delayed into the
     * future are not run, which is why some tests idle for a further second.
     */
    private static void tap(View v, int id) {
        v.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * A dialog's views live under its window's decor view, so the lookup starts there.
     */
    private static void tap(Dialog d, int id) {
        tap(d.getWindow().getDecorView(), id);
    }

    /**
     * Waits for a showing dialog of this start's screens (home screens of earlier starts stay registered for the
     * login notice) that holds the view, other than the given one, and returns it.
     */
    private Dialog dialog(int id, Dialog not) {
        // One-slot array so the lambda can set the result. If several dialogs match, the last one
        // in the shown list wins.
        Dialog[] found = {null};
        Shop.await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d != not && d.isShowing() && d.findViewById(id) != null && ((ContextWrapper) d.getContext()).getBaseContext() == main) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void theHomeTabShowsTheServersHomePage() {
        start();
        // The Banner's first child is its inner ViewPager, whose adapter holds the four banner
        // pages.
        assertEquals(4, ((ViewPager) ((Banner) home.findViewById(R.id.bannerHome)).getChildAt(0)).getAdapter().getCount());
        RecyclerView classes = home.findViewById(R.id.rvHomeClass), menu = home.findViewById(R.id.rvHomeItemMenu);
        // Five class entries. The last one switches to pager page 1 instead of opening a list, as
        // tapsRouteToTheirScreensAndTabs checks.
        assertEquals(5, classes.getChildCount());
        assertEquals("爱情鲜花", text(classes.getChildAt(0), R.id.item_menu_text));
        assertEquals("全部分类", text(classes.getChildAt(4), R.id.item_menu_text));
        assertEquals("送恋人", text(menu.getChildAt(0), R.id.tvItemMenuName));
        assertEquals("怦然心动都为你", text(menu.getChildAt(0), R.id.tvItemMenuName1));
        assertEquals(4 + 1, ((RecyclerView) home.findViewById(R.id.rvHomeBKTJ)).getAdapter().getItemCount());
        LinearLayout content = home.findViewById(R.id.llHomeContent);
        // The test relies on llHomeContent's order: child 4 is the best-seller section title and
        // child 5 its first row.
        assertTrue(((TextView) content.getChildAt(4)).getText().toString().startsWith("畅销鲜花推荐"));
        assertEquals("生活鲜花", text(content.getChildAt(5), R.id.te_iter1)); // cid 1's best seller
        // The tail is counted back from the child count, so these checks hold however many rows
        // the middle sections add.
        int n = content.getChildCount();
        assertTrue(((TextView) content.getChildAt(n - 4)).getText().toString().startsWith("精 致 甄 选"));
        assertEquals("阳光灿烂", text(((LinearLayout) content.getChildAt(n - 1)).getChildAt(1), R.id.te_iter1)); // 6th best seller
        // Parts of the home page answer are kept as string preferences and read back here.
        assertEquals("1", pref("isShow"));
        assertEquals("4008001234", pref("kfpho"));
        assertEquals("0", pref("vip")); // the discount card is on offer, but shown to users only
        // Every shown dialog is checked, not just the latest, since the red packet dialog also
        // shows on a logged-out start.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertNull(d.findViewById(R.id.zkk_receive));
    }

    @Test
    public void pullingUpAppendsLikePagesUntilTheServerHasNoMore() {
        start();
        LinearLayout content = home.findViewById(R.id.llHomeContent);
        SmartRefreshLayout srl = home.findViewById(R.id.srlHome);
        // 32 goods, 6 a page, the first page came with the home page: 6, 6, 6, 6, 2, then none
        for (int rows : new int[] {3, 3, 3, 3, 1, 0}) {
            // Two goods per row: a page of 6 adds 3 rows, the last page of 2 adds 1, and a request
            // past the end adds none.
            int before = content.getChildCount();
            srl.autoLoadMore();
            boolean[] loaded = {false};
            // loaded latches once the layout leaves None, and the wait ends only when it is back
            // at None. The idle state before the load begins therefore cannot end the wait early.
            Shop.await(() -> {
                // Each poll advances the looper by 10 ms so the refresh layout's timed steps go
                // on.
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
                loaded[0] |= srl.getState() != RefreshState.None;
                return loaded[0] && srl.getState() == RefreshState.None;
            });
            assertEquals(rows, content.getChildCount() - before);
        }
    }

    @Test
    public void theCouponImageAsksForLoginThenGrantsItsCouponsOnce() {
        start();
        // Logged out, claiming from the offer dialog only toasts and opens the login screen.
        tap(home, R.id.ivHomeCoupon);
        tap(dialog(R.id.m_iv, null), R.id.m_iv);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        opened(Login_per.class);

        Shop.login("13000001101");
        tap(home, R.id.ivHomeCoupon);
        // Logged in, the claim closes the offer and shows a result dialog that also contains m_iv,
        // closed with m_iv_back.
        Dialog offer = dialog(R.id.m_iv, null);
        tap(offer, R.id.m_iv);
        assertFalse(offer.isShowing());
        tap(dialog(R.id.m_iv, offer), R.id.m_iv_back); // the result

        // A second claim ends in a toast that arrives after the server's answer, so the test waits
        // for it instead of reading it at once.
        tap(home, R.id.ivHomeCoupon);
        tap(dialog(R.id.m_iv, null), R.id.m_iv);
        Shop.await(() -> "您已领取过该红包".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theRedPacketClaimsEachFieldOnceAndRoutesByTheServersAnswer() {
        start();
        // logged out: the start itself opens the packet (field not known yet), and the packet floats
        Dialog packet = dialog(R.id.mhb_telq, null);
        View floating = home.findViewById(R.id.sye1_rehb);
        assertEquals(View.VISIBLE, floating.getVisibility());
        // Logged out, claiming opens the login screen and leaves the packet showing, so the same
        // dialog is tapped again after logging in.
        tap(packet, R.id.mhb_telq);
        opened(Login_per.class);
        assertTrue(packet.isShowing());

        Shop.login("13000001102");
        tap(packet, R.id.mhb_telq); // field "null": the default (new-user) coupons
        // The confirmation dialog follows the claim. Once it is closed, the coupon preference
        // reads 1.
        tap(dialog(R.id.dialog_confirm, null), R.id.dialog_confirm);
        assertEquals("1", pref("coupon"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the home tab reloads: the festival packet is next
        tap(dialog(R.id.zkk_close, null), R.id.zkk_close); // and, logged in now, the discount card

        // The floating icon reopens the packet for the next field. Passing packet makes sure a new
        // dialog is found, not the first one.
        tap(home, R.id.sye1_imhb);
        tap(dialog(R.id.mhb_telq, packet), R.id.mhb_telq);
        tap(dialog(R.id.dialog_confirm, null), R.id.dialog_confirm);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Awaited rather than asserted, so the check does not rest on how long the hide takes
        // after the idle.
        Shop.await(() -> floating.getVisibility() == View.GONE); // nothing left to receive

        // Message 6 on MainActivity.handler, with a field name in its data, opens the packet for
        // that field. Here it reopens one already claimed.
        Bundle field = new Bundle();
        field.putString("field", "is_receive_qixi_bonus");
        Message again = Message.obtain(MainActivity.handler, 6);
        again.setData(field);
        again.sendToTarget();
        // Runs the sent message before the dialog is looked for.
        ShadowLooper.idleMainLooper();
        // The repeated claim is answered with a toast, after which the app opens the coupon
        // centre.
        tap(dialog(R.id.mhb_telq, null), R.id.mhb_telq);
        Shop.await(() -> "您已领取过该红包".equals(ShadowToast.getTextOfLatestToast()));
        opened(CouponsActivity.class);
    }

    @Test
    public void theDiscountCardIsOfferedToUsersUntilClaimed() {
        // Logging in before start() makes the start see a user, so the discount card is offered.
        Shop.online();
        Shop.login("13000001103");
        start();
        Dialog card = dialog(R.id.zkk_receive, null);
        // Claiming closes the card and shows a confirmation. Once that is closed, vip reads 1.
        tap(card, R.id.zkk_receive);
        assertFalse(card.isShowing());
        tap(dialog(R.id.dialog_confirm, null), R.id.dialog_confirm);
        assertEquals("1", pref("vip"));

        // Clearing the recorded dialogs lets start() and the check below see only the second
        // start's dialogs.
        ShadowDialog.reset();
        start();
        // With the card claimed, the second start no longer offers it and vip stays 1.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertNull(d.findViewById(R.id.zkk_receive));
        assertEquals("1", pref("vip"));
    }

    @Test
    public void tapsRouteToTheirScreensAndTabs() {
        start();
        // Banner pages are built with instantiateItem, so each position can be clicked without
        // scrolling the banner to it.
        ViewPager banner = (ViewPager) ((Banner) home.findViewById(R.id.bannerHome)).getChildAt(0);
        ((View) banner.getAdapter().instantiateItem(banner, 0)).performClick();
        // The four banner pages lead to four kinds of screen: a goods page, a web page with title
        // and address, a goods list with cid, name and filter ids, and IFHomeNewActivity.
        assertEquals("2", opened(goods_new.class).getStringExtra("goods_id"));
        ((View) banner.getAdapter().instantiateItem(banner, 1)).performClick();
        Intent web = opened(other_web.class);
        assertEquals("七夕送花指南", web.getStringExtra("titl"));
        assertEquals("https://m.shop.example/topic-qixi.html?is_app=1", web.getStringExtra("url"));
        ((View) banner.getAdapter().instantiateItem(banner, 2)).performClick();
        Intent list = opened(goodslist1.class);
        assertEquals("1", list.getStringExtra("cid"));
        assertEquals("生日鲜花", list.getStringExtra("name"));
        assertArrayEquals(new String[] {"102", "0", "0"}, list.getStringArrayExtra("ids"));
        ((View) banner.getAdapter().instantiateItem(banner, 3)).performClick();
        opened(IFHomeNewActivity.class);

        RecyclerView classes = home.findViewById(R.id.rvHomeClass), menu = home.findViewById(R.id.rvHomeItemMenu);
        // Class entry 3 opens a list ordered by sales count, and menu entry 1 a list with a
        // filter_attr.
        tap(classes.getChildAt(3), R.id.item_menu_image);
        list = opened(goodslist1.class);
        assertEquals("11", list.getStringExtra("cid"));
        assertEquals("sales_count", list.getStringExtra("order"));
        menu.getChildAt(1).performClick();
        assertEquals("103.0.0", opened(goodslist1.class).getStringExtra("filter_attr"));
        // The last class entry switches MainActivity's pager to page 1 instead of starting a
        // screen.
        tap(classes.getChildAt(4), R.id.item_menu_image);
        assertEquals(1, pager().getCurrentItem());
        // Menu entry 3 switches to page 4. The pager is read after running the looper.
        menu.getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(4, pager().getCurrentItem());

        ((RecyclerView) home.findViewById(R.id.rvHomeBKTJ)).getChildAt(1).performClick();
        assertEquals("1", opened(goods_new.class).getStringExtra("goods_id"));
        LinearLayout content = home.findViewById(R.id.llHomeContent);
        ((LinearLayout) content.getChildAt(5)).getChildAt(0).performClick();
        opened(SHXHActivity.class);
        View recommended = null, head = null;
        // The recommended and new-goods rows have no fixed position, so they are found by a view
        // they hold. The last match wins.
        for (int i = 0; i < content.getChildCount(); i++) {
            View c = content.getChildAt(i);
            if (c.findViewById(R.id.ivItemHot) != null) recommended = c;
            if (c.findViewById(R.id.rlItemNewHead) != null) head = c;
        }
        // A recommended item opens YSHDetailsActivity. The new-goods header opens a list ordered
        // by goods_id, and the header's first item opens a goods page.
        tap(recommended, R.id.ivItemHot);
        assertEquals("17", opened(YSHDetailsActivity.class).getStringExtra("goods_id"));
        tap(head, R.id.rlItemNewHead);
        list = opened(goodslist1.class);
        assertEquals("goods_id", list.getStringExtra("order"));
        assertEquals("新品", list.getStringExtra("name"));
        ((RecyclerView) head.findViewById(R.id.rvItemHomeNew)).getChildAt(0).performClick();
        assertEquals("25", opened(goods_new.class).getStringExtra("goods_id"));

        tap(home, R.id.rsy_imss);
        opened(fenlei_ss.class);
        tap(home, R.id.llHomeMenuCL);
        opened(CLActivity.class);

        // Scrolling down 3000 px shows the back-to-top button. Tapping it scrolls to 0 and hides
        // it again.
        NestedScrollView scroll = home.findViewById(R.id.nsvHome);
        scroll.scrollTo(0, 3000);
        assertEquals(View.VISIBLE, home.findViewById(R.id.back_top).getVisibility());
        tap(home, R.id.back_top);
        assertEquals(0, scroll.getScrollY());
        assertEquals(View.GONE, home.findViewById(R.id.back_top).getVisibility());
    }
}
