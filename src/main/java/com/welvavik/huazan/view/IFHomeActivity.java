/*
 * Shows a shop home screen. onCreate binds the views, builds four list fragments and then calls
 * init, which fetches the home data over HTTP, parses it with Gson and fills the banner, the
 * hot-goods list and up to three new-goods slots. The banner goods_id and the parsed
 * newGoodsListDTO are kept in fields so that onClick can open a details screen for the tapped
 * item; until the response arrives they are null and those taps do nothing. Tab taps go through
 * changeFragment, which keeps the four fragments, the four tab labels and the two sort-arrow icons
 * in step by index.
 */
package com.welvavik.huazan.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseActivity;
import com.welvavik.huazan.bean.YSHHomeModel;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.IFHomeFragment;
import com.welvavik.huazan.jd.adapter.YSHHotAdapter;
import com.welvavik.huazan.jd.mainactivity.Landing;
import com.welvavik.huazan.jd.mainactivity.fenlei.ss.fenlei_ss;
import com.welvavik.huazan.utils.DecimalUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class IFHomeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivIFBanner;
    /**
     * Filled only by the response in init; it is null until then, which is why the item click
     * branches check for null.
     */
    private List<YSHHomeModel.DataDTO.NewGoodsListDTO.GoodsListDTO> newGoodsListDTO = null;
    private YSHHotAdapter hotAdapter;
    private AppBarLayout appBarL;
    /**
     * Goods id of the first banner entry; it is null until the response arrives, so a banner tap
     * before then is ignored.
     */
    private String goods_id;
    private static final String TAG = "IFHomeActivity";
    private List<TextView> textViews;
    private FragmentManager fragmentManager;
    private List<IFHomeFragment> fragments;
    private ImageView ivIFSelectTop, ivIFSelectB;
    /**
     * Arrow state for the fourth tab. Each tap on that tab toggles it, and changeFragment resets
     * it to false whenever that tab was not already visible.
     */
    private boolean select = false;
    private RoundedImageView ivIFItem0, ivIFItem1, ivIFItem2;
    private Landing landing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_if_home);
        TextView tvYSHNew = findViewById(R.id.tvYSHNew);
        SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder("当季新品   |   最好的礼物 给最好的你");
        // The span runs from index 4 to the end, so the first four characters keep the TextView's
        // own size and the rest is drawn at 14 sp converted to pixels.
        spannableStringBuilder1.setSpan(new AbsoluteSizeSpan(sptopx(14)), 4, spannableStringBuilder1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvYSHNew.setText(spannableStringBuilder1);
        // Loading dialog that init shows and that is dismissed on a response or a failure.
        landing = new Landing(this, R.style.CustomDialog);
        appBarL = findViewById(R.id.appBarLayout);
        TextView tvYSHHot = findViewById(R.id.tvYSHHot);
        SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder("爆款热销   |   精挑细选只为你");
        spannableStringBuilder2.setSpan(new AbsoluteSizeSpan(sptopx(14)), 4, spannableStringBuilder2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvYSHHot.setText(spannableStringBuilder2);
        ivIFBanner = findViewById(R.id.ivIFBanner);

        findViewById(R.id.tvYSHNewTo).setOnClickListener(this);
        findViewById(R.id.tvYSHHotTo).setOnClickListener(this);
        findViewById(R.id.ivYSHReturn).setOnClickListener(this);
        ivIFBanner.setOnClickListener(this);
        // Order matters: in changeFragment, textViews.get(i) is the label for fragments.get(i), so
        // both lists must keep the same length and order.
        textViews = new ArrayList<>();
        textViews.add(findViewById(R.id.tvYSHItem1));
        textViews.add(findViewById(R.id.tvYSHItem2));
        textViews.add(findViewById(R.id.tvYSHItem3));
        textViews.add(findViewById(R.id.tvYSHItem4));
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setOnClickListener(this);
        }
        ivIFSelectTop = findViewById(R.id.ivIFSelectTop);
        ivIFSelectB = findViewById(R.id.ivIFSelectBottom);

        ivIFItem0 = findViewById(R.id.ivIFItem0);
        ivIFItem1 = findViewById(R.id.ivIFItem1);
        ivIFItem2 = findViewById(R.id.ivIFItem2);
        findViewById(R.id.llIFHomeItem1).setOnClickListener(this);
        findViewById(R.id.llIFHomeItem2).setOnClickListener(this);
        findViewById(R.id.llIFHomeItem3).setOnClickListener(this);
        findViewById(R.id.ivYSHSearch).setOnClickListener(this);
        hotAdapter = new YSHHotAdapter(this);
        RecyclerView rvYSHHot = findViewById(R.id.rvYHSHot);
        rvYSHHot.setLayoutManager(new LinearLayoutManager(this));
        rvYSHHot.setAdapter(hotAdapter);

        // Each fragment is given one sort key. Index 3 (shop_price) is the tab with the up and
        // down arrows.
        fragments = new ArrayList<>();
        fragments.add(new IFHomeFragment("sort_order"));
        fragments.add(new IFHomeFragment("goods_id"));
        fragments.add(new IFHomeFragment("sales_count"));
        fragments.add(new IFHomeFragment("shop_price"));
        fragmentManager = getSupportFragmentManager();
        // A screen re-created from a saved state gets its old tab fragments back. They are removed,
        // so that only the four above show and switch.
        for (Fragment restored : fragmentManager.getFragments())
            if (restored instanceof IFHomeFragment) fragmentManager.beginTransaction().remove(restored).commit();
        // Only the first tab is added at start; changeFragment adds each of the others the first
        // time it is chosen.
        fragmentManager.beginTransaction().add(R.id.flHomePageContent, fragments.get(0)).show(fragments.get(0)).commit();
        init();
    }

    public void init() {
        landing.show();
        // Called once from onCreate; the loading dialog stays up until a response or a failure
        // comes back.
        Xutils_Get_Post.getInstance().get("https://app2.shop.example/api_mobile/immortal_flower/index.php?act=index", new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                landing.dismiss();
                // The dialog is closed before this check so it does not stay open on a closing
                // screen; after the check, no views are touched once the activity is finishing.
                if (isFinishing()) return;
                YSHHomeModel yshHomeModel = new Gson().fromJson(result, YSHHomeModel.class);
                // Only the first banner entry is used; an empty banner list here would throw
                // before anything else is filled.
                Glide.with(IFHomeActivity.this).load(yshHomeModel.getData().getBanner_list().get(0).getImg()).into(ivIFBanner);
                goods_id = yshHomeModel.getData().getBanner_list().get(0).getGoods_id();
                hotAdapter.setList(yshHomeModel.getData().getHot_goods_list().getGoods_list());
                newGoodsListDTO = yshHomeModel.getData().getNew_goods_list().getGoods_list();
                // Each of the three slots is filled only if the list has that many entries. With
                // two goods, for example, slot 2 keeps its layout contents, and a tap on
                // llIFHomeItem3 does nothing because onClick checks the same size.
                if (newGoodsListDTO.size() >= 1) {
                    Glide.with(IFHomeActivity.this).load(newGoodsListDTO.get(0).getGoods_img()).centerCrop().into(ivIFItem0);
                    ((TextView) findViewById(R.id.tvIFHome0Name)).setText(newGoodsListDTO.get(0).getGoods_name());
                    ((TextView) findViewById(R.id.tvIFHome0Price)).setText("￥" + DecimalUtil._9PercentPrice1(newGoodsListDTO.get(0).getShop_price()));
                    // The struck-through old price is the raw shop_price, while the current price
                    // above is that same value passed through DecimalUtil._9PercentPrice1.
                    TextView oldPrice = findViewById(R.id.tvIFHome0LastPrice);
                    oldPrice.setText("￥" + newGoodsListDTO.get(0).getShop_price());
                    oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
                }
                if (newGoodsListDTO.size() >= 2) {
                    Glide.with(IFHomeActivity.this).load(newGoodsListDTO.get(1).getGoods_img()).centerCrop().into(ivIFItem1);
                    ((TextView) findViewById(R.id.tvIFHome1Name)).setText(newGoodsListDTO.get(1).getGoods_name());
                    ((TextView) findViewById(R.id.tvIFHome1Price)).setText("￥" + DecimalUtil._9PercentPrice1(newGoodsListDTO.get(1).getShop_price()));
                    TextView oldPrice = findViewById(R.id.tvIFHome1LastPrice);
                    oldPrice.setText("￥" + newGoodsListDTO.get(1).getShop_price());
                    oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
                }
                if (newGoodsListDTO.size() >= 3) {
                    Glide.with(IFHomeActivity.this).load(newGoodsListDTO.get(2).getGoods_img()).centerCrop().into(ivIFItem2);
                    ((TextView) findViewById(R.id.tvIFHome2Name)).setText(newGoodsListDTO.get(2).getGoods_name());
                    ((TextView) findViewById(R.id.tvIFHome2Price)).setText("￥" + DecimalUtil._9PercentPrice1(newGoodsListDTO.get(2).getShop_price()));
                    TextView oldPrice = findViewById(R.id.tvIFHome2LastPrice);
                    oldPrice.setText("￥" + newGoodsListDTO.get(2).getShop_price());
                    oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
                }
            }

            @Override
            public void onFail(String ex) {
                Log.i(TAG, "onFail: " + ex);
                landing.dismiss();
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
                Log.i(TAG, "onCancel: " + cex.getMessage());
            }
        });

    }

    /**
     * Converts sp to whole pixels using scaledDensity, rounding to nearest: 14 sp at a scale of
     * 2.625 gives 36.75 + 0.5 = 37.25, which is cast to 37.
     */
    private int sptopx(float spValue) {
        final float scale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        // Built on every tap but used only by the branches that open YSHDetailsActivity.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ivYSHReturn:
                finish();
                break;
            case R.id.ivIFBanner:
                if (!TextUtils.isEmpty(goods_id)) {
                    intent.setClass(this, YSHDetailsActivity.class);
                    intent.putExtra("goods_id", goods_id);
                    startActivity(intent);
                }
                break;
            case R.id.tvYSHNewTo:
                // Collapses the app bar with animation and then switches to tab 1; the hot
                // shortcut below does the same for tab 2.
                appBarL.setExpanded(false, true);
                changeFragment(1);
                break;
            case R.id.tvYSHHotTo:
                appBarL.setExpanded(false, true);
                changeFragment(2);
                break;
            case R.id.tvYSHItem1:
                changeFragment(0);
                break;
            case R.id.tvYSHItem2:
                changeFragment(1);
                break;
            case R.id.tvYSHItem3:
                changeFragment(2);
                break;
            case R.id.tvYSHItem4:
                // This is toggled before changeFragment runs, and changeFragment resets it when
                // the tab was not yet visible. Coming from another tab, the first tap sets it
                // true, then changeFragment(3) clears it and shows both arrows unselected. The
                // second tap sets it true and shows the top arrow; the third sets it false and
                // shows the bottom arrow.
                select = !select;
                if (select) {
                    Glide.with(this).load(R.drawable.select_top).into(ivIFSelectTop);
                    Glide.with(this).load(R.drawable.no_select_b).into(ivIFSelectB);
                } else {
                    Glide.with(this).load(R.drawable.no_select_top).into(ivIFSelectTop);
                    Glide.with(this).load(R.drawable.select_b).into(ivIFSelectB);
                }
                changeFragment(3);
                break;
            case R.id.llIFHomeItem1:
                if (newGoodsListDTO != null && newGoodsListDTO.size() >= 1) {
                    intent.setClass(this, YSHDetailsActivity.class);
                    intent.putExtra("goods_id", newGoodsListDTO.get(0).getGoods_id());
                    startActivity(intent);
                }
                break;
            case R.id.llIFHomeItem2:
                if (newGoodsListDTO != null && newGoodsListDTO.size() >= 2) {
                    intent.setClass(this, YSHDetailsActivity.class);
                    intent.putExtra("goods_id", newGoodsListDTO.get(1).getGoods_id());
                    startActivity(intent);
                }
                break;
            case R.id.llIFHomeItem3:
                if (newGoodsListDTO != null && newGoodsListDTO.size() >= 3) {
                    intent.setClass(this, YSHDetailsActivity.class);
                    intent.putExtra("goods_id", newGoodsListDTO.get(2).getGoods_id());
                    startActivity(intent);
                }
                break;
            case R.id.ivYSHSearch:
                UiHelper.toActivity(this, fenlei_ss.class);
                break;
        }
    }

    /**
     * Shows the fragment at index and hides the other three. The chosen tab turns red and calls
     * initList (the shown price tab loads through refreshLayout below instead); the others turn
     * black and call clearList.
     */
    private void changeFragment(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Added lazily, so a tab's fragment joins the manager only on its first selection.
        if (!fragments.get(index).isAdded()) {
            transaction.add(R.id.flHomePageContent, fragments.get(index));
        }
        // Read before the transaction commits, so this is whether the tab was already visible
        // before this tap. A tab never added before was not visible.
        boolean isShown = fragments.get(index).isAdded() && !fragments.get(index).isHidden();

        for (int i = 0; i < fragments.size(); i++) {
            if (index == i) {
                textViews.get(i).setTextColor(Color.parseColor("#A20A21"));
                transaction.show(fragments.get(i));
                // Tabs 0 to 2 always reload their list. Tab 3 reloads only when it is switched to,
                // because a repeat tap refreshes it below instead.
                if (index != 3 || !isShown) fragments.get(i).initList();
            } else {
                transaction.hide(fragments.get(i));
                textViews.get(i).setTextColor(Color.parseColor("#000000"));
                // Hidden tabs drop their lists, so showing a tab again always starts from
                // initList.
                fragments.get(i).clearList();
            }
        }
        // This runs for every index. Fragment 3 is reset with init, and the arrows and select are
        // cleared, unless the tap was a repeat on the visible tab 3. On a switch to another tab,
        // fragment 3 therefore gets clearList in the loop and then init here.
        if (index == 3 && isShown) {
            fragments.get(3).refreshLayout();
        } else {
            fragments.get(3).init();
            select = false;
            Glide.with(this).load(R.drawable.no_select_top).into(ivIFSelectTop);
            Glide.with(this).load(R.drawable.no_select_b).into(ivIFSelectB);
        }
        // The add, show and hide steps are applied together at commit; the list calls above run on
        // the fragments before that.
        transaction.commit();
    }
}
