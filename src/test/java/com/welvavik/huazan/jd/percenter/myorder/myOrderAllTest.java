package com.welvavik.huazan.jd.percenter.myorder;

import static com.welvavik.huazan.jd.mainactivity.fenlei.ss.goodslist1Test.flingToBottom;
import static org.junit.Assert.assertEquals;

import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonParser;

import com.welvavik.huazan.R;
import com.welvavik.huazan.support.Shop;
import com.welvavik.huazan.view.OrderListActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class myOrderAllTest {

    /** The list in a bare host (the program hosts none of this version's lists). */
    static FragmentActivity host(Fragment list) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        return host;
    }

    /** The refresh message as a screen sends it, then the next frame and a drag before the answer is in. */
    static void refreshAndDrag(android.os.Handler handler, ListView lv) {
        handler.handleMessage(Message.obtain(handler, 1));
        View root = lv.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        lv.scrollListBy(-300);
    }

    /** A paid order whose receipt the user confirmed (待评价); returns its id. */
    static String receivedOrder() throws Exception {
        OrderListActivityTest.paidOrder("2");
        String id = JsonParser.parseString(Shop.call("/api_mobile/user.php?act=order_list&order_status=1")).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("order_list").get(0).getAsJsonObject().get("order_id").getAsString();
        Shop.call("/api_mobile/user.php?act=ajax_order_receive&order_id=" + id);
        return id;
    }

    @Test
    public void anEmptyListShowsOrdersOnRefreshAndPagesOnFromPageOneAndACompletedOrderHasNoAction() throws Exception {
        Shop.online();
        Shop.login("13600000021");
        FragmentActivity host = host(new myOrderAll());
        ListView lv = host.findViewById(R.id.morderall_listv);
        Shop.await(() -> host.findViewById(R.id.morderdss_nogoods).getVisibility() == View.VISIBLE);
        // a completed order (paid, received and rated), then 11 unpaid ones
        String id = receivedOrder();
        Shop.call("/api_mobile/user.php?act=ajax_order_comment&comment_rank=5&order_id=" + id);
        for (int i = 0; i < 11; i++) OrderListActivityTest.order("1");
        myOrderAll.handler.sendEmptyMessage(1);
        Shop.await(() -> lv.getAdapter().getCount() == 10);
        assertEquals(View.VISIBLE, host.findViewById(R.id.gdlist_swp).getVisibility());
        flingToBottom(lv);
        assertEquals(12, lv.getAdapter().getCount());
        // a refresh after paging starts again at page 1, and pulling up goes on at page 2
        refreshAndDrag(myOrderAll.handler, lv);
        Shop.await(() -> lv.getAdapter().getCount() == 10);
        flingToBottom(lv);
        assertEquals(12, lv.getAdapter().getCount());
        // a row reused for the completed order keeps no unpaid order's status or action
        View row = lv.getAdapter().getView(11, lv.getAdapter().getView(0, null, lv), lv);
        assertEquals("|", ((TextView) row.findViewById(R.id.myorderitem_teztai1)).getText() + "|"
                + ((TextView) row.findViewById(R.id.myorderitem_te3)).getText());
    }
}
