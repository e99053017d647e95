/*
 * Exercises MyOrderListActivity's four tab fragments, each found by the "index" argument it was
 * given, against orders made through OrderListActivityTest. The decor view is measured and laid
 * out by hand, because RecyclerView has view holders only for rows it has laid out. The tests
 * cover the filtering of orders by tab, the pay popup storing the order number, and
 * pull-to-refresh with a scroll before the answer arrives. They also cover paging past ten orders,
 * and the detail and rating screens started straight from an intent.
 */
package com.welvavik.huazan.jd.percenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.welvavik.huazan.R;
import com.welvavik.huazan.jd.percenter.myorder.myOrder_pinjia;
import com.welvavik.huazan.jd.percenter.myorder.myorder_detials;
import com.welvavik.huazan.support.Shop;
import com.welvavik.huazan.utils.SharedPreferencesUtil;
import com.welvavik.huazan.view.OrderListActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyOrderListActivityTest {

    /** The list of tab index (0 全部, 1 待付款, 2 待收货, 3 待评价). */
    static RecyclerView tab(MyOrderListActivity a, int index) {
        // Fragments are matched by their "index" argument rather than their position, since the
        // fragment manager may list them in any order.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The returned view is the RecyclerView with id refresh_view; its parent is the
            // SmartRefreshLayout the tests use below.
            if (f.getArguments() != null && f.getArguments().getInt("index") == index) return f.getView().findViewById(R.id.refresh_view);
        }
        throw new AssertionError("no tab " + index);
    }

    @Test
    public void theOlderListShowsTheServersOrdersByTabAndAsksForPayParameters() {
        Shop.online();
        Shop.login("13600000011");
        OrderListActivityTest.order("2");
        OrderListActivityTest.order("1", "17");
        // The extra index 1 selects the pay tab at start, yet every tab loads, so the all tab
        // counts the same two orders.
        MyOrderListActivity a = Robolectric.buildActivity(MyOrderListActivity.class, new Intent().putExtra("index", 1)).setup().get();
        Shop.await(() -> tab(a, 0).getAdapter().getItemCount() == 2 && tab(a, 1).getAdapter().getItemCount() == 2);
        View root = a.getWindow().getDecorView();
        // A 4000 pixel tall window lets the list lay out its rows, so
        // findViewHolderForAdapterPosition(0) below is not null.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        View row = tab(a, 1).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("待付款", ((TextView) row.findViewById(R.id.item_order_status)).getText().toString());
        assertEquals(2, ((RecyclerView) row.findViewById(R.id.item_order_good_list)).getAdapter().getItemCount());
        // The row shows "订单号：" followed by the number, so removing that prefix leaves the bare
        // order number to compare with the stored preference.
        String sn = ((TextView) row.findViewById(R.id.item_order_sn)).getText().toString().replace("订单号：", "");
        // 待收货 and 待评价 are empty
        assertEquals(0, tab(a, 2).getAdapter().getItemCount() + tab(a, 3).getAdapter().getItemCount());
        // paying: this version only keeps the trade number of the pay parameters
        row.findViewById(R.id.item_order_operate1).performClick();
        // The pay button opens a popup window, and fk_teok inside it confirms the payment and
        // sends the request.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.fk_teok).performClick();
        // The pay request's answer is awaited by the "orderid" preference equalling this row's
        // order number.
        Shop.await(() -> sn.equals(SharedPreferencesUtil.getPreference(a, "orderid")));
        // a pull to refresh empties the list at once: a drag before the answer finds no row that is gone
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 250);
        // The refresh listener is read from the layout's private mRefreshListener field and called
        // directly, which starts a refresh without a drag gesture.
        OnRefreshListener pull = ReflectionHelpers.getField(tab(a, 0).getParent(), "mRefreshListener");
        pull.onRefresh(null);
        // Scrolling while the refresh is pending runs against the emptied list; the test passes
        // only if this does not throw and both orders come back.
        tab(a, 0).scrollBy(0, 1000);
        Shop.await(() -> tab(a, 0).getAdapter().getItemCount() == 2);
    }

    @Test
    public void pullingUpATabLoadsItsNextPage() {
        Shop.online();
        Shop.login("13600000014");
        for (int i = 0; i < 11; i++) OrderListActivityTest.order("1");
        MyOrderListActivity a = Robolectric.buildActivity(MyOrderListActivity.class, new Intent().putExtra("index", 1)).setup().get();
        // Eleven orders give a first page of ten, so autoLoadMore must fetch the eleventh and the
        // count must reach 11.
        Shop.await(() -> tab(a, 1).getAdapter().getItemCount() == 10);
        ((SmartRefreshLayout) tab(a, 1).getParent()).autoLoadMore();
        Shop.await(() -> tab(a, 1).getAdapter().getItemCount() == 11);
    }

    @Test
    public void theOrderScreensOfOtherVersionsStartedDirectlyDontCrash() throws Exception {
        Shop.online();
        Shop.login("13600000013");
        OrderListActivityTest.order("2");
        MyOrderListActivity a = Robolectric.buildActivity(MyOrderListActivity.class, new Intent().putExtra("index", 1)).setup().get();
        // The "index" extra also chooses the ViewPager's starting page.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        Shop.await(() -> tab(a, 1).getAdapter().getItemCount() == 1);
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        // a goods row opens its order's detail, whose cancel has no list to tell
        RecyclerView goods = tab(a, 1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_order_good_list);
        // Clicking a goods row inside the order row starts myorder_detials, and that intent is
        // used to build the detail screen.
        goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_order_item_good_view).performClick();
        myorder_detials detail = Robolectric.buildActivity(myorder_detials.class, shadowOf(a).getNextStartedActivity()).setup().get();
        Shop.await(() -> ((TextView) detail.findViewById(R.id.orderdeta_teddztai1)).getText().toString().equals("待付款"));
        // The oderdta_te1 click cancels the order; the screen finishes and shows "订单已取消".
        detail.findViewById(R.id.oderdta_te1).performClick();
        Shop.await(detail::isFinishing);
        assertTrue(ShadowToast.showedToast("订单已取消"));

        // rating a received order from the 待评价 list (type "3"), which no screen hosts
        String sn = OrderListActivityTest.paidOrder("1");
        // The order id is looked up from order_status=1 and then received on the server, so the
        // rating screen has an order that can be rated.
        String id = JsonParser.parseString(Shop.call("/api_mobile/user.php?act=order_list&order_status=1")).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("order_list").get(0).getAsJsonObject().get("order_id").getAsString();
        Shop.call("/api_mobile/user.php?act=ajax_order_receive&order_id=" + id);
        // myOrder_pinjia gets the order id as "id", the order number as "id1", and type "3".
        myOrder_pinjia rate = Robolectric.buildActivity(myOrder_pinjia.class,
                new Intent().putExtra("id", id).putExtra("id1", sn).putExtra("type", "3")).setup().get();
        ((RatingBar) rate.findViewById(R.id.pinjia_rating)).setRating(5);
        // Submitting a five star rating must finish the screen with "评价成功".
        rate.findViewById(R.id.pinjia_tetj).performClick();
        Shop.await(rate::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
    }
}
