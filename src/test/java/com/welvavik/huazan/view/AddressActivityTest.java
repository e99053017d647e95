/*
 * Drives the address list and the add/edit form as a signed-in user. seed() signs in and adds each
 * named address through the form and the three-level region picker. It then pauses and resumes the
 * list so that it reloads. The tests check a row's text, which row is the default (by its marker's
 * colour), the form's checks, the server's refusal, choosing, editing and deleting. RecyclerViews
 * are laid out by hand before each read, and every wait for an answer goes through Shop.await.
 */
package com.welvavik.huazan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.support.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The address list (the checkout's picker) and the add/edit form, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    /** The list as the checkout opens it (no extras), once it shows this many rows. */
    private static ActivityController<AddressActivity> openList(int rows) {
        ActivityController<AddressActivity> c = Robolectric.buildActivity(AddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class)).setup();
        // Each poll lays the list out again and waits for exactly this many items. openList(0) is
        // how seed opens the list for a new user.
        Shop.await(() -> laidOut(c.get().findViewById(R.id.rvAddressList)).getAdapter().getItemCount() == rows);
        return c;
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        // measure(0, 0) asks for UNSPECIFIED size in both directions. The fixed 1080 by 5000
        // layout then binds the rows, so findViewHolderForAdapterPosition can find them.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        return rv;
    }

    private static View row(AddressActivity a, int i) {
        // A position with no bound holder returns null here, and the itemView access throws
        // NullPointerException.
        return laidOut(a.findViewById(R.id.rvAddressList)).findViewHolderForAdapterPosition(i).itemView;
    }

    /** Whether the row's default marker (Glide loads it) shows this drawable, by its colour. */
    private static boolean marked(View row, int drawable) {
        ImageView iv = row.findViewById(R.id.ivItemAddressDefault);
        // Glide sets the drawable later, so the wait is for it to arrive before any pixel is read.
        Shop.await(() -> iv.getDrawable() != null);
        // One pixel at (5, 5) is compared with the same pixel of the decoded resource. The check
        // is only meaningful if select and no_select differ at that point.
        return ((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(5, 5)
                == BitmapFactory.decodeResource(row.getResources(), drawable).getPixel(5, 5);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The first view under root showing exactly this text. */
    private static View withText(View root, String text) {
        // A depth-first search that checks a parent before its children, taken in child order.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = withText(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        // null means no view under root shows the text. choose waits on that, and one test asserts
        // it as "not listed".
        return null;
    }

    /** The shown dialog fragment of this type, laid out, or null. */
    private static View dialog(androidx.fragment.app.FragmentActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Only a fragment of the type whose view exists counts, so a dismissed picker gives
            // null.
            if (type.isInstance(f) && f.getView() != null) {
                RecyclerView rv = f.getView().findViewById(R.id.rvDialogAddressProvince);
                // The province list, if the dialog has one, is laid out so that its rows exist for
                // withText.
                if (rv != null) laidOut(rv);
                return f.getView();
            }
        }
        return null;
    }

    private static AddAddressActivity form(Intent started) {
        // Fails at once if the tap started any screen other than the form.
        assertEquals(AddAddressActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(AddAddressActivity.class, started).setup().get();
    }

    /** Taps these regions in the shown region picker, each once it lists it. */
    private static void choose(AddAddressActivity form, String... regions) {
        for (String region : regions) {
            // Each level loads after the previous tap, so every region is awaited, and the dialog
            // is looked up afresh each time.
            Shop.await(() -> dialog(form, AddressDialog.class) != null && withText(dialog(form, AddressDialog.class), region) != null);
            withText(dialog(form, AddressDialog.class), region).performClick();
        }
    }

    /** Signs in and adds these addresses through the form and the region picker, as a user does; returns the list. */
    private static ActivityController<AddressActivity> seed(String phone, String... names) {
        Shop.online();
        Shop.login(phone);
        // A new user has no addresses, so the list is awaited at zero rows.
        ActivityController<AddressActivity> c = openList(0);
        for (String name : names) {
            c.get().findViewById(R.id.tvAddressAdd).performClick();
            AddAddressActivity form = form(shadowOf(c.get()).getNextStartedActivity());
            set(form, R.id.etAddAddressGetName, name);
            set(form, R.id.etAddAddressGetPhone, "13400000101");
            set(form, R.id.etAddAddressLocation, name + "路");
            set(form, R.id.etAddAddressPayName, "订货人");
            set(form, R.id.etAddAddressPayPhone, "13400000102");
            // The picker opens from the location text. After the district is chosen, that text
            // joins the three regions with no separator.
            form.findViewById(R.id.tvAddAddressLocation).performClick();
            choose(form, "浙江省", "杭州市", "西湖区");
            assertEquals("浙江省杭州市西湖区", text(form.getWindow().getDecorView(), R.id.tvAddAddressLocation));
            form.findViewById(R.id.tvAddAddressCommit).performClick();
            Shop.await(form::isFinishing);
            assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        }
        // Pausing and resuming makes the list fetch again, and the count wait below depends on
        // that.
        c.pause().resume();
        Shop.await(() -> laidOut(c.get().findViewById(R.id.rvAddressList)).getAdapter().getItemCount() == names.length);
        return c;
    }

    @Test
    public void anAddedAddressIsStoredAndListedAsTheDefault() {
        ActivityController<AddressActivity> c = seed("13400000100", "甲");
        // The row joins the name and the receiver phone with three spaces, and the address line is
        // the regions followed by the street.
        assertEquals("甲   13400000101", text(row(c.get(), 0), R.id.tvItemAddressName));
        assertEquals("浙江省杭州市西湖区甲路", text(row(c.get(), 0), R.id.tvItemAddressA));
        // The only address a user has is marked as the default.
        assertTrue(marked(row(c.get(), 0), R.drawable.select));
    }

    @Test
    public void anIncompleteFormShowsTheCodesMessageAndSendsNothing() {
        // seed with no names only signs in and opens the empty list.
        ActivityController<AddressActivity> c = seed("13400000110");
        c.get().findViewById(R.id.tvAddressAdd).performClick();
        AddAddressActivity form = form(shadowOf(c.get()).getNextStartedActivity());
        form.findViewById(R.id.tvAddAddressCommit).performClick();
        // With every field empty, the first check fails with the incomplete-address message.
        assertEquals("地址信息不完整", ShadowToast.getTextOfLatestToast());
        set(form, R.id.etAddAddressGetName, "张三");
        set(form, R.id.etAddAddressGetPhone, "1340000011");
        set(form, R.id.etAddAddressLocation, "天河路1号");
        set(form, R.id.etAddAddressPayName, "李四");
        set(form, R.id.etAddAddressPayPhone, "13400000112");
        form.findViewById(R.id.tvAddAddressCommit).performClick();
        // A ten-digit receiver phone fails next, even though every field is filled.
        assertEquals("请填写正确的收货人电话", ShadowToast.getTextOfLatestToast());
        set(form, R.id.etAddAddressGetPhone, "13400000111");
        form.findViewById(R.id.tvAddAddressCommit).performClick();
        // With a valid phone, the missing region is the last check, and the form stays open.
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        c.pause().resume();
        // After reloading, the list still has no rows, so none of these taps stored anything.
        Shop.await(() -> laidOut(c.get().findViewById(R.id.rvAddressList)).getAdapter().getItemCount() == 0);
    }

    @Test
    public void choosingAnAddressMakesItTheDefaultAndClosesTheList() {
        ActivityController<AddressActivity> c = seed("13400000120", "甲", "乙");
        // Tapping a row chooses it and closes the list.
        row(c.get(), 1).performClick();
        Shop.await(c.get()::isFinishing);
        AddressActivity again = openList(2).get();
        // Reopened, the list marks the chosen second row as default and the first as not.
        assertTrue(marked(row(again, 0), R.drawable.no_select));
        assertTrue(marked(row(again, 1), R.drawable.select));
    }

    @Test
    public void editingAnAddressOpensItFilledInAndSavingUpdatesIt() {
        ActivityController<AddressActivity> c = seed("13400000130", "乙");
        row(c.get(), 0).findViewById(R.id.ivItemAddressEdit).performClick();
        AddAddressActivity form = form(shadowOf(c.get()).getNextStartedActivity());
        // The form opens filled in from the row: name, street and the joined region text.
        assertEquals("乙", ((EditText) form.findViewById(R.id.etAddAddressGetName)).getText().toString());
        assertEquals("乙路", ((EditText) form.findViewById(R.id.etAddAddressLocation)).getText().toString());
        assertEquals("浙江省杭州市西湖区", text(form.getWindow().getDecorView(), R.id.tvAddAddressLocation));
        set(form, R.id.etAddAddressGetName, "丙");
        form.findViewById(R.id.tvAddAddressCommit).performClick();
        Shop.await(form::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        c.pause().resume();
        // Saving is an update, not an add: the list still holds one row, with the new name and the
        // old address.
        Shop.await(() -> text(row(c.get(), 0), R.id.tvItemAddressName).equals("丙   13400000101"));
        assertEquals(1, laidOut(c.get().findViewById(R.id.rvAddressList)).getAdapter().getItemCount());
        assertEquals("浙江省杭州市西湖区乙路", text(row(c.get(), 0), R.id.tvItemAddressA));
    }

    @Test
    public void aNewProvinceNeedsItsOwnCityAndDistrict_andTheServersRefusalIsShown() {
        ActivityController<AddressActivity> c = seed("13400000150", "乙");
        row(c.get(), 0).findViewById(R.id.ivItemAddressEdit).performClick();
        AddAddressActivity form = form(shadowOf(c.get()).getNextStartedActivity());
        form.findViewById(R.id.tvAddAddressLocation).performClick();
        choose(form, "浙江省", "杭州市", "西湖区");
        // another province: its area tab lists no district of the earlier city
        form.findViewById(R.id.tvAddAddressLocation).performClick();
        // settle lets the picker's pending loads finish before its province tab is tapped.
        Shop.settle();
        // The province tab goes back to the province list; choosing another province loads that
        // province's cities.
        dialog(form, AddressDialog.class).findViewById(R.id.tvDialogAddressProvince).performClick();
        choose(form, "广东省");
        Shop.await(() -> withText(dialog(form, AddressDialog.class), "广州市") != null);
        dialog(form, AddressDialog.class).findViewById(R.id.tvDialogAddressArea).performClick();
        // On the area tab, the district of the earlier city is no longer listed.
        assertNull(withText(dialog(form, AddressDialog.class), "西湖区"));
        // the picker closed before a district: no region is left to save
        dialog(form, AddressDialog.class).findViewById(R.id.ivDialogAddressCancel).performClick();
        // Cancelling before a district clears the location text, so commit asks for a region
        // again.
        assertEquals("", text(form.getWindow().getDecorView(), R.id.tvAddAddressLocation));
        form.findViewById(R.id.tvAddAddressCommit).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        // a name of blanks passes the form's check but not the server's, whose message shows
        set(form, R.id.etAddAddressGetName, " ");
        // A full region is chosen again so that only the blank name is left for the server to
        // refuse.
        form.findViewById(R.id.tvAddAddressLocation).performClick();
        Shop.settle();
        choose(form, "江苏省", "南京市", "玄武区");
        form.findViewById(R.id.tvAddAddressCommit).performClick();
        // The form's check passed, so the toast awaited here is the server's message, and the form
        // stays open.
        Shop.await(() -> "地址信息不完整".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }

    @Test
    public void deletingAnAddressAfterTheConfirmRemovesItAndTheListReloads() {
        ActivityController<AddressActivity> c = seed("13400000140", "甲", "乙");
        row(c.get(), 0).findViewById(R.id.tvItemAddressDelete).performClick();
        // Delete first shows a DefaultDialog, and only its sure button sends the request.
        Shop.await(() -> dialog(c.get(), DefaultDialog.class) != null);
        assertEquals("确认删除当前地址？", text(dialog(c.get(), DefaultDialog.class), R.id.tv_default_content));
        dialog(c.get(), DefaultDialog.class).findViewById(R.id.tv_default_sure).performClick();
        // The list reloads by itself after the delete, so it is awaited at one row with no pause
        // or resume.
        Shop.await(() -> laidOut(c.get().findViewById(R.id.rvAddressList)).getAdapter().getItemCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The row left is the second address added.
        assertEquals("乙   13400000101", text(row(c.get(), 0), R.id.tvItemAddressName));
        // the one left became the default
        assertTrue(marked(row(openList(1).get(), 0), R.drawable.select));
    }
}
