/*
 * Checks the to-rate orders fragment against the server. It starts empty, lists orders once a
 * refresh message arrives, and loads ten per page. A refresh after paging starts again from page
 * one, and pulling up then goes on to page two.
 */
package com.welvavik.huazan.jd.percenter.myorder;

import static com.welvavik.huazan.jd.mainactivity.fenlei.ss.goodslist1Test.flingToBottom;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.welvavik.huazan.R;
import com.welvavik.huazan.support.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class myOrderDaipjiaTest {

    @Test
    public void anEmptyListShowsOrdersToRateOnRefreshAndPagesOnFromPageOne() throws Exception {
        Shop.online();
        Shop.login("13600000022");
        FragmentActivity host = myOrderAllTest.host(new myOrderDaipjia());
        ListView lv = host.findViewById(R.id.morderdpj_listv);
        Shop.await(() -> host.findViewById(R.id.morderdss_nogoods).getVisibility() == View.VISIBLE);
        // receivedOrder pays for each order and confirms its receipt through Shop.call, which puts
        // it in this list. Eleven is one more than a page, so the second page holds exactly one.
        for (int i = 0; i < 11; i++) myOrderAllTest.receivedOrder();
        myOrderDaipjia.handler.sendEmptyMessage(1);
        Shop.await(() -> lv.getAdapter().getCount() == 10);
        assertEquals(View.VISIBLE, host.findViewById(R.id.gdlist_swp).getVisibility());
        flingToBottom(lv);
        // The first page held ten orders, so the pull-up added only the eleventh, from page two.
        assertEquals(11, lv.getAdapter().getCount());
        // a refresh after paging starts again at page 1, and pulling up goes on at page 2
        myOrderAllTest.refreshAndDrag(myOrderDaipjia.handler, lv);
        Shop.await(() -> lv.getAdapter().getCount() == 10);
        flingToBottom(lv);
        // After the refresh the count is again ten then eleven, so the refresh went back to page
        // one and the next pull-up fetched page two.
        assertEquals(11, lv.getAdapter().getCount());
    }
}
