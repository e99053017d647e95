/*
 * Robolectric tests of the order list screen and the flows that reach it: filtering by tab and
 * paging, paying again, the order web page and its in-app links, confirming receipt, rating and
 * after-sale requests. Helpers first build state on the server: order posts add_to_cart for each
 * goods and then done through the app's own http client. paidOrder also posts the payment
 * notification through a plain connection. The tests then open the list and drive it with
 * awaitRows, row and confirm. row lays out the whole window on every call, so a row read after a
 * reload reflects the current adapter.
 */
package com.welvavik.huazan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.Callback;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    /** Posts through the app's own http class and waits for the answer. */
    static String post(String url, Map<String, String> form) {
        // The AtomicReference lets the condition passed to Shop.await read what the callback
        // writes. onFail stores the error text as well, so the wait also ends on failure, and the
        // caller's assertion then fails on that text.
        AtomicReference<String> answer = new AtomicReference<>();
        Xutils_Get_Post.getInstance().post(url, form, new Xutils_Get_Post.XCallBack() {
            public void onResponse(String result) {
                answer.set(result);
            }

            public void onFail(String error) {
                answer.set(error);
            }

            // A cancelled request leaves the answer null, so the wait below keeps waiting.
            public void onCancel(Callback.CancelledException cex) {
            }
        });
        Shop.await(() -> answer.get() != null);
        return answer.get();
    }

    /** An unpaid order of these goods: each added to the cart as the goods page adds it, then submitted as pay_choose submits it. */
    public static void order(String... goodsIds) {
        // With is_direct_buy 0 each goods goes into the cart, and done with from_direct_buy 0 then
        // submits the whole cart as one unpaid order.
        for (String id : goodsIds) {
            Map<String, String> add = new HashMap<>();
            add.put("act", "add_to_cart");
            add.put("goods", "{\"goods_id\":\"" + id + "\",\"number\":1,\"festival\":\"0\",\"is_direct_buy\":\"0\",\"spec\":[]}");
            // A reply without status 1 fails the test here rather than later at an empty cart.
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
        // The province, city and district codes match PayActivityTest.GUANGZHOU, the region the
        // checkout tests deliver to.
        assertTrue(post("https://app.shop.example/api_mobile/flow.php", done).contains("\"status\":1"));
    }

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.refresh_view);
    }

    /** Waits for the list to show n rows (0: the empty view). */
    static void awaitRows(Activity a, int n) {
        // Zero rows is recognised by the empty view showing. For n > 0 the empty view must also be
        // gone, so a stale count while the empty view still shows does not pass.
        View empty = a.findViewById(R.id.morderdss_nogoods);
        Shop.await(() -> n == 0 ? empty.getVisibility() == View.VISIBLE
                : empty.getVisibility() == View.GONE && list(a).getAdapter().getItemCount() == n);
    }

    /** Row i of the list, laid out. */
    static View row(Activity a, int i) {
        // Scrolling, then measuring and laying out the window at 1080 by 4000, makes the
        // RecyclerView bind the row; findViewHolderForAdapterPosition returns null for a row that
        // is not laid out.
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
        // The peek waits without consuming; getNextStartedActivity then takes that intent off the
        // queue, so the next call sees only later starts.
        Shop.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void tabsFilterByStatusPullingUpLoadsTheNextPageAndNoOrdersShowsRecommendations() {
        Shop.online();
        Shop.login("13600000001");
        // Eleven orders are one more than the first page of 10, so loading more must bring exactly
        // the eleventh.
        for (int i = 0; i < 11; i++) order("1");
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("type", "all")).setup().get();
        awaitRows(list, 10);
        assertEquals("订单状态：待付款", text(row(list, 0), R.id.tvItemOrderListType));
        assertTrue(text(row(list, 0), R.id.tvItemOrderListAmount).matches("订单金额：¥\\d+\\.\\d\\d"));
        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoLoadMore();
        awaitRows(list, 11);
        TabLayout tabs = list.findViewById(R.id.tabOrderList);
        // None of these unpaid orders belongs to the third tab, so it shows the empty view and a
        // recommendation grid of 10 goods.
        tabs.getTabAt(2).select();
        awaitRows(list, 0);
        GridView recommended = list.findViewById(R.id.orderno_gdview);
        Shop.await(() -> recommended.getAdapter().getCount() == 10);
        // switching tabs after a second page starts again at page 1
        tabs.getTabAt(1).select();
        awaitRows(list, 10);
        assertEquals("去付款", text(row(list, 0), R.id.tvItemOrderListPay));
        // The fifth tab also holds none of these unpaid orders.
        tabs.getTabAt(4).select();
        awaitRows(list, 0);
    }

    @Test
    public void payingAgainFromTheListAnswersUnpaidAndShowsTheFailureScreen() {
        Shop.online();
        Shop.login("13600000002");
        // Sets a deliverable default address, buys goods 4 now and confirms payment, then takes
        // the default method in pay_choose, whose unpaid answer starts Pay_fail1.
        PayActivityTest.address("李四", PayActivityTest.GUANGZHOU, "天河路2号");
        PayActivity checkout = PayActivityTest.buyNow("4").get();
        PayActivityTest.pay(checkout);
        pay_choose choose = PayActivityTest.open(pay_choose.class, next(checkout));
        choose.findViewById(R.id.paych_teok).performClick();
        Pay_fail1 failed = PayActivityTest.open(Pay_fail1.class, next(choose));
        // Drops the static checkout reference and the listeners registered during checkout, so the
        // steps that follow run as if the checkout were gone.
        PayActivity.instance = null;
        ListenerManager.getInstance().removeAllListener();

        failed.findViewById(R.id.payfail_tesee).performClick();
        // Pay_fail1's link opens the order list, and its single row must carry the order number
        // the failure screen printed.
        OrderListActivity list = PayActivityTest.open(OrderListActivity.class, next(failed));
        awaitRows(list, 1);
        String sn = text(row(list, 0), R.id.tvItemOrderListCode);
        assertEquals("订单号：" + sn, text(failed.getWindow().getDecorView(), R.id.payfail_teorder));
        // WeChat is not on the device: only a hint
        row(list, 0).findViewById(R.id.tvItemOrderListPay).performClick();
        // The pay button opens a popup window whose content is the latest popup. It is read again
        // after each tap because each tap opens a new one.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.fk_tewx).performClick();
        popup.findViewById(R.id.fk_teok).performClick();
        assertEquals("亲，请下载微信app才可以微信支付", ShadowToast.getTextOfLatestToast());
        // Alipay answers unpaid
        row(list, 0).findViewById(R.id.tvItemOrderListPay).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.fk_tezfb).performClick();
        popup.findViewById(R.id.fk_teok).performClick();
        // Alipay's unpaid answer starts Pay_fail1 again for the same order number and finishes the
        // list.
        Intent again = next(list);
        assertEquals(Pay_fail1.class.getName(), again.getComponent().getClassName());
        assertEquals(sn, again.getStringExtra("orderid"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());
        // The server's own result page for the order still reports it unpaid.
        assertTrue(Shop.call("/respond.php?code=alipay&order_sn=" + sn).contains("未付款"));
    }

    @Test
    public void theMeTabsAllOrdersRowOpensTheOrderPageWhoseLinksLeadIntoTheApp() {
        Shop.online();
        Shop.login("13600000003");
        // Two goods added to one cart are submitted as one order, so the list shows a single row.
        order("1", "17");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the me tab and then its all-orders row, which starts the order list.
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
        // Stripping the host lets Shop.call fetch the same page the WebView loaded.
        String page = Shop.call(url.replace("https://m.flowershop.example", ""));
        assertTrue(page, page.contains(sn) && page.contains("待付款") && page.contains("李四"));
        // Links are followed by calling the WebViewClient the screen installed, as the WebView
        // would when a link is tapped. Each call that starts a screen is then taken by next().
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
        // The cart link switches MainActivity's pager to page index 3 and finishes the web screen.
        Shop.await(() -> ((ViewPager) main.findViewById(R.id.mainact_vp)).getCurrentItem() == 3);
        assertTrue(web.isFinishing());
        // a signed-in MainActivity posts its attribution request 1 s on: let it run here, not in the next test
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Posts a form as a browser or the payment gateway does: without the app's session. */
    static String form(String url, String body) throws Exception {
        // getInputStream throws IOException for an HTTP error status, so a refused post fails the
        // test instead of returning a page.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** An order of this goods, paid: Alipay's notification to the order's notify_url, as the gateway sends it after the user paid. */
    public static String paidOrder(String goodsId) throws Exception {
        order(goodsId);
        // Each caller signs in a fresh number and makes one order, so the first unpaid entry is
        // the order just made.
        JsonObject o = JsonParser.parseString(Shop.call("/api_mobile/user.php?act=order_list&order_status=0")).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("order_list").get(0).getAsJsonObject();
        String sn = o.get("order_sn").getAsString();
        // The notification names the order number, a success status and the order's amount, and
        // the server must reply with the literal success.
        assertEquals("success", form("https://app.shop.example/respond.php?code=alipay", "out_trade_no=" + sn
                + "&trade_status=TRADE_SUCCESS&total_amount=" + o.get("order_amount").getAsString().substring(1)));
        return sn;
    }

    /** Answers the list's confirm dialog with 确定 after checking its question. */
    static void confirm(OrderListActivity a, String question) {
        AtomicReference<View> dialog = new AtomicReference<>();
        Shop.await(() -> {
            // The dialog fragment attaches after the tap, so every fragment is polled until a
            // DefaultDialog is found; if there are several, the last match is used.
            for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof DefaultDialog) dialog.set(f.getView());
            return dialog.get() != null;
        });
        assertEquals(question, text(dialog.get(), R.id.tv_default_content));
        dialog.get().findViewById(R.id.tv_default_sure).performClick();
    }

    @Test
    public void aPaidOrderAwaitsReceiptConfirmingMovesItToRatingAndRatingCompletesIt() throws Exception {
        Shop.online();
        Shop.login("13700000001");
        String sn = paidOrder("2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mainact_tewd).performClick();
        // The count badge is the second child of the awaiting-receipt icon's parent; one paid
        // order should show 1.
        TextView badge = (TextView) ((ViewGroup) main.findViewById(R.id.nwd_imorderdsh_).getParent()).getChildAt(1);
        Shop.await(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("1"));
        main.findViewById(R.id.nwd_orderdsh_).performClick();
        OrderListActivity list = PayActivityTest.open(OrderListActivity.class, next(main));
        awaitRows(list, 1);
        assertEquals(sn + " 订单状态：待收货 确认收货", text(row(list, 0), R.id.tvItemOrderListCode) + " "
                + text(row(list, 0), R.id.tvItemOrderListType) + " " + text(row(list, 0), R.id.tvItemOrderListPay));
        row(list, 0).findViewById(R.id.tvItemOrderListPay).performClick();
        confirm(list, "确认收到货了吗？");
        Shop.await(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming moves the order out of this tab, so the list becomes empty.
        awaitRows(list, 0);
        // 待评价: 评价 opens the rating screen for the order
        ((TabLayout) list.findViewById(R.id.tabOrderList)).getTabAt(3).select();
        Shop.await(() -> list.findViewById(R.id.morderdss_nogoods).getVisibility() == View.GONE);
        assertEquals("评价", text(row(list, 0), R.id.tvItemOrderListPay));
        row(list, 0).findViewById(R.id.tvItemOrderListPay).performClick();
        myOrder_pinjia rate = PayActivityTest.open(myOrder_pinjia.class, next(list));
        assertEquals("订单号：" + sn, text(rate.getWindow().getDecorView(), R.id.pinjia_teddhao));
        // no stars: the server's refusal shows and the screen stays
        ((RatingBar) rate.findViewById(R.id.pinjia_rating)).setRating(0);
        rate.findViewById(R.id.pinjia_tetj).performClick();
        Shop.await(() -> "请选择评分".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(rate.isFinishing());
        ((RatingBar) rate.findViewById(R.id.pinjia_rating)).setRating(4);
        ((EditText) rate.findViewById(R.id.pinjia_edcontent)).setText("花很新鲜");
        rate.findViewById(R.id.pinjia_tetj).performClick();
        // A valid rating with text is accepted, and the rating screen finishes.
        Shop.await(rate::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        ((TabLayout) list.findViewById(R.id.tabOrderList)).getTabAt(0).select();
        // Back on the first tab, the order reads as completed and its action button is hidden.
        Shop.await(() -> text(row(list, 0), R.id.tvItemOrderListType).equals("订单状态：已完成"));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tvItemOrderListPay).getVisibility());
        // Runs the signed-in MainActivity's delayed request now, as the earlier test does.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void aReceiptTheServerRefusesShowsItsReasonAndFreesTheScreen() throws Exception {
        Shop.online();
        Shop.login("13700000003");
        paidOrder("2");
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("type", "2")).setup().get();
        awaitRows(list, 1);
        // received meanwhile on another device
        String id = JsonParser.parseString(Shop.call("/api_mobile/user.php?act=order_list&order_status=1")).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("order_list").get(0).getAsJsonObject().get("order_id").getAsString();
        Shop.call("/api_mobile/user.php?act=ajax_order_receive&order_id=" + id);
        row(list, 0).findViewById(R.id.tvItemOrderListPay).performClick();
        confirm(list, "确认收到货了吗？");
        Shop.await(() -> "该订单不是待收货订单".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the latest dialog is no longer showing, so the screen is usable again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void afterSaleIsAppliedForOnItsWebPageListedUnderItsTabWithItsDetailAndCancellingClearsIt() throws Exception {
        Shop.online();
        String uid = Shop.login("13700000002");
        paidOrder("3");
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("type", "all")).setup().get();
        awaitRows(list, 1);
        // A paid order's goods line offers an after-sale request.
        TextView apply = row(list, 0).findViewById(R.id.tvItemGoodsSH);
        assertEquals("申请售后", apply.getText().toString());
        apply.performClick();
        orderdtals_web web = PayActivityTest.open(orderdtals_web.class, next(list));
        WebView wv = web.findViewById(R.id.ddanxq_web);
        String url = shadowOf(wv).getLastLoadedUrl();
        assertTrue(url, url.matches("https://m\\.flowershop\\.example/user_order_refund-select_refund_type\\.html\\?rec_id=\\d+&is_app=1&uid=" + uid + "&.*"));
        // The first 28 characters are the scheme and host, so substring(28) leaves the path and
        // query for Shop.call. The page must contain the apply form's action.
        assertTrue(Shop.call(url.substring(28)).contains("action=\"/user_order_refund-apply.html\""));
        // the page's form, as the WebView submits it; its answer links to the refund list, which closes the screen
        String rec = url.replaceAll(".*rec_id=(\\d+).*", "$1");
        assertTrue(form("https://m.flowershop.example/user_order_refund-apply.html", "rec_id=" + rec + "&uid=" + uid
                + "&refund_type=1&reason=" + URLEncoder.encode("花已枯萎", StandardCharsets.UTF_8)).contains("/user_order_refund-list.html"));
        // Following the refund list link that the apply answer points to finishes the web screen.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://m.flowershop.example/user_order_refund-list.html");
        assertTrue(web.isFinishing());

        ((TabLayout) list.findViewById(R.id.tabOrderList)).getTabAt(4).select();
        // The fifth tab lists orders with after-sale requests, and the row's after-sale frame
        // shows once the row is loaded.
        Shop.await(() -> row(list, 0).findViewById(R.id.flItemGoodsSH).getVisibility() == View.VISIBLE);
        assertEquals("售后申请中... 取消售后", text(row(list, 0), R.id.tvItemGoodsSHType) + " " + text(row(list, 0), R.id.tvItemGoodsSH));
        row(list, 0).findViewById(R.id.flItemGoodsSH).performClick();
        web = PayActivityTest.open(orderdtals_web.class, next(list));
        url = shadowOf((WebView) web.findViewById(R.id.ddanxq_web)).getLastLoadedUrl();
        assertTrue(url, url.matches("https://m\\.flowershop\\.example/user_order_refund-detail\\.html\\?order_refund_id=\\d+&is_app=1&uid=" + uid + "&.*"));
        String detail = Shop.call(url.substring(28));
        assertTrue(detail, detail.contains("售后申请中") && detail.contains("花已枯萎"));

        // Tapping the cancel link asks for confirmation. Once confirmed, the request is cancelled,
        // the row leaves the tab, and the detail page reports the request as not found.
        row(list, 0).findViewById(R.id.tvItemGoodsSH).performClick();
        confirm(list, "是否确认取消售后申请？");
        awaitRows(list, 0);
        assertTrue(Shop.call(url.substring(28)).contains("没有找到该售后申请"));
    }
}
