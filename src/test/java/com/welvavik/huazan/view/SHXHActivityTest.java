/*
 * Drives the flower-subscription page against the test shop server, from the prices it loads to an
 * order in checkout. Buying while logged out must lead to Login_per; after login, the other buy
 * button opens the spec sheet. There the third spec is picked, and the server's new price must
 * reach both the sheet and the page. Paying must start PayActivity with the SHXH flag and dismiss
 * the sheet, and a checkout built from that same intent shows the picked line.
 */
package com.welvavik.huazan.view;

import static com.welvavik.huazan.view.YSHDetailsActivityTest.awaitStarted;
import static com.welvavik.huazan.view.YSHDetailsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.jd.percenter.loginpho.Login_per;
import com.welvavik.huazan.support.Shop;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SHXHActivityTest {

    @Test
    public void specPicksRepriceFromTheServer_payingPutsThePickInTheDirectBuyBasket() {
        Shop.online();
        SHXHActivity shxh = Robolectric.buildActivity(SHXHActivity.class).setup().get();
        // The page fills its prices only when the server answers, so every price assertion waits
        // until the VIP price is non-empty.
        Shop.await(() -> text(shxh, R.id.shxh9Price).length() > 0);
        assertEquals("¥89", text(shxh, R.id.shxh9Price));
        assertEquals("￥99", text(shxh, R.id.shxhPrice));
        // The VIP figures match 90% of the regular price with the fraction dropped: 99 × 0.9 =
        // 89.1 shows as ¥89, and later 799 × 0.9 = 719.1 shows as ¥719.
        assertEquals("¥89\nVIP 9折>", text(shxh, R.id.tvSHXHDetailsBMoney));
        shxh.findViewById(R.id.tvSHXHDetailsBMoney).performClick();
        // Still logged out, the VIP button goes to login. Reading this start here also takes it
        // off the queue, so awaitStarted below sees only the pay start.
        assertEquals(Login_per.class.getName(), shadowOf(shxh).getNextStartedActivity().getComponent().getClassName());

        Shop.login("13100000003");
        shxh.findViewById(R.id.tvSHXHDetailsBLastMoney).performClick();
        // The sheet is shown through a fragment transaction on the main looper, so the looper must
        // run before the fragment and its view exist.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        SHXHSpecsDialog dialog = null;
        // If more than one SHXHSpecsDialog were added, the last one in the list would be used.
        for (Fragment f : shxh.getSupportFragmentManager().getFragments()) if (f instanceof SHXHSpecsDialog) dialog = (SHXHSpecsDialog) f;
        View sheet = dialog.getView();
        assertEquals("生活鲜花-每周一花", ((TextView) sheet.findViewById(R.id.tvSHXHGoodsName)).getText().toString());
        TextView price = sheet.findViewById(R.id.tvSHXHGoodsPrice);
        assertEquals("￥99.00", price.getText().toString());
        RecyclerView specs = sheet.findViewById(R.id.rvSHXHSpecsList);
        assertEquals(3, specs.getAdapter().getItemCount());
        // Position 2 is the last of the three specs. findViewHolderForAdapterPosition gives null
        // for a row that isn't laid out, so this relies on every row being bound.
        RecyclerView.ViewHolder season = specs.findViewHolderForAdapterPosition(2);
        assertEquals("包季12束", ((TextView) season.itemView.findViewById(R.id.tvItemSpecsName)).getText().toString());
        season.itemView.performClick();
        // A spec tap asks the server for a new price, which arrives later. The sheet's ￥799.00 and
        // the page's ¥719 come from that same answer.
        Shop.await(() -> price.getText().toString().equals("￥799.00"));
        assertEquals("¥719", text(shxh, R.id.shxh9Price));

        sheet.findViewById(R.id.tvSHXHDialogPay).performClick();
        Intent pay = awaitStarted(shxh);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The SHXH flag marks a subscription order; the ordinary buy in YSHDetailsActivityTest
        // asserts that it is absent.
        assertTrue(pay.getBooleanExtra("SHXH", false));
        // Running the looper lets the sheet's dismissal commit, so isAdded is false afterwards.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
        // the checkout shows the basket's line: its spec in the name row, the goods name above
        PayActivity checkout = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        Shop.await(() -> text(checkout, R.id.tvPayGoodsName).equals("配送方案:包季12束"));
        assertEquals("生活鲜花-每周一花", text(checkout, R.id.tvPayGoodsLastPrice));
    }
}
