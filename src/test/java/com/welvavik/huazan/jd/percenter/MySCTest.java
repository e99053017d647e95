/*
 * Checks the collection screen against the server. Two goods collected through the API must be
 * listed in order with the empty view hidden. Each delete goes through a confirm dialog and
 * removes a row. A fresh visit must list only what the server kept, and removing the last item
 * shows the empty view with its message. The helpers open the screen with type "1" and build rows
 * straight from the adapter.
 */
package com.welvavik.huazan.jd.percenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.support.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My collection: user.php collection_list and delete_collection. */
@RunWith(RobolectricTestRunner.class)
public class MySCTest {

    /** As the me tab starts it: extra type "1". */
    private static MySC open() {
        // Each call builds a new activity, so opening it again reads the list back from the server
        // rather than reusing the earlier adapter.
        return Robolectric.buildActivity(MySC.class, new Intent(RuntimeEnvironment.getApplication(), MySC.class).putExtra("type", "1")).setup().get();
    }

    private static ListView list(MySC m) {
        return m.findViewById(R.id.mysc_listv);
    }

    private static String name(MySC m, int i) {
        return ((TextView) list(m).getAdapter().getView(i, null, list(m)).findViewById(R.id.myscada_tename)).getText().toString();
    }

    /**
     * Deleting takes two clicks: the row's delete view opens a dialog, and its dialog_ok sends the
     * request.
     */
    private static void delete(MySC m, int i) {
        list(m).getAdapter().getView(i, null, list(m)).findViewById(R.id.myscada_tedel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
    }

    @Test
    public void theCollectionListsTheCollectedGoodsAndDeletingRemovesThemOnTheServer() {
        Shop.online();
        Shop.login("13400000601");
        // collected on their goods pages
        for (String id : new String[] {"5", "9"}) Shop.call("/api_mobile/user.php?act=collect&goods_id=" + id);
        // Goods 5 and 9 were collected in that order, and the rows must come back in the same
        // order with the names checked below.
        MySC m = open();
        Shop.await(() -> list(m).getAdapter().getCount() == 2);
        assertTrue(name(m, 0).startsWith("向阳而生"));
        assertTrue(name(m, 1).startsWith("百年好合"));
        assertEquals(View.GONE, m.findViewById(R.id.mysc_nogoods).getVisibility());

        // Removing row 0 leaves one item in the adapter and shows "删除收藏成功".
        delete(m, 0);
        Shop.await(() -> list(m).getAdapter().getCount() == 1);
        assertEquals("删除收藏成功", ShadowToast.getTextOfLatestToast());
        // read back: a new visit lists what the server kept
        MySC again = open();
        // The new screen lists only goods 9, which proves the delete reached the server.
        Shop.await(() -> list(again).getAdapter().getCount() == 1);
        assertTrue(name(again, 0).startsWith("百年好合"));

        delete(again, 0);
        // Removing the last item turns on mysc_nogoods, whose text view shows "您还没有收藏商品".
        Shop.await(() -> again.findViewById(R.id.mysc_nogoods).getVisibility() == View.VISIBLE);
        assertEquals("您还没有收藏商品", ((TextView) again.findViewById(R.id.nogoods_tecon)).getText().toString());
    }
}
