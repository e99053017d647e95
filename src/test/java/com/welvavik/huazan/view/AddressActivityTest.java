package com.welvavik.huazan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    /** The list as the checkout opens it (no extras), with its first load done. */
    private ActivityController<AddressActivity> openList(int rows) {
        ActivityController<AddressActivity> c = Robolectric.buildActivity(AddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class)).setup();
        Shop.await(() -> list(c.get()).getAdapter().getItemCount() == rows);
        return c;
    }

    private static RecyclerView list(AddressActivity a) {
        RecyclerView rv = a.findViewById(R.id.rvAddressList);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        return rv;
    }

    private static View row(AddressActivity a, int i) {
        return list(a).findViewHolderForAdapterPosition(i).itemView;
    }

    /** Whether the row's default marker (loaded by Glide) shows this drawable: compared by its colour. */
    private static boolean marked(View row, int drawable) {
        ImageView iv = row.findViewById(R.id.ivItemAddressDefault);
        Shop.await(() -> iv.getDrawable() != null);
        return ((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(5, 5)
                == BitmapFactory.decodeResource(row.getResources(), drawable).getPixel(5, 5);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The first view under root showing exactly this text. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Fills the form and picks the region through the picker, as a user does. */
    private static void fill(AddAddressActivity form, String name, String province, String city, String district, String street) {
        ((EditText) form.findViewById(R.id.etAddAddressGetName)).setText(name);
        ((EditText) form.findViewById(R.id.etAddAddressGetPhone)).setText("13400000101");
        ((EditText) form.findViewById(R.id.etAddAddressLocation)).setText(street);
        ((EditText) form.findViewById(R.id.etAddAddressPayName)).setText("订货人");
        ((EditText) form.findViewById(R.id.etAddAddressPayPhone)).setText("13400000102");
        form.findViewById(R.id.tvAddAddressLocation).performClick();
        for (String region : new String[] {province, city, district}) {
            Shop.await(() -> picker(form) != null && withText(picker(form), region) != null);
            withText(picker(form), region).performClick();
        }
    }

    private static View picker(AddAddressActivity form) {
        for (Fragment f : form.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddressDialog && f.getView() != null) {
                RecyclerView rv = f.getView().findViewById(R.id.rvDialogAddressProvince);
                rv.measure(0, 0);
                rv.layout(0, 0, 1080, 5000);
                return f.getView();
            }
        }
        return null;
    }

    /** The delete confirm dialog's view, once shown. */
    private static View confirm(AddressActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof DefaultDialog) return f.getView();
        return null;
    }

    private static AddAddressActivity form(Intent started) {
        assertEquals(AddAddressActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(AddAddressActivity.class, started).setup().get();
    }

    @Test
    public void addingAnAddressStoresItAndTheListShowsItAsDefault() {
        Shop.online();
        Shop.login("13400000100");
        ActivityController<AddressActivity> c = openList(0);
        c.get().findViewById(R.id.tvAddressAdd).performClick();
        AddAddressActivity form = form(shadowOf(c.get()).getNextStartedActivity());
        fill(form, "张三", "广东省", "广州市", "天河区", "天河路1号");
        assertEquals("广东省广州市天河区", text(form.getWindow().getDecorView(), R.id.tvAddAddressLocation));
        form.findViewById(R.id.tvAddAddressCommit).performClick();
        Shop.await(form::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        c.pause().resume();
        Shop.await(() -> list(c.get()).getAdapter().getItemCount() == 1);
        assertEquals("张三   13400000101", text(row(c.get(), 0), R.id.tvItemAddressName));
        assertEquals("广东省广州市天河区天河路1号", text(row(c.get(), 0), R.id.tvItemAddressA));
        assertTrue(marked(row(c.get(), 0), R.drawable.select));
    }

    @Test
    public void anIncompleteFormShowsTheCodesMessageAndSendsNothing() {
        Shop.online();
        Shop.login("13400000110");
        ActivityController<AddressActivity> c = openList(0);
        c.get().findViewById(R.id.tvAddressAdd).performClick();
        AddAddressActivity form = form(shadowOf(c.get()).getNextStartedActivity());
        form.findViewById(R.id.tvAddAddressCommit).performClick();
        assertEquals("地址信息不完整", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.etAddAddressGetName)).setText("张三");
        ((EditText) form.findViewById(R.id.etAddAddressGetPhone)).setText("1340000011");
        ((EditText) form.findViewById(R.id.etAddAddressLocation)).setText("天河路1号");
        ((EditText) form.findViewById(R.id.etAddAddressPayName)).setText("李四");
        ((EditText) form.findViewById(R.id.etAddAddressPayPhone)).setText("13400000112");
        form.findViewById(R.id.tvAddAddressCommit).performClick();
        assertEquals("请填写正确的收货人电话", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.etAddAddressGetPhone)).setText("13400000111");
        form.findViewById(R.id.tvAddAddressCommit).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        c.pause().resume();
        Shop.await(() -> list(c.get()).getAdapter().getItemCount() == 0);
    }

    /** Signs in and adds these addresses through the form; returns the list showing them. */
    private ActivityController<AddressActivity> seed(String phone, String... names) {
        Shop.online();
        Shop.login(phone);
        ActivityController<AddressActivity> c = openList(0);
        for (String name : names) {
            c.get().findViewById(R.id.tvAddressAdd).performClick();
            AddAddressActivity form = form(shadowOf(c.get()).getNextStartedActivity());
            fill(form, name, "浙江省", "杭州市", "西湖区", name + "路");
            form.findViewById(R.id.tvAddAddressCommit).performClick();
            Shop.await(form::isFinishing);
        }
        c.pause().resume();
        Shop.await(() -> list(c.get()).getAdapter().getItemCount() == names.length);
        return c;
    }

    @Test
    public void choosingAnAddressMakesItTheDefaultAndClosesTheList() {
        ActivityController<AddressActivity> c = seed("13400000120", "甲", "乙");
        row(c.get(), 1).performClick();
        Shop.await(c.get()::isFinishing);
        AddressActivity again = openList(2).get();
        assertTrue(marked(row(again, 0), R.drawable.no_select));
        assertTrue(marked(row(again, 1), R.drawable.select));
    }

    @Test
    public void editingAnAddressOpensItFilledInAndSavingUpdatesIt() {
        ActivityController<AddressActivity> c = seed("13400000130", "乙");
        row(c.get(), 0).findViewById(R.id.ivItemAddressEdit).performClick();
        AddAddressActivity form = form(shadowOf(c.get()).getNextStartedActivity());
        assertEquals("乙", ((EditText) form.findViewById(R.id.etAddAddressGetName)).getText().toString());
        assertEquals("乙路", ((EditText) form.findViewById(R.id.etAddAddressLocation)).getText().toString());
        assertEquals("浙江省杭州市西湖区", text(form.getWindow().getDecorView(), R.id.tvAddAddressLocation));
        ((EditText) form.findViewById(R.id.etAddAddressGetName)).setText("丙");
        form.findViewById(R.id.tvAddAddressCommit).performClick();
        Shop.await(form::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        c.pause().resume();
        Shop.await(() -> text(row(c.get(), 0), R.id.tvItemAddressName).equals("丙   13400000101"));
        assertEquals(1, list(c.get()).getAdapter().getItemCount());
        assertEquals("浙江省杭州市西湖区乙路", text(row(c.get(), 0), R.id.tvItemAddressA));
    }

    @Test
    public void deletingAnAddressAfterTheConfirmRemovesItAndTheListReloads() {
        ActivityController<AddressActivity> c = seed("13400000140", "甲", "乙");
        row(c.get(), 0).findViewById(R.id.tvItemAddressDelete).performClick();
        Shop.await(() -> confirm(c.get()) != null);
        assertEquals("确认删除当前地址？", text(confirm(c.get()), R.id.tv_default_content));
        confirm(c.get()).findViewById(R.id.tv_default_sure).performClick();
        Shop.await(() -> list(c.get()).getAdapter().getItemCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("乙   13400000101", text(row(c.get(), 0), R.id.tvItemAddressName));
        // the one left became the default
        assertTrue(marked(row(openList(1).get(), 0), R.drawable.select));
    }
}
