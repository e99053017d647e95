/*
 * Robolectric tests of the goods detail page goods_new against the Shop server. Each test builds
 * the page from an Intent with a goods_id, then waits until the goods name shows. The tests check
 * the shown data, spec pricing, collecting, the cart badge and lines, buying one goods or a
 * combination offer, the viewed-goods record, the delivery-area picker and the links out. Tests
 * needing a user call Shop.login first; without one, collecting and buying start Login_per. The
 * helpers open, pay, basket, started and pick are static and package-visible.
 */
package com.welvavik.huazan.jd.mainactivity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.m7.imkfsdk.KfStartHelper;
import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.GoodCollection;
import com.welvavik.huazan.bean.ShopCartGood;
import com.welvavik.huazan.jd.ShopCatActivity;
import com.welvavik.huazan.jd.percenter.MySC;
import com.welvavik.huazan.jd.percenter.loginpho.Login_per;
import com.welvavik.huazan.support.Shop;
import com.welvavik.huazan.utils.SharedPreferencesUtil;
import com.welvavik.huazan.view.PayActivity;
import com.welvavik.huazan.view.SHXHActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class goods_newTest {

    @Before
    public void setUp() {
        // Each test starts with the Shop test server online; logins are added per test where
        // needed.
        Shop.online();
    }

    /** The goods page as UiHelper.indexGood opens it, once the server's answers to its start (goods, cart count) are handled. */
    static goods_new open(String goodsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), goods_new.class).putExtra("goods_id", goodsId);
        goods_new page = Robolectric.buildActivity(goods_new.class, intent).setup().get();
        // The name filling in marks the goods answer as handled; settle then lets the remaining
        // answers land.
        Shop.await(() -> page.te_spname.getText().length() > 0);
        Shop.settle();
        return page;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void viewingAGoodsShowsTheServersGoods() {
        goods_new page = open("1");
        assertEquals("一心一意-11枝红玫瑰花束", page.te_spname.getText().toString());
        assertEquals("七夕价:￥239.00", page.te_price1.getText().toString());
        assertEquals("日常价:￥199.00", page.te_price2.getText().toString());
        assertEquals("HZ000001", page.te_hhao1.getText().toString());
        // The spec table has six children, and its first row's first cell is the 花材 label.
        assertEquals(6, page.lin_ggx.getChildCount());
        assertEquals("花材", ((TextView) ((ViewGroup) page.lin_ggx.getChildAt(0)).getChildAt(0)).getText().toString());
        // goods 1 is in two combination offers; the hot picks grid shows three goods
        assertEquals(2, page.listv_recommend.getChildCount());
        assertEquals("黑森林-巧克力樱桃蛋糕", text(page.listv_recommend.getChildAt(0), R.id.tename2));
        assertEquals(3, page.grv_list.getAdapter().getCount());
        // The description is rich text, and its markup yields three bold or italic style spans.
        Spanned desc = (Spanned) page.te_shoums.getText();
        assertEquals(3, desc.getSpans(0, desc.length(), StyleSpan.class).length);
        // Viewing a goods records its id in the "zhuji" preference.
        assertEquals("1", SharedPreferencesUtil.getPreference(page, "zhuji"));
    }

    @Test
    public void anUnknownOrMissingGoodsSaysSoAndCloses() {
        // Both an id the server does not know and a missing extra must toast and then close.
        for (String id : new String[]{"999", null}) {
            // Resetting keeps the second round from passing on the first round's toast.
            ShadowToast.reset();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), goods_new.class).putExtra("goods_id", id);
            goods_new page = Robolectric.buildActivity(goods_new.class, intent).setup().get();
            Shop.await(() -> "该商品不存在或已过期".equals(ShadowToast.getTextOfLatestToast()));
            // Advancing the clock two seconds covers any delay before the page finishes.
            ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void choosingSpecsRepricesWithEveryGroupsId() {
        goods_new page = open("1");
        // This button opens the spec popup; its list lives in the popup's window, reached through
        // te_pricegg's root view.
        page.findViewById(R.id.ngdxq_teinit).performClick();
        ListView groups = page.te_pricegg.getRootView().findViewById(R.id.gg_listv);
        assertEquals(2, groups.getAdapter().getCount());
        // Item 1 of the first group adds 50 to the 239 festival price, giving ￥289.00.
        pick(groups, 0, 1);
        Shop.await(() -> page.te_pricegg.getText().toString().equals("￥289.00"));
        pick(groups, 1, 1);
        // 239 festival + 50 box + 10 hand-written card
        Shop.await(() -> page.te_pricegg.getText().toString().equals("￥299.00"));
        // guige joins the chosen spec ids of both groups with a comma, in group order.
        assertEquals("10102,10104", page.guige);
    }

    @Test
    public void collectingAddsTheGoodsToTheUsersCollection() {
        goods_new page = open("1");
        page.im_sc.performClick();
        // Without a login, collecting starts the login screen instead.
        assertEquals(Login_per.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        Shop.login("13200000001");
        // The page is reopened after login so that its requests run as that user.
        page = open("1");
        page.im_sc.performClick();
        Shop.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        page.im_sc.performClick();
        // A second tap on a goods already collected toasts 已收藏 instead of adding it again.
        Shop.await(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh page for goods 1 opens with is_sc already set.
        assertTrue(open("1").is_sc);
        // the me tab's collection list (wode starts it with type "1") reads it back
        MySC list = Robolectric.buildActivity(MySC.class, new Intent().putExtra("type", "1")).setup().get();
        ListView rows = list.findViewById(R.id.mysc_listv);
        // The collection list loads from the server, so it is awaited to exactly one row, goods 1.
        Shop.await(() -> rows.getAdapter().getCount() == 1);
        assertEquals("1", ((GoodCollection.Collect) rows.getAdapter().getItem(0)).getGoods_id());
    }

    @Test
    public void addingToTheCartSendsSpecAndNumber_theBadgeShowsTheServersTotal() {
        // For goods 30 the tap alone brings the badge to 2, the number later read back from its
        // cart line.
        goods_new page = open("30");
        page.findViewById(R.id.ngdxq_teinit).performClick();
        Shop.await(() -> page.cartBadge.getText().toString().equals("2"));
        goods_new roses = open("1");
        roses.findViewById(R.id.ngdxq_teinit).performClick();
        TextView confirm = roses.te_pricegg.getRootView().findViewById(R.id.gg_teqr);
        confirm.performClick();
        // Confirming with no spec picked only toasts 请选择规格.
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
        ListView groups = roses.te_pricegg.getRootView().findViewById(R.id.gg_listv);
        pick(groups, 0, 1);
        pick(groups, 1, 1);
        confirm.performClick();
        // The badge is the server's total quantity: 2 + 1 = 3.
        Shop.await(() -> roses.cartBadge.getText().toString().equals("3"));
        goods_new other = open("2");
        // Another goods page reads the same total when it opens.
        Shop.await(() -> other.cartBadge.getText().toString().equals("3"));

        // the cart reads both lines back
        roses.findViewById(R.id.ngdxq_lingwc).performClick();
        Intent started = shadowOf(roses).getNextStartedActivity();
        assertEquals(ShopCatActivity.class.getName(), started.getComponent().getClassName());
        ShopCatActivity cart = Robolectric.buildActivity(ShopCatActivity.class, started).setup().get();
        ListView lines = cart.findViewById(R.id.mycar_listv);
        Shop.await(() -> lines.getAdapter().getCount() == 2);
        ShopCartGood line = (ShopCartGood) lines.getAdapter().getItem(1);
        // at the festival price, whose tab the page opens with: 239 + 50 box + 10 card
        assertEquals("1 包装:豪华礼盒 贺卡:手写贺卡 299.00 1", line.getGoods_id() + " " + line.getGoods_attr() + " " + line.getGoods_price() + " " + line.getGoods_number());
        assertEquals("2", ((ShopCartGood) lines.getAdapter().getItem(0)).getGoods_number());
    }

    @Test
    public void buyingNowOpensTheCheckoutForTheDirectBuyBasket() {
        goods_new page = open("4");
        page.findViewById(R.id.ngdxq_tegoumai1).performClick();
        // The start is awaited rather than checked at once, because it follows the click
        // asynchronously.
        Shop.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(Login_per.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        Shop.login("13200000002");
        goods_new again = open("4");
        again.findViewById(R.id.ngdxq_tegoumai1).performClick();
        Intent checkout = started(again);
        assertEquals(PayActivity.class.getName(), checkout.getComponent().getClassName());
        // from_direct_buy "1" marks the checkout as the direct-buy basket rather than the cart.
        assertEquals("1", checkout.getStringExtra("from_direct_buy"));
        assertEquals("香槟之约-19枝香槟玫瑰 x1", basket(pay(checkout)));
        // the basket is not the cart
        assertEquals("0", again.cartBadge.getText().toString());
    }

    /** The checkout started with this Intent, once its total shows. */
    static PayActivity pay(Intent checkout) {
        // Waiting on the total keeps basket from reading the lines before the checkout has loaded.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, checkout).setup().get();
        Shop.await(() -> ((TextView) pay.findViewById(R.id.tvPayAllPrice)).length() > 0);
        return pay;
    }

    /** The lines the checkout shows: "name xN" each. */
    static String basket(PayActivity pay) {
        TextView num = pay.findViewById(R.id.tvPayNum);
        // The first goods has its own name and number views; later goods are rows in
        // llPayGoodsMore whose number text already carries its x, as the expected "x1" shows.
        StringBuilder lines = new StringBuilder(text(pay.getWindow().getDecorView(), R.id.tvPayGoodsName) + " x" + num.getText());
        ViewGroup more = pay.findViewById(R.id.llPayGoodsMore);
        for (int i = 0; i < more.getChildCount(); i++)
            lines.append(", ").append(text(more.getChildAt(i), R.id.tvPayItemName)).append(' ').append(text(more.getChildAt(i), R.id.tvPayItemNum));
        return lines.toString();
    }

    @Test
    public void buyingAGroupOpensTheCheckoutAtTheGroupPrice() {
        Shop.login("13200000003");
        goods_new page = open("1");
        // Row 0 is the offer that pairs goods 1 (199) with the cake (238).
        View group = page.listv_recommend.getChildAt(0);
        // (199 + 238) x 0.88
        assertEquals("¥384.56", text(group, R.id.te_allprice));
        group.findViewById(R.id.tegotobuy).performClick();
        Intent checkout = started(page);
        assertEquals(PayActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("1", checkout.getStringExtra("from_direct_buy"));
        PayActivity pay = pay(checkout);
        assertEquals("一心一意-11枝红玫瑰花束 x1, 黑森林-巧克力樱桃蛋糕 x1", basket(pay));
        // The checkout total equals the group price for two items.
        assertEquals("共2件    合计：￥384.56", text(pay.getWindow().getDecorView(), R.id.tvPayAllPrice));
    }

    @Test
    public void aViewedGoodsIsRecordedOnceByItsWholeId() {
        // The record ends as "1,11": the second view of 11 adds nothing, and 1 is kept apart from
        // 11 though its digit appears inside it.
        open("11");
        open("1");
        open("11");
        assertEquals("1,11", SharedPreferencesUtil.getPreference(RuntimeEnvironment.getApplication(), "zhuji"));
    }

    @Test
    public void theDeliveryAreaPickerShowsTheChosenAreaOnce() {
        goods_new page = open("1");
        page.findViewById(R.id.ngdxq_lindz).performClick();
        // The area picker is a popup window; the test waits for it and for the server's three
        // provinces.
        Shop.await(() -> page.window != null && page.list_shen.size() == 3);
        // Each pick loads the next level: the first province gives two cities, and the first city
        // three districts.
        page.gd_shen.performItemClick(null, 0, 0);
        Shop.await(() -> page.list_shi.size() == 2);
        page.gd_shi.performItemClick(null, 0, 0);
        Shop.await(() -> page.list_qu.size() == 3);
        page.gd_qu.performItemClick(null, 0, 0);
        page.te_ok.performClick();
        // The area shows as province, city and district, each followed by a space.
        assertEquals("广东省 广州市 天河区 ", page.te_dz.getText().toString());
        // back to the cities, another city and district
        page.te_shi.performClick();
        // Going back to the cities keeps the province, so only the city and district change.
        page.gd_shi.performItemClick(null, 1, 1);
        Shop.await(() -> page.list_qu.size() == 2);
        page.gd_qu.performItemClick(null, 1, 1);
        page.te_ok.performClick();
        assertEquals("广东省 深圳市 福田区 ", page.te_dz.getText().toString());
        // A fresh page shows the last chosen area, so the choice outlives the page.
        assertEquals("广东省 深圳市 福田区 ", open("1").te_dz.getText().toString());
    }

    @Test
    public void fromThePage_cartServiceAndHotPicks() {
        goods_new page = open("1");
        page.findViewById(R.id.ngdxq_lingwc).performClick();
        assertEquals(ShopCatActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.ic_detail_service).performClick();
        // The service icon hands the stored userid to the chat helper, as the customer-service tab
        // does.
        assertEquals(SharedPreferencesUtil.getPreference(page, "userid"), KfStartHelper.getInstance().getUserId());
        // getView with no convertView builds the first hot-pick cell so its image can be tapped.
        View pick = page.grv_list.getAdapter().getView(0, null, page.grv_list);
        pick.findViewById(R.id.item_index_special_good_image).performClick();
        // a random pick of goods 1's hot picks: other flowers, or the living-flower goods with its own page
        Intent next = shadowOf(page).getNextStartedActivity();
        // When the pick is the living-flower goods, the started screen is SHXHActivity and nothing
        // more is checked.
        if (!next.getComponent().getClassName().equals(SHXHActivity.class.getName())) {
            assertEquals(goods_new.class.getName(), next.getComponent().getClassName());
            // Otherwise the pick must be a goods other than 1, and its own page must load a name.
            assertTrue(!next.getStringExtra("goods_id").equals("1") && open(next.getStringExtra("goods_id")).te_spname.length() > 0);
        }
    }

    static Intent started(goods_new page) {
        // Some starts come only after a server answer, so the Intent is awaited;
        // getNextStartedActivity then consumes it.
        Shop.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        return shadowOf(page).getNextStartedActivity();
    }

    /** Taps item `item` of spec group `group` in the popup's list. */
    static void pick(ListView groups, int group, int item) {
        // The adapter builds the row fresh, and tapping a child of its spec flow selects that
        // value.
        View row = groups.getAdapter().getView(group, null, groups);
        ((ViewGroup) row.findViewById(R.id.spgg_flow)).getChildAt(item).performClick();
    }
}
