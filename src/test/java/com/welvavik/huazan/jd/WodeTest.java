/*
 * Robolectric tests of the wode fragment, page 4 of MainActivity, with Shop online and a user
 * either logged in or not. openMeTab() goes through the launcher agreeing to the terms, opens the
 * tab and returns the fragment, whose views and fields the tests read directly. The tests change
 * server or preference state, then send message 3 to wode.handler to make the tab load again,
 * waiting on the result since answers arrive later. tap() and next() read the screens a tap
 * started from the application's queue.
 */
package com.welvavik.huazan.jd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.m7.imkfsdk.KfStartHelper;
import com.welvavik.huazan.R;
import com.welvavik.huazan.base.App;
import com.welvavik.huazan.jd.mainactivity.goods.goods_new;
import com.welvavik.huazan.jd.percenter.CouponsActivity;
import com.welvavik.huazan.jd.percenter.MySC;
import com.welvavik.huazan.jd.percenter.loginpho.Login_per;
import com.welvavik.huazan.jd.percenter.myscanddingdan.dingDanchaxun;
import com.welvavik.huazan.jd.percenter.seting;
import com.welvavik.huazan.jd.percenter.yiJian;
import com.welvavik.huazan.support.Shop;
import com.welvavik.huazan.utils.SharedPreferencesUtil;
import com.welvavik.huazan.view.OrderListActivity;
import com.welvavik.huazan.view.UserAttentionDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The me tab (MainActivity page 4) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class WodeTest {

    /**
     * Set by openMeTab to the activity that holds the tab.
     */
    MainActivity main;

    /** Starts the app from its launcher (agreeing to the terms) and opens the me tab, once every answer to the tabs' start is handled. */
    private wode openMeTab() {
        // Agrees to the terms when the privacy dialog shows, where HomeFragmentTest declines.
        Fengmian splash = Robolectric.buildActivity(Fengmian.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy instanceof UserAttentionDialog && privacy.isShowing()) privacy.findViewById(R.id.ua_agree).performClick();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.mainact_tewd).performClick();
        Shop.settle();
        ViewPager pager = main.findViewById(R.id.mainact_vp);
        return (wode) ((FragmentPagerAdapter) pager.getAdapter()).getItem(4);
    }

    /**
     * Reads from the fragment's root view, so the tab must have been opened.
     */
    private static String text(wode me, int id) {
        return ((TextView) me.getView().findViewById(id)).getText().toString();
    }

    /** A text of the carousel page on screen. */
    private static String shown(ViewPager carousel, int id) {
        // Runs the looper first so the layout after setCurrentItem is done before page positions
        // are compared.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < carousel.getChildCount(); i++) {
            View page = carousel.getChildAt(i);
            // The page whose left edge equals the pager's scroll offset is the one on screen. The
            // method returns null when none lines up.
            if (page.getLeft() == carousel.getScrollX()) return ((TextView) page.findViewById(id)).getText().toString();
        }
        return null;
    }

    private static String pref(String key) {
        return SharedPreferencesUtil.getPreference(RuntimeEnvironment.getApplication(), key);
    }

    /**
     * Pops one started activity from the application's queue and returns null once it is empty.
     */
    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void loggedInTheTabShowsTheUserFromTheServer() {
        Shop.online();
        Shop.login("13400000001");
        wode me = openMeTab();
        // The user name arrives with the server's answer, so the test waits for it.
        Shop.await(() -> text(me, R.id.nwd_texr).equals("花友0001"));
        assertEquals(View.GONE, me.bg1.getVisibility());
        // the discount card is not claimed: its claim text shows, not its validity
        assertEquals(View.VISIBLE, me.te_yhk.getVisibility());
        assertEquals("0", pref("coupon"));

        // the user claims the card on the tab; the checkout makes an unpaid order; the home page's packet grants the coupons
        me.te_yhk.performClick();
        Shop.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm) != null);
        Shop.call("/api_mobile/flow.php?act=add_to_cart&goods=" + Uri.encode("{\"goods_id\":\"4\",\"number\":1,\"is_direct_buy\":\"1\",\"spec\":[]}"));
        Shop.call("/api_mobile/flow.php?act=done&from_direct_buy=1&consignee=" + Uri.encode("张三") + "&tel=13400000001&address="
                + Uri.encode("天河路1号") + "&province=440000&city=440100&district=440106");
        Shop.call("/api_mobile/index.php?act=receive_bonus&field=is_receive_new_user_bonus");
        // Message 3 makes the tab load again and pick up the order, the claimed card and the
        // received coupons.
        wode.handler.sendEmptyMessage(3);
        // After the reload, bg1 shows 1, the claim text hides and the card's validity shows in its
        // place.
        Shop.await(() -> me.bg1.getVisibility() == View.VISIBLE);
        assertEquals("1", me.bg1.getText().toString());
        assertEquals(View.GONE, me.bg2.getVisibility());
        assertEquals(View.GONE, me.te_yhk.getVisibility());
        // The expected date is taken in the Asia/Shanghai zone, so it follows that calendar day
        // even where the machine's own zone differs.
        assertEquals("有效期：" + LocalDate.now(ZoneId.of("Asia/Shanghai")).plusDays(29), me.te_yhk1.getText().toString());
        assertEquals("1", pref("coupon"));
        assertEquals("1", pref("vip"));

        // with the coupons received, the coupon image opens the coupon centre
        assertEquals(CouponsActivity.class.getName(), tap(me, R.id.nwd_coupon).getComponent().getClassName());
    }

    @Test
    public void loggedOutTheGuestViewLeadsToLogin_andASessionTheServerDoesNotKnowLogsTheAppOut() {
        Shop.online();
        wode me = openMeTab();
        Shop.await(() -> text(me, R.id.nwd_texr).equals("新客立享1288元优惠券"));
        // Logged out, the name text opens the login screen.
        assertEquals(Login_per.class.getName(), tap(me, R.id.nwd_texr).getComponent().getClassName());

        Shop.login("13400000002");
        // Logging in while the tab is open updates its name without reopening it.
        Shop.await(() -> text(me, R.id.nwd_texr).equals("花友0002"));
        // the server no longer knows this session (as after a restart): the app drops its login
        SharedPreferencesUtil.setPreference(RuntimeEnvironment.getApplication(), "openid", "unknown0session");
        // The reload sends the unknown session to the server. The app then clears its login and
        // uid and shows the guest text again.
        wode.handler.sendEmptyMessage(3);
        Shop.await(() -> !App.getInstance().isLogin());
        assertEquals("", App.getInstance().getUid());
        assertEquals("新客立享1288元优惠券", text(me, R.id.nwd_texr));
    }

    @Test
    public void historyShowsTheViewedGoodsInACyclingCarousel_recommendationsFillTheGrid() {
        Shop.online();
        Shop.login("13400000003");
        // viewing goods pages stores their ids
        for (String id : new String[] {"5", "7", "9"}) {
            Robolectric.buildActivity(goods_new.class, new Intent(RuntimeEnvironment.getApplication(), goods_new.class)
                    .putExtra("goods_id", id)).setup();
        }
        // Each goods screen puts its id at the front: viewing 5, 7 and 9 gives 9,7,5.
        assertEquals("9,7,5", pref("zhuji"));
        wode me = openMeTab();
        // Two goods per page: three ids make two pages, so the wait ends when hashMapList holds
        // two.
        Shop.await(() -> me.re_fragment.getVisibility() == View.VISIBLE && me.hashMapList.size() == 2);
        ViewPager carousel = me.cycleViewPager.getView().findViewById(R.id.cycle_viewpager);
        // pages {9,7} and {5}, wrapped: [{5}, {9,7}, {5}, {9,7}], showing the first real page
        assertEquals(4, carousel.getAdapter().getCount());
        assertEquals(1, carousel.getCurrentItem());
        assertEquals("向阳而生", shown(carousel, R.id.te_iter1));
        assertEquals("感恩母亲", shown(carousel, R.id.te_iter11));
        // Jumping without animation to a wrap copy shows the same goods as the real page it
        // copies.
        carousel.setCurrentItem(0, false);
        assertEquals("百年好合", shown(carousel, R.id.te_iter1));
        carousel.setCurrentItem(3, false);
        assertEquals("向阳而生", shown(carousel, R.id.te_iter1));

        // The recommendation grid fills after its own answer, with ten goods here.
        Shop.await(() -> me.gView.getAdapter().getCount() > 0);
        assertEquals(10, me.gView.getAdapter().getCount());

        // after 13 views the carousel keeps the newest 12 goods, in six pages
        SharedPreferencesUtil.setPreference(RuntimeEnvironment.getApplication(), "zhuji", "13,12,11,10,9,8,7,6,5,4,3,2,1");
        wode.handler.sendEmptyMessage(3);
        // Twelve kept goods at two a page give six pages, and the adapter count is 6 + 2 = 8.
        Shop.await(() -> me.hashMapList.size() == 6);
        ViewPager longer = me.cycleViewPager.getView().findViewById(R.id.cycle_viewpager);
        assertEquals(8, longer.getAdapter().getCount());
        // Position 6 is the sixth and last real page, holding ids 3 and 2, the oldest kept. Id 1
        // has been dropped.
        longer.setCurrentItem(6, false);
        assertEquals("初恋", shown(longer, R.id.te_iter1));
        assertEquals("爱你久久", shown(longer, R.id.te_iter11));
    }

    /** Taps a view of the tab; returns the screen it started. */
    private Intent tap(wode me, int id) {
        me.getView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return next();
    }

    @Test
    public void theOrderEntriesOpenTheOrderListOnTheirTab_andTheRowsTheirScreens() {
        Shop.online();
        wode me = openMeTab();
        // Logged out, an order entry opens the login screen instead of the order list.
        assertEquals(Login_per.class.getName(), tap(me, R.id.nwd_orderdzf).getComponent().getClassName());

        Shop.login("13400000005");
        Shop.await(() -> text(me, R.id.nwd_texr).equals("花友0005"));
        // Entries and types are paired by index, and each entry opens OrderListActivity with its
        // type.
        int[] entries = {R.id.flWDAllOrder, R.id.nwd_orderdzf, R.id.nwd_orderdsh_, R.id.nwd_orderall};
        String[] types = {"all", "1", "2", "4"};
        for (int i = 0; i < entries.length; i++) {
            Intent started = tap(me, entries[i]);
            assertEquals(OrderListActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(types[i], started.getStringExtra("type"));
        }
        int[] rows = {R.id.nwd_linsz, R.id.nwd_linyj, R.id.nwd_linddcx, R.id.nwd_linscj};
        Class<?>[] screens = {seting.class, yiJian.class, dingDanchaxun.class, MySC.class};
        // nwd_linscj is tapped twice: here for its screen, and below for its type extra.
        for (int i = 0; i < rows.length; i++) assertEquals(screens[i].getName(), tap(me, rows[i]).getComponent().getClassName());
        assertEquals("1", tap(me, R.id.nwd_linscj).getStringExtra("type"));
        // the birthday reminder page, which the server answers for the user
        String url = tap(me, R.id.nwd_lintx).getStringExtra("url");
        assertEquals("http://m.shop.example/user_holiday.html?is_app=1&uid=" + App.getInstance().getUid(), url);
        assertTrue(Shop.call(url.substring(url.indexOf("/user_holiday"))).contains("花友0005"));
        // Tapping the service icon hands the stored userid preference to KfStartHelper as its user
        // id.
        me.getView().findViewById(R.id.nwd_imkf).performClick();
        assertEquals(pref("userid"), KfStartHelper.getInstance().getUserId());
    }
}
