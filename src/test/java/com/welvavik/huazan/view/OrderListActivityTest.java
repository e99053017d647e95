package com.welvavik.huazan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welvavik.huazan.R;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.MainActivity;
import com.welvavik.huazan.jd.mainactivity.goods.goods_new;
import com.welvavik.huazan.jd.mycar.Pay_fail1;
import com.welvavik.huazan.jd.mycar.orderpay.pay_choose;
import com.welvavik.huazan.jd.percenter.myorder.myOrder_pinjia;
import com.welvavik.huazan.jd.percenter.myscanddingdan.orderdtals_web;
import com.welvavik.huazan.support.Shop;
import com.welvavik.huazan.utils.ListenerManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.Callback;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    /** Posts through the app's own http class and waits for the answer. */
    static String post(String url, Map<String, String> form) {
        AtomicReference<String> answer = new AtomicReference<>();
        Xutils_Get_Post.getInstance().post(url, form, new Xutils_Get_Post.XCallBack() {
            public void onResponse(String result) {
                answer.set(result);
            }

            public void onFail(String error) {
                answer.set(error);
            }

            public void onCancel(Callback.CancelledException cex) {
            }
        });
        Shop.await(() -> answer.get() != null);
        return answer.get();
    }

    /** An unpaid order of these goods: each added to the cart as the goods page adds it, then submitted as pay_choose submits it. */
    public static void order(String... goodsIds) {
        for (String id : goodsIds) {
            Map<String, String> add = new HashMap<>();
            add.put("act", "add_to_cart");
            add.put("goods", "{\"goods_id\":\"" + id + "\",\"number\":1,\"festival\":\"0\",\"is_direct_buy\":\"0\",\"spec\":[]}");
            assertTrue(post("https://app2.shop.example/api_mobile/flow.php", add).contains("\"status\":1"));
        }
        Map<String, String> done = new HashMap<>();
        done.put("act", "done");
        done.put("from_direct_buy", "0");
        done.put("consignee", "李四");
        done.put("tel", "13600000099");
        done.put("address", "天河路2号");
        done.put("province", "440000");
        done.put("city", "440100");
        done.put("district", "440106");
        assertTrue(post("https://app.shop.example/api_mobile/flow.php", done).contains("\"status\":1"));
    }

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.refresh_view);
    }

    /** Waits for the list to show n rows (0: the empty view). */
    static void awaitRows(Activity a, int n) {
        View empty = a.findViewById(R.id.morderdss_nogoods);
        Shop.await(() -> n == 0 ? empty.getVisibility() == View.VISIBLE
                : empty.getVisibility() == View.GONE && list(a).getAdapter().getItemCount() == n);
    }

    /** Row i of the list, laid out. */
    static View row(Activity a, int i) {
        list(a).scrollToPosition(i);
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return list(a).findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static Intent next(Activity a) {
        Shop.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void tabsFilterByStatusPullingUpLoadsTheNextPageAndNoOrdersShowsRecommendations() {
        Shop.online();
        Shop.login("13600000001");
        for (int i = 0; i < 11; i++) order("1");
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("type", "all")).setup().get();
        awaitRows(list, 10);
        assertEquals("订单状态：待付款", text(row(list, 0), R.id.tvItemOrderListType));
        assertTrue(text(row(list, 0), R.id.tvItemOrderListAmount).matches("订单金额：¥\\d+\\.\\d\\d"));
        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoLoadMore();
        awaitRows(list, 11);
        TabLayout tabs = list.findViewById(R.id.tabOrderList);
        tabs.getTabAt(2).select();
        awaitRows(list, 0);
        GridView recommended = list.findViewById(R.id.orderno_gdview);
        Shop.await(() -> recommended.getAdapter().getCount() == 10);
        // switching tabs after a second page starts again at page 1
        tabs.getTabAt(1).select();
        awaitRows(list, 10);
        assertEquals("去付款", text(row(list, 0), R.id.tvItemOrderListPay));
        tabs.getTabAt(4).select();
        awaitRows(list, 0);
    }

    @Test
    public void payingAgainFromTheListAnswersUnpaidAndShowsTheFailureScreen() {
        Shop.online();
        Shop.login("13600000002");
        PayActivityTest.address("李四", PayActivityTest.GUANGZHOU, "天河路2号");
        PayActivity checkout = PayActivityTest.buyNow("4").get();
        PayActivityTest.pay(checkout);
        pay_choose choose = PayActivityTest.open(pay_choose.class, next(checkout));
        choose.findViewById(R.id.paych_teok).performClick();
        Pay_fail1 failed = PayActivityTest.open(Pay_fail1.class, next(choose));
        PayActivity.instance = null;
        ListenerManager.getInstance().removeAllListener();

        failed.findViewById(R.id.payfail_tesee).performClick();
        OrderListActivity list = PayActivityTest.open(OrderListActivity.class, next(failed));
        awaitRows(list, 1);
        String sn = text(row(list, 0), R.id.tvItemOrderListCode);
        assertEquals("订单号：" + sn, text(failed.getWindow().getDecorView(), R.id.payfail_teorder));
        // WeChat is not on the device: only a hint
        row(list, 0).findViewById(R.id.tvItemOrderListPay).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.fk_tewx).performClick();
        popup.findViewById(R.id.fk_teok).performClick();
        assertEquals("亲，请下载微信app才可以微信支付", ShadowToast.getTextOfLatestToast());
        // Alipay answers unpaid
        row(list, 0).findViewById(R.id.tvItemOrderListPay).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.fk_tezfb).performClick();
        popup.findViewById(R.id.fk_teok).performClick();
        Intent again = next(list);
        assertEquals(Pay_fail1.class.getName(), again.getComponent().getClassName());
        assertEquals(sn, again.getStringExtra("orderid"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());
        assertTrue(Shop.call("/respond.php?code=alipay&order_sn=" + sn).contains("未付款"));
    }

    @Test
    public void theMeTabsAllOrdersRowOpensTheOrderPageWhoseLinksLeadIntoTheApp() {
        Shop.online();
        Shop.login("13600000003");
        order("1", "17");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mainact_tewd).performClick();
        main.findViewById(R.id.flWDAllOrder).performClick();
        OrderListActivity list = PayActivityTest.open(OrderListActivity.class, next(main));
        awaitRows(list, 1);
        String sn = text(row(list, 0), R.id.tvItemOrderListCode);
        row(list, 0).findViewById(R.id.tvItemOrderListSee).performClick();
        orderdtals_web web = PayActivityTest.open(orderdtals_web.class, next(list));
        WebView wv = web.findViewById(R.id.ddanxq_web);
        String url = shadowOf(wv).getLastLoadedUrl();
        assertEquals("https://m.flowershop.example/ordersearch.php?order_sn=" + sn + "&is_app=1", url);
        String page = Shop.call(url.replace("https://m.flowershop.example", ""));
        assertTrue(page, page.contains(sn) && page.contains("待付款") && page.contains("李四"));
        WebViewClient client = shadowOf(wv).getWebViewClient();
        // a goods link opens the goods screen, the preserved flower its own
        assertTrue(page.contains("href=\"https://m.flowershop.example/goods-1.html\""));
        client.shouldOverrideUrlLoading(wv, "https://m.flowershop.example/goods-1.html");
        Intent goods = next(web);
        assertEquals(goods_new.class.getName() + " 1", goods.getComponent().getClassName() + " " + goods.getStringExtra("goods_id"));
        assertTrue(page.contains("href=\"https://m.flowershop.example/goods-17.html?goods_type_tag=immortal_flower\""));
        client.shouldOverrideUrlLoading(wv, "https://m.flowershop.example/goods-17.html?goods_type_tag=immortal_flower");
        goods = next(web);
        assertEquals(YSHDetailsActivity.class.getName() + " 17", goods.getComponent().getClassName() + " " + goods.getStringExtra("goods_id"));
        // the cart link opens the cart tab
        assertTrue(page.contains("href=\"https://m.flowershop.example/cart\""));
        client.shouldOverrideUrlLoading(wv, "https://m.flowershop.example/cart");
        Shop.await(() -> ((ViewPager) main.findViewById(R.id.mainact_vp)).getCurrentItem() == 3);
        assertTrue(web.isFinishing());
        // a signed-in MainActivity posts its attribution request 1 s on: let it run here, not in the next test
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void theRatingScreenPostsTheRatingAndShowsTheServersRefusalOfAnUnratableOrder() {
        Shop.online();
        Shop.login("13600000004");
        order("2");
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("type", "1")).setup().get();
        awaitRows(list, 1);
        // the extras the 评价 button sends (it shows on received orders only; none can be paid here)
        Intent it = new Intent(list, myOrder_pinjia.class).putExtra("id", "" + (Integer.parseInt(text(row(list, 0), R.id.tvItemOrderListCode).substring(8))))
                .putExtra("id1", text(row(list, 0), R.id.tvItemOrderListCode));
        myOrder_pinjia rate = Robolectric.buildActivity(myOrder_pinjia.class, it).setup().get();
        assertEquals("订单号：" + it.getStringExtra("id1"), text(rate.getWindow().getDecorView(), R.id.pinjia_teddhao));
        rate.findViewById(R.id.pinjia_tetj).performClick();
        Shop.await(() -> "该订单不能评价".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(rate.isFinishing());
    }
}
