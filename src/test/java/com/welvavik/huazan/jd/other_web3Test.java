/*
 * Drives the web pay flow end to end against the test shop: an unpaid order is made through the
 * same API calls the checkout uses, and its pay_url is opened in other_web3. The test then fetches
 * that page itself and feeds its last link to the web view's client, as the WebView would. It
 * follows the started intent into Pay_succ1 and checks that the order number and payment name
 * reach it. A second test checks that only the back key closes the page.
 */
package com.welvavik.huazan.jd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.TextView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.jd.mycar.Pay_succ1;
import com.welvavik.huazan.support.Shop;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web pay page (payment_id 15), as the order list opens it for an unpaid order. */
@RunWith(RobolectricTestRunner.class)
public class other_web3Test {

    @Test
    public void theWebPayPagesEndAddressOpensTheSuccessScreenWithTheOrder() throws Exception {
        // Every call below depends on this online state and the logged-in phone, so these two
        // lines must come first.
        Shop.online();
        Shop.login("13300000021");
        // an unpaid order, made as the checkout makes it
        Shop.call("/api_mobile/flow.php?act=add_to_cart&goods=" + Uri.encode("{\"goods_id\":\"4\",\"number\":1,\"is_direct_buy\":\"1\",\"spec\":[]}"));
        // The done response's data object holds both order_id and order_sn: the id asks for pay
        // parameters, and the sn is what the end address and success screen must show.
        String done = Shop.call("/api_mobile/flow.php?act=done&from_direct_buy=1&consignee=" + Uri.encode("张三")
                + "&tel=13300000099&address=" + Uri.encode("天河路1号") + "&province=440000&city=440100&district=440106");
        String orderId = new JSONObject(done).getJSONObject("data").getString("order_id");
        String sn = new JSONObject(done).getJSONObject("data").getString("order_sn");
        // payment_id=15 makes the answer carry a jdpay object whose pay_url is the address the
        // page loads.
        String payUrl = new JSONObject(Shop.call("/api_mobile/user.php?act=ajax_order_pay&order_id=" + orderId + "&payment_id=15"))
                .getJSONObject("data").getJSONObject("jdpay").getString("pay_url");

        // UiHelper.toWebActivity3(activity, "支付商品", pay_url)
        other_web3 web = Robolectric.buildActivity(other_web3.class, new Intent(RuntimeEnvironment.getApplication(), other_web3.class)
                .putExtra("titl", "支付商品").putExtra("url", payUrl)).setup().get();
        // The title extra "titl" must be shown unchanged in the header.
        assertEquals("支付商品", ((TextView) web.findViewById(R.id.ddanxq_tetit)).getText().toString());
        // The web view's shadow records the last URL it loaded, so this proves the url extra was
        // passed straight through to the page.
        assertEquals(payUrl, shadowOf((android.webkit.WebView) web.wb.getView()).getLastLoadedUrl());
        // the page's way on, as the web view follows it
        String page = Shop.call(Uri.parse(payUrl).getEncodedPath() + "?" + Uri.parse(payUrl).getEncodedQuery());
        // With (?s) the dot also matches newlines, and the greedy leading .* makes group 1 the
        // value of the last href on the page; if none matches, replaceAll returns the page
        // unchanged and the next assert fails showing it. The &amp; replace undoes HTML escaping
        // in the query string.
        String end = page.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1").replace("&amp;", "&");
        assertEquals("http://shop.example/respond.php?code=alipay&order_sn=" + sn, end);
        // true means the client takes the address itself instead of letting the web view load it,
        // which is what starts the next screen.
        assertTrue(web.wb.getWebViewClient().shouldOverrideUrlLoading(web.wb, end));

        // getNextStartedActivity removes and returns the intent recorded when the client handled
        // the end address.
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(Pay_succ1.class.getName(), next.getComponent().getClassName());
        // Building Pay_succ1 from that exact intent checks that its extras alone carry the order
        // number and payment method.
        Pay_succ1 succ = Robolectric.buildActivity(Pay_succ1.class, next).setup().get();
        assertEquals("订单号：" + sn, ((TextView) succ.findViewById(R.id.paysucc_teorder)).getText().toString());
        assertEquals("支付方式：京东支付", ((TextView) succ.findViewById(R.id.paysucc_tezffs)).getText().toString());
    }

    @Test
    public void aVolumeKeyLeavesThePageOpen_backClosesIt() {
        // The URL has an empty uid, so the page does not need a signed-in user to open.
        Shop.online();
        // the me tab's 生日提醒, as wode opens it
        other_web3 web = Robolectric.buildActivity(other_web3.class, new Intent(RuntimeEnvironment.getApplication(), other_web3.class)
                .putExtra("titl", "生日提醒").putExtra("url", "http://m.shop.example/user_holiday.html?is_app=1&uid=")).setup().get();
        // A volume key must not finish the activity; only KEYCODE_BACK below does.
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(web.isFinishing());
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }
}
