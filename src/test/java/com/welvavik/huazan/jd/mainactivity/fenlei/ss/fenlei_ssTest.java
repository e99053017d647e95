/*
 * Robolectric tests of the search screen fenlei_ss against the Shop server. The first test waits
 * for the two ranking rows, opens a best-seller tile and runs a keyword search into goodslist2. It
 * then checks that the word returns as a history tag that searches again. The second test seeds
 * the "lsss" history preference, checks that an empty search is refused, and clears the history
 * through a confirm dialog. Helpers from goodslist1Test read the started screens and wait for grid
 * contents.
 */
package com.welvavik.huazan.jd.mainactivity.fenlei.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.support.Shop;
import com.welvavik.huazan.view.DefaultDialog;
import com.welvavik.huazan.view.SHXHActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class fenlei_ssTest {

    @Test
    public void rankingsShowAndAWordOpensTheGoodsHoldingIt() {
        Shop.online();
        ActivityController<fenlei_ss> c = Robolectric.buildActivity(fenlei_ss.class).setup();
        fenlei_ss ss = c.get();
        RecyclerView rv = ss.findViewById(R.id.rvSearchList);
        // The rankings arrive from the server asynchronously, so both rows must be in before any
        // view is touched.
        Shop.await(() -> rv.getAdapter().getItemCount() == 2);
        // Idling lets the RecyclerView lay out its rows; before that, findViewByPosition(0) can
        // return null.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        LinearLayout flowers = (LinearLayout) rv.getLayoutManager().findViewByPosition(0);
        assertEquals("热销鲜花", ((TextView) flowers.findViewById(R.id.tvItemSearch)).getText().toString());
        // The row holds its heading plus eight goods tiles, which is why tile 1, not tile 0, is
        // the first goods.
        assertEquals(1 + 8, flowers.getChildCount());
        // the best seller of 鲜花 is the living-flower subscription: its tile opens that screen
        assertEquals("生活鲜花-每周一花", ((TextView) flowers.getChildAt(1).findViewById(R.id.itemTVSearchName)).getText().toString());
        flowers.getChildAt(1).performClick();
        assertEquals(SHXHActivity.class.getName(), goodslist1Test.started(ss));

        EditText box = ss.findViewById(R.id.flss_edit);
        box.setText("玫瑰");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search only records an Intent; building goodslist2 from that Intent is what runs the
        // query.
        goodslist2 results = Robolectric.buildActivity(goodslist2.class, shadowOf(ss).getNextStartedActivity()).setup().get();
        // 13 goods hold 玫瑰 (name, brief or attribute); page 1 holds 10, newest first
        goodslist1Test.await(results.findViewById(R.id.gd2_gridv), "31 22 21 18 17 15 14 12 11 4");

        // back on the search screen the word is in the history; its tag searches again
        c.pause().resume();
        // The tag is read only after the pause and resume that the test drives first, and the
        // newest word sits at child 0.
        TextView tag = (TextView) ((FlowGroupView_fl) ss.findViewById(R.id.flss_flow1)).getChildAt(0);
        assertEquals("玫瑰", tag.getText().toString());
        tag.performClick();
        Intent again = shadowOf(ss).getNextStartedActivity();
        // The keywords extra carries the word percent-encoded, while name carries it as typed.
        assertEquals("%E7%8E%AB%E7%91%B0", again.getStringExtra("keywords"));
        assertEquals("玫瑰", again.getStringExtra("name"));
    }

    @Test
    public void anEmptyWordSearchesNothing_clearingEmptiesTheHistory() {
        Shop.online();
        // History is a JSON array string under "lsss"; seeding 百合 then 玫瑰 lets the test check the
        // order in which tags show.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("lsss", "[\"百合\",\"玫瑰\"]").commit();
        fenlei_ss ss = Robolectric.buildActivity(fenlei_ss.class).setup().get();
        FlowGroupView_fl flow = ss.findViewById(R.id.flss_flow1);
        // The last stored word shows first: the array holds 百合, 玫瑰 and the tags read 玫瑰, 百合.
        assertEquals("玫瑰", ((TextView) flow.getChildAt(0)).getText().toString());
        assertEquals("百合", ((TextView) flow.getChildAt(1)).getText().toString());

        ((EditText) ss.findViewById(R.id.flss_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The box was never filled, so the search sent an empty word; that must only toast and
        // start no screen.
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ss).getNextStartedActivity());

        ss.findViewById(R.id.tvDeleteSearch).performClick();
        // The confirm dialog is a DialogFragment added through the main looper, so it exists only
        // after idling.
        ShadowLooper.idleMainLooper();
        DialogFragment sure = null;
        // The dialog is found by type among the screen's fragments; if none were shown, sure stays
        // null and the next line fails.
        for (Fragment f : ss.getSupportFragmentManager().getFragments()) if (f instanceof DefaultDialog) sure = (DialogFragment) f;
        View dialog = sure.getDialog().getWindow().getDecorView();
        assertEquals("确认清空历史记录？", ((TextView) dialog.findViewById(R.id.tv_default_content)).getText().toString());
        dialog.findViewById(R.id.tv_default_sure).performClick();
        assertEquals(0, flow.getChildCount());
        // Clearing stores an empty string rather than removing the key, so getString returns ""
        // and not the null default.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(ss).getString("lsss", null));
    }
}
