/*
 * Robolectric tests of the checkout: building the basket by buying now or through the cart,
 * choosing an address, changing the quantity, applying coupons, adding the remark, card and
 * service number, placing the order and handling pay answers. Helpers drive screens as a user
 * would. goods loads a goods page; buyNow and cartCheckout tap through to a PayActivity, and
 * checkout waits until its total shows. pay taps 去付款 and confirms the dialog, while next and open
 * take each started intent and build the screen it names. setUp calls Shop.online before every
 * test, and each test signs in its own number before creating any orders.
 */
package com.welvavik.huazan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.PayNewsModel;
import com.welvavik.huazan.jd.ShopCatActivity;
import com.welvavik.huazan.jd.mainactivity.goods.goods_new;
import com.welvavik.huazan.jd.mycar.Pay_fail1;
import com.welvavik.huazan.jd.mycar.Pay_succ1;
import com.welvavik.huazan.jd.mycar.orderpay.beizu;
import com.welvavik.huazan.jd.mycar.orderpay.gonhao;
import com.welvavik.huazan.jd.mycar.orderpay.heka;
import com.welvavik.huazan.jd.mycar.orderpay.pay_choose;
import com.welvavik.huazan.support.Shop;
import com.welvavik.huazan.utils.SharedPreferencesUtil;
import com.welvavik.huazan.wxapi.WXPayEntryActivity;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The checkout (PayActivity for the cart and for buy-now), its helpers, pay_choose and the pay results. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    /**
     * Region query parameters for address(). Orders to this region go through, while the server
     * refuses to deliver to SUZHOU's region when paying.
     */
    static final String GUANGZHOU = "&province_id=440000&city_id=440100&district_id=440106";
    static final String SUZHOU = "&province_id=320000&city_id=320500&district_id=320508";

    @Before
    public void setUp() {
        Shop.online();
    }

    /**
     * Reads through the window's decor view; the View overload serves popup contents and rows.
     */
    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The next screen started, once the server's answer has led there. */
    static Intent next(Activity a) {
        Shop.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> screen, Intent started) {
        // Checking the intent's component first makes a wrong start fail here rather than later at
        // a missing view.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** An address made on the me tab's address form (the server's add_address); the first is the default. */
    static void address(String name, String region, String street) {
        // Names and street go through Uri.encode because they are placed in a query string.
        assertTrue(Shop.call("/api_mobile/address.php?act=add_address&consignee=" + Uri.encode(name) + "&tel=13300000099" + region
                + "&address=" + Uri.encode(street) + "&buyer_name=" + Uri.encode("订花人") + "&buyer_tel=13300000098").contains("\"status\":1"));
    }

    /** The goods page as UiHelper.indexGood opens it, loaded. */
    static goods_new goods(String id) {
        goods_new page = Robolectric.buildActivity(goods_new.class,
                new Intent(RuntimeEnvironment.getApplication(), goods_new.class).putExtra("goods_id", id)).setup().get();
        // The name field filling in marks the page as loaded; tapping earlier could act before the
        // goods data arrives.
        Shop.await(() -> text(page, R.id.ngdxq_tename).length() > 0);
        return page;
    }

    /** The checkout as its caller started it, loaded. */
    static ActivityController<PayActivity> checkout(Intent started) {
        assertEquals(PayActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<PayActivity> c = Robolectric.buildActivity(PayActivity.class, started).setup();
        // The total line fills in once the checkout's data has loaded, so the returned screen is
        // ready to assert on.
        Shop.await(() -> text(c.get(), R.id.tvPayAllPrice).length() > 0);
        return c;
    }

    /** 立即购买 on the goods page. */
    static ActivityController<PayActivity> buyNow(String goodsId) {
        goods_new page = goods(goodsId);
        page.findViewById(R.id.ngdxq_tegoumai1).performClick();
        return checkout(next(page));
    }

    /** 加入购物车 on each goods page, then 去结算 in the cart the goods page opens. */
    static ActivityController<PayActivity> cartCheckout(String... goodsIds) {
        goods_new page = null;
        for (String id : goodsIds) {
            // Recording the toast count before each add lets the wait end on that add's own
            // confirmation toast, not on an earlier one.
            int toasts = ShadowToast.shownToastCount();
            page = goods(id);
            page.findViewById(R.id.ngdxq_teinit).performClick();
            Shop.await(() -> ShadowToast.shownToastCount() > toasts);
        }
        // Only the last goods page opens the cart; page is non-null whenever at least one id is
        // passed.
        page.findViewById(R.id.ngdxq_lingwc).performClick();
        ShopCatActivity cart = open(ShopCatActivity.class, next(page));
        ListView lines = cart.findViewById(R.id.mycar_listv);
        // The cart adapter can be null until its list loads, and each added goods should make one
        // line.
        Shop.await(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == goodsIds.length);
        cart.findViewById(R.id.mycar_pay).performClick();
        return checkout(next(cart));
    }

    /** 去付款, then 确认 in the dialog. */
    static void pay(PayActivity pay) {
        pay.findViewById(R.id.tvPayTo).performClick();
        // Idling lets the confirm dialog fragment attach before the fragments are searched; if no
        // SurePayDialog is found, nothing is clicked.
        ShadowLooper.idleMainLooper();
        for (Fragment f : pay.getSupportFragmentManager().getFragments())
            if (f instanceof SurePayDialog) f.getView().findViewById(R.id.tvDialogSurePay).performClick();
    }

    /** The coupon popup's list; picks the row of this coupon name when given. */
    static ListView coupons(PayActivity pay, String pick) {
        pay.findViewById(R.id.rlPayYHJ).performClick();
        ListView list = popup().findViewById(R.id.pop_order_coupon_list);
        // Given a name, the checkbox in that coupon's row view is clicked; given null, the popup
        // is only opened.
        if (pick != null) row(list, pick).findViewById(R.id.item_coupon_check).performClick();
        return list;
    }

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static View row(ListView list, String typeName) {
        ListAdapter a = list.getAdapter();
        // The loop stops before the last adapter item, the row for typing a coupon code, which is
        // not a BonusListDTO and would fail the cast.
        for (int i = 0; i < a.getCount() - 1; i++)
            if (((PayNewsModel.DataDTO.BonusListDTO) a.getItem(i)).getType_name().equals(typeName)) return a.getView(i, null, list);
        throw new AssertionError("no coupon " + typeName);
    }

    static String sn(ListView list, String typeName) {
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            PayNewsModel.DataDTO.BonusListDTO b = (PayNewsModel.DataDTO.BonusListDTO) list.getAdapter().getItem(i);
            // Returns the coupon's serial number, which the code field accepts.
            if (b.getType_name().equals(typeName)) return b.getBonus_sn();
        }
        throw new AssertionError("no coupon " + typeName);
    }

    @Test
    public void theCartCheckoutShowsEveryLine_buyNowOnlyItsBasket() {
        Shop.login("13300000001");
        address("张三", GUANGZHOU, "天河路1号");
        PayActivity cart = cartCheckout("4", "30").get();
        // goods 4 at its festival price, the tab its page opens with
        assertEquals("共3件    合计：￥475.0", text(cart, R.id.tvPayAllPrice));
        assertEquals("香槟之约-19枝香槟玫瑰", text(cart, R.id.tvPayGoodsName));
        LinearLayout more = cart.findViewById(R.id.llPayGoodsMore);
        // The first goods shows in the header and each further line goes into llPayGoodsMore, so
        // two goods give one child.
        assertEquals(1, more.getChildCount());
        assertEquals("节节高-富贵竹办公绿植 x2 ￥136.0", ((TextView) more.findViewById(R.id.tvPayItemName)).getText() + " "
                + ((TextView) more.findViewById(R.id.tvPayItemNum)).getText() + " " + ((TextView) more.findViewById(R.id.tvPayItemPrice)).getText());
        assertEquals("广东省广州市天河区天河路1号", text(cart, R.id.tvPayAddress));
        assertEquals("优 惠 券    暂无优惠券可用", text(cart, R.id.tvPayCouponMsg));

        PayActivity direct = buyNow("2").get();
        // Buy-now ignores the cart filled above: one item and no extra lines.
        assertEquals("共1件    合计：￥1199.0", text(direct, R.id.tvPayAllPrice));
        assertEquals("爱你久久-99枝红玫瑰花束", text(direct, R.id.tvPayGoodsName));
        assertEquals(0, ((LinearLayout) direct.findViewById(R.id.llPayGoodsMore)).getChildCount());
    }

    @Test
    public void theAddressComesFromTheListsChoice_withNoneTheCheckoutAsksForOne_anUndeliveredRegionShowsTheServersWord() {
        Shop.login("13300000002");
        ActivityController<PayActivity> c = buyNow("4");
        PayActivity pay = c.get();
        // With no address yet, the select-address prompt shows and paying is refused with a toast.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.tvPaySelectAddress).getVisibility());
        pay.findViewById(R.id.tvPayTo).performClick();
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());

        address("张三", GUANGZHOU, "天河路1号");
        address("李四", SUZHOU, "观前街2号");
        pay.findViewById(R.id.tvPaySelectAddress).performClick();
        AddressActivity list = open(AddressActivity.class, next(pay));
        RecyclerView rows = list.findViewById(R.id.rvAddressList);
        Shop.await(() -> rows.getAdapter().getItemCount() == 2);
        // Measuring and laying out the list binds its rows, so the second one can be found and
        // clicked.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 5000);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Shop.await(list::isFinishing);
        // Pausing and resuming makes the checkout read the address chosen in the list.
        c.pause().resume();
        Shop.await(() -> text(pay, R.id.tvPayAddress).equals("江苏省苏州市姑苏区观前街2号"));
        assertEquals(View.GONE, pay.findViewById(R.id.tvPaySelectAddress).getVisibility());

        pay(pay);
        // The server refuses the chosen region at payment, and no screen starts.
        Shop.await(() -> "很抱歉，江苏省苏州市姑苏区暂不支持配送".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pay).getNextStartedActivity());

        // the pay confirmation open while the screen rotates: its 确认 closes it
        pay.findViewById(R.id.tvPayTo).performClick();
        ShadowLooper.idleMainLooper();
        // Recreating the activity with the dialog open restores the dialog fragment under its tag,
        // and its 确认 must then dismiss it on the new activity.
        PayActivity turned = c.recreate().get();
        turned.getSupportFragmentManager().findFragmentByTag("").getView().findViewById(R.id.tvDialogSurePay).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(turned.getSupportFragmentManager().findFragmentByTag(""));
    }

    @Test
    public void plusAndMinusChangeTheBasket_belowTheMinimumTheServerRefuses() {
        Shop.login("13300000003");
        PayActivity pay = buyNow("4").get();
        pay.findViewById(R.id.tvPayAdd).performClick();
        // One more of goods 4 at 339 gives 2 × 339 = 678.
        Shop.await(() -> text(pay, R.id.tvPayAllPrice).equals("共2件    合计：￥678.0"));
        assertEquals("2", text(pay, R.id.tvPayNum));
        pay.findViewById(R.id.tvPayCut).performClick();
        Shop.await(() -> text(pay, R.id.tvPayAllPrice).equals("共1件    合计：￥339.0"));

        PayActivity bamboo = buyNow("30").get();
        // Goods 30 opens at quantity 2, its minimum, so one cut is refused by the server.
        assertEquals("2", text(bamboo, R.id.tvPayNum));
        bamboo.findViewById(R.id.tvPayCut).performClick();
        Shop.await(() -> "数量不能少于2个".equals(ShadowToast.getTextOfLatestToast()));
        // opened again, the checkout reads the basket back from the server
        Intent again = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("from_direct_buy", "1");
        assertEquals("共2件    合计：￥136.0", text(checkout(again).get(), R.id.tvPayAllPrice));
    }

    @Test
    public void aCouponLowersTheTotal_noneClearsIt_oneThatDoesntFitShowsTheServersWord() {
        Shop.login("13300000004");
        // Claims the new-user coupons for this user directly through the server.
        assertTrue(Shop.call("/api_mobile/index.php?act=receive_bonus&field=is_receive_new_user_bonus").contains("\"status\":1"));
        PayActivity pay = buyNow("4").get();
        coupons(pay, "新人满199减20");
        popup().findViewById(R.id.pop_order_coupon_confirm).performClick();
        // Once the coupon applies, the total is 339 − 20 = 319.
        Shop.await(() -> text(pay, R.id.tvPayAllPrice).equals("共1件    合计：￥319.0"));
        assertEquals("20.00", text(pay, R.id.ivPayCouponPrice));
        assertEquals("优 惠 券    新人满199减20", text(pay, R.id.tvPayCouponMsg));

        // Choosing 不使用 clears the coupon, and the total returns to 339.
        coupons(pay, "不使用");
        popup().findViewById(R.id.pop_order_coupon_confirm).performClick();
        Shop.await(() -> text(pay, R.id.tvPayAllPrice).equals("共1件    合计：￥339.0"));
        assertEquals("优 惠 券    未选择优惠券", text(pay, R.id.tvPayCouponMsg));

        // 136.00 of goods: the 199 coupon can't be picked from the list, and typed in, the server says why
        PayActivity bamboo = buyNow("30").get();
        ListView list = coupons(bamboo, null);
        // At 136 the 199 threshold is not met, so that coupon's checkbox is disabled.
        assertFalse(row(list, "新人满199减20").findViewById(R.id.item_coupon_check).isEnabled());
        ((EditText) list.getRootView().findViewById(R.id.pop_order_coupon_sn_input)).setText(sn(list, "新人满199减20"));
        list.getRootView().findViewById(R.id.pop_order_coupon_sn_search).performClick();
        Shop.await(() -> "订单商品金额未满199.00元，不能使用该优惠券".equals(ShadowToast.getTextOfLatestToast()));
        // the search hides the keyboard, and a hidden one stays hidden
        assertFalse(shadowOf((InputMethodManager) bamboo.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        ((EditText) list.getRootView().findViewById(R.id.pop_order_coupon_sn_input)).setText("123");
        list.getRootView().findViewById(R.id.pop_order_coupon_sn_search).performClick();
        Shop.await(() -> "优惠券不存在，请核对券号".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("共2件    合计：￥136.0", text(bamboo, R.id.tvPayAllPrice));
    }

    @Test
    public void remarkCardMessageAndServiceNumberComeBackToTheCheckoutAndGoToPay() {
        Shop.login("13300000005");
        address("张三", GUANGZHOU, "天河路1号");
        PayActivity pay = buyNow("4").get();
        pay.findViewById(R.id.tvPayRemarks).performClick();
        // getNextStartedActivity consumes the request, so receiveResult can hand the helper
        // screen's result back to PayActivity for that same intent.
        Intent asked = shadowOf(pay).getNextStartedActivity();
        beizu remark = open(beizu.class, asked);
        ((EditText) remark.findViewById(R.id.beizu_ed)).setText("请下午送到");
        remark.findViewById(R.id.beizu_teok).performClick();
        shadowOf(pay).receiveResult(asked, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        assertEquals("请下午送到", text(pay, R.id.tvPayRemarks));

        pay.findViewById(R.id.tvHKLYContent).performClick();
        asked = shadowOf(pay).getNextStartedActivity();
        heka card = open(heka.class, asked);
        ((EditText) card.findViewById(R.id.heka_ed)).setText("生日快乐");
        card.findViewById(R.id.heka_teok).performClick();
        shadowOf(pay).receiveResult(asked, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        assertEquals("生日快乐", text(pay, R.id.tvHKLYContent));

        pay.findViewById(R.id.tvKFGHCode).performClick();
        asked = shadowOf(pay).getNextStartedActivity();
        gonhao numbers = open(gonhao.class, asked);
        ListView nos = numbers.findViewById(R.id.gonhao_listv);
        assertEquals(3, nos.getAdapter().getCount());
        // Picks the second of the three service numbers, which the checkout then shows as 8002.
        nos.performItemClick(null, 1, 1);
        shadowOf(pay).receiveResult(asked, shadowOf(numbers).getResultCode(), shadowOf(numbers).getResultIntent());
        assertEquals("8002", text(pay, R.id.tvKFGHCode));

        pay(pay);
        // In the order data passed to the next screen, the card message is at index 13, the remark
        // at 14, the service number at 15 and the amount at 24.
        String[] order = next(pay).getStringArrayExtra("data");
        assertEquals("生日快乐|请下午送到|8002|339.0", order[13] + "|" + order[14] + "|" + order[15] + "|" + order[24]);
    }

    @Test
    public void placingTheOrderTakesTheBasketAddressAndCoupon_AlipayAnswersUnpaid() {
        Shop.login("13300000006");
        address("张三", GUANGZHOU, "天河路1号");
        assertTrue(Shop.call("/api_mobile/index.php?act=receive_bonus&field=is_receive_new_user_bonus").contains("\"status\":1"));
        PayActivity pay = cartCheckout("4", "30").get();
        coupons(pay, "新人满199减20");
        popup().findViewById(R.id.pop_order_coupon_confirm).performClick();
        // The total is 475 − 20 = 455 for three items.
        Shop.await(() -> text(pay, R.id.tvPayAllPrice).equals("共3件    合计：￥455.0"));
        pay.findViewById(R.id.rlPayMX).performClick();
        // The breakdown popup shows the goods total, coupon, delivery fee and amount: 475 − 20 + 0
        // = 455.
        assertEquals("¥475.0 -¥20.00 ¥0.00 ¥455.0", text(popup(), R.id.pop_order_total_price) + " " + text(popup(), R.id.pop_order_coupon)
                + " " + text(popup(), R.id.pop_order_send_fee) + " " + text(popup(), R.id.pop_order_amount));
        pay(pay);
        pay_choose choose = open(pay_choose.class, next(pay));
        assertEquals("￥455.0", text(choose, R.id.paych_teprice));
        choose.findViewById(R.id.paych_teok).performClick();

        Intent result = next(choose);
        assertEquals(Pay_fail1.class.getName(), result.getComponent().getClassName());
        String sn = result.getStringExtra("orderid");
        // The order number is 14 digits beginning with 20.
        assertTrue(sn, sn.matches("20\\d{12}"));
        assertEquals("订单号：" + sn, text(open(Pay_fail1.class, result), R.id.payfail_teorder));
        String page = Shop.call("/respond.php?code=alipay&order_sn=" + sn);
        assertTrue(page, page.contains("订单金额：¥455.00") && page.contains("未付款"));
        // the cart is empty now and the coupon is used
        ShopCatActivity cart = Robolectric.buildActivity(ShopCatActivity.class).setup().get();
        Shop.await(() -> cart.findViewById(R.id.nogoods_view).getVisibility() == View.VISIBLE);
        ListView left = coupons(buyNow("2").get(), null);
        // 不使用, the 5 yuan coupon, the code field
        assertEquals(3, left.getAdapter().getCount());
        sn(left, "新人无门槛5元");
    }

    @Test
    public void weChatAnswersUnpaid_aPaidAnswerGivenByTheTestLeadsToTheSuccessScreens() throws Exception {
        Shop.login("13300000007");
        address("张三", GUANGZHOU, "天河路1号");
        ActivityController<PayActivity> checkout = buyNow("4");
        pay(checkout.get());
        pay_choose choose = open(pay_choose.class, next(checkout.get()));
        ((RadioButton) choose.findViewById(R.id.paych_rbwx)).setChecked(true);
        choose.findViewById(R.id.paych_teok).performClick();
        assertEquals("亲，请下载微信app才可以微信支付", ShadowToast.getTextOfLatestToast());

        // the WeChat app is on the device: the order goes to the server and the pay request to WeChat
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature((String) cert.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        // Declares an SDK version at the pay-support level so the SDK allows the pay request.
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.PAY_SUPPORTED_SDK_INT);
        shadowOf(choose.getPackageManager()).installPackage(wechat);
        choose.findViewById(R.id.paych_teok).performClick();
        // Sending the order stores its number under orderid in preferences, so a non-empty value
        // means the server has answered.
        Shop.await(() -> !SharedPreferencesUtil.getPreference(choose, "orderid").isEmpty());
        String sn = SharedPreferencesUtil.getPreference(choose, "orderid");
        while (shadowOf(choose).getNextStartedActivity() != null) ;

        // WeChat answers: cancelled
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // The built response is handed straight to onResp, as the handler would receive WeChat's
        // answer.
        WXPayEntryActivity handler = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        handler.onResp(resp);
        Intent fail = next(handler);
        assertEquals(Pay_fail1.class.getName() + " " + sn, fail.getComponent().getClassName() + " " + fail.getStringExtra("orderid"));
        assertTrue(Shop.call("/respond.php?code=alipay&order_sn=" + sn).contains("未付款"));

        // a paid answer: the checkout relays it to its success screen
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        // While the checkout is alive, the paid answer goes back to it first, and after 800 ms of
        // main-looper time the checkout starts PaySusActivity.
        assertEquals(PayActivity.class.getName(), next(checkout.get()).getComponent().getClassName());
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        PaySusActivity done = open(PaySusActivity.class, next(checkout.get()));
        done.findViewById(R.id.tvPaySusOrder).performClick();
        assertEquals("all", next(done).getStringExtra("type"));
        // with the checkout gone, Pay_succ1 shows the order and the way paid
        checkout.destroy();
        WXPayEntryActivity later = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        later.onResp(resp);
        Pay_succ1 succ = open(Pay_succ1.class, next(later));
        assertEquals("订单号：" + sn + " 支付方式：微信支付", text(succ, R.id.paysucc_teorder) + " " + text(succ, R.id.paysucc_tezffs));
    }
}
