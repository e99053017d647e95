/*
 * Shows a flower-shop home screen: one request fills a banner, a hot-goods list and up to three
 * featured new items, and a second, paged request fills a two-column goods grid that can be
 * sorted. The sort bar has a copy pinned to the top that is shown once the scroll passes the real
 * bar's top offset, which a polling handler measures after layout. The fields order, select and
 * page hold the list query; tab clicks set them and call refreshList, which resets page to 1
 * before initList runs, while load-more raises page and initList appends.
 */
package com.welvavik.huazan.jd;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseActivity;
import com.welvavik.huazan.bean.YSHHomeModel;
import com.welvavik.huazan.bean.YSHListModel;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.adapter.YSHAdapter;
import com.welvavik.huazan.jd.adapter.YSHHotAdapter;
import com.welvavik.huazan.jd.mainactivity.Landing;
import com.welvavik.huazan.jd.mainactivity.fenlei.ss.fenlei_ss;
import com.welvavik.huazan.utils.DecimalUtil;
import com.welvavik.huazan.utils.RVSpace;
import com.welvavik.huazan.view.YSHDetailsActivity;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

public class IFHomeNewActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "IFHomeActivity";
    /**
     * Two parallel lists of four sort tabs, one for the in-page bar and one for its pinned copy;
     * index i in both is the same sort, and the listener loop and refreshList rely on both having
     * the same size.
     */
    private List<TextView> textViews, textViews1;
    private NestedScrollView nsvNewHome;
    /**
     * True while the pinned bar is hidden, so the scroll listener changes visibility only when the
     * scroll crosses sortBarTop rather than on every scroll event.
     */
    private boolean viewHide = true;
    private LinearLayout llNewHome, llNewHome1;
    private int sortBarTop;
    private YSHHotAdapter hotAdapter;
    private Landing landing;
    private ImageView ivIFSelectTop, ivIFSelectB, ivIFBanner, ivIFSelectTop1, ivIFSelectB1;
    private RoundedImageView ivIFItem0, ivIFItem1, ivIFItem2;
    private String goods_id;
    private YSHAdapter yshAdapter;
    private SmartRefreshLayout srlIFNew;
    // Polls until the layout has placed llNewHome, then remembers its top offset
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // A top of 0 means layout has not placed the bar yet, so polling goes on every second.
            // Once sortBarTop is non-zero, the one message already queued finds it set and the loop
            // stops.
            if (sortBarTop == 0) {
                sortBarTop = llNewHome.getTop();
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_if_new_home);
        // 当季新品   |   最好的礼物 给最好的你
        TextView tvYSHNew = findViewById(R.id.tvYSHNew);
        SpannableStringBuilder ssb = new SpannableStringBuilder("当季新品   |   最好的礼物 给最好的你");
        // Characters 0 to 3, the four-character heading, keep the view's own text size, while
        // everything from index 4 to the end is drawn at 14sp converted to pixels.
        ssb.setSpan(new AbsoluteSizeSpan(sptopx(14)), 4, ssb.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvYSHNew.setText(ssb);
        landing = new Landing(this, R.style.CustomDialog);
        llNewHome = findViewById(R.id.llNewHome);
        nsvNewHome = findViewById(R.id.nsvNewHome);
        llNewHome1 = findViewById(R.id.llNewHome1);
        // 爆款热销   |   精挑细选只为你
        TextView tvYSHHot = findViewById(R.id.tvYSHHot);
        SpannableStringBuilder ssb1 = new SpannableStringBuilder("爆款热销   |   精挑细选只为你");
        ssb1.setSpan(new AbsoluteSizeSpan(sptopx(14)), 4, ssb1.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvYSHHot.setText(ssb1);

        ivIFBanner = findViewById(R.id.ivIFBanner);
        findViewById(R.id.tvYSHNewTo).setOnClickListener(this);
        findViewById(R.id.tvYSHHotTo).setOnClickListener(this);
        findViewById(R.id.ivYSHReturn).setOnClickListener(this);
        ivIFBanner.setOnClickListener(this);
        textViews = new ArrayList<>();
        textViews.add(findViewById(R.id.tvYSHItem1));
        textViews.add(findViewById(R.id.tvYSHItem2));
        textViews.add(findViewById(R.id.tvYSHItem3));
        textViews.add(findViewById(R.id.tvYSHItem4));

        textViews1 = new ArrayList<>();
        textViews1.add(findViewById(R.id.tvYSHItem11));
        textViews1.add(findViewById(R.id.tvYSHItem22));
        textViews1.add(findViewById(R.id.tvYSHItem33));
        textViews1.add(findViewById(R.id.tvYSHItem44));
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setOnClickListener(this);
            textViews1.get(i).setOnClickListener(this);
        }
        ivIFSelectTop = findViewById(R.id.ivIFSelectTop);
        ivIFSelectB = findViewById(R.id.ivIFSelectBottom);
        ivIFSelectTop1 = findViewById(R.id.ivIFSelectTop1);
        ivIFSelectB1 = findViewById(R.id.ivIFSelectBottom1);
        ivIFItem0 = findViewById(R.id.ivIFItem0);
        ivIFItem1 = findViewById(R.id.ivIFItem1);
        ivIFItem2 = findViewById(R.id.ivIFItem2);
        findViewById(R.id.llIFHomeItem1).setOnClickListener(this);
        findViewById(R.id.llIFHomeItem2).setOnClickListener(this);
        findViewById(R.id.llIFHomeItem3).setOnClickListener(this);
        findViewById(R.id.ivYSHSearch).setOnClickListener(this);
        hotAdapter = new YSHHotAdapter(this);
        RecyclerView rvYHSHot = findViewById(R.id.rvYHSHot);
        rvYHSHot.setLayoutManager(new LinearLayoutManager(this));
        rvYHSHot.setAdapter(hotAdapter);

        RecyclerView rvIFNew = findViewById(R.id.rvIFNew);
        rvIFNew.addItemDecoration(new RVSpace(5, 5, 5, 5));
        rvIFNew.setLayoutManager(new GridLayoutManager(this, 2));
        yshAdapter = new YSHAdapter(this);
        rvIFNew.setAdapter(yshAdapter);
        srlIFNew = findViewById(R.id.srlIFNew);
        // Pull-to-refresh is off; only load-more is used, and sort changes restart the list
        // through refreshList instead.
        srlIFNew.setEnableRefresh(false);
        srlIFNew.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; initList's failure callback lowers it
                // again, so a failed load-more retries the same page next time.
                page++;
                initList();
            }
        });
        nsvNewHome.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            //scrollY ： 最新的滚动y的距离
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Until the handler has recorded a non-zero bar offset, scrolling never shows the
                // pinned bar. For example, with sortBarTop 600, scrollY 650 shows it and a later
                // scrollY 590 hides it again.
                if (sortBarTop != 0) {
                    if (scrollY >= sortBarTop) {
                        // 吸顶hintView
                        if (viewHide) {
                            viewHide = false;
                            llNewHome1.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // 移除hintView
                        if (!viewHide) {
                            viewHide = true;
                            llNewHome1.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        // Both requests start at once and are independent; the featured items and the banner
        // target do not depend on the goods list.
        init();
        initList();
        // Starts the polling loop that waits for layout to give llNewHome a non-zero top.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending poll so the handler does not read llNewHome after the activity is
        // gone.
        handler.removeMessages(1);
    }

    public void init() {
        // The loading dialog is shown for the home request only; initList does not use it.
        landing.show();
        Xutils_Get_Post.getInstance().get("https://app2.flowershop.example/api_mobile/immortal_flower/index.php?act=index", new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                landing.dismiss();
                // The dialog is dismissed first so it is closed even when the screen is finishing,
                // and the views are left alone in that case.
                if (isFinishing()) return;
                Gson gson = new Gson();
                YSHHomeModel ysh = gson.fromJson(result, YSHHomeModel.class);
                // banner
                Glide.with(IFHomeNewActivity.this).load(ysh.getData().getBanner_list().get(0).getImg()).into(ivIFBanner);
                goods_id = ysh.getData().getBanner_list().get(0).getGoods_id();
                hotAdapter.setList(ysh.getData().getHot_goods_list().getGoods_list());
                // Kept in a field so onClick can map the three featured slots to goods ids later.
                newGoodsListDTO = ysh.getData().getNew_goods_list().getGoods_list();
                // Each slot is filled only if the list reaches it: with two items, slots 0 and 1
                // are set and slot 2 keeps its layout defaults. The first price line is
                // DecimalUtil._9PercentPrice1 applied to shop_price, and the second line shows the
                // raw shop_price struck through.
                if (newGoodsListDTO.size() >= 1) {
                    Glide.with(IFHomeNewActivity.this).load(newGoodsListDTO.get(0).getGoods_img()).centerCrop().into(ivIFItem0);
                    TextView tvIFHome0Name = findViewById(R.id.tvIFHome0Name);
                    tvIFHome0Name.setText(newGoodsListDTO.get(0).getGoods_name());
                    TextView tvIFHome0Price = findViewById(R.id.tvIFHome0Price);
                    tvIFHome0Price.setText("￥" + DecimalUtil._9PercentPrice1(newGoodsListDTO.get(0).getShop_price()));
                    TextView tvIFHome0LastPrice = findViewById(R.id.tvIFHome0LastPrice);
                    tvIFHome0LastPrice.setText("￥" + newGoodsListDTO.get(0).getShop_price());
                    tvIFHome0LastPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }
                if (newGoodsListDTO.size() >= 2) {
                    Glide.with(IFHomeNewActivity.this).load(newGoodsListDTO.get(1).getGoods_img()).centerCrop().into(ivIFItem1);
                    TextView tvIFHome1Name = findViewById(R.id.tvIFHome1Name);
                    tvIFHome1Name.setText(newGoodsListDTO.get(1).getGoods_name());
                    TextView tvIFHome1Price = findViewById(R.id.tvIFHome1Price);
                    tvIFHome1Price.setText("￥" + DecimalUtil._9PercentPrice1(newGoodsListDTO.get(1).getShop_price()));
                    TextView tvIFHome1LastPrice = findViewById(R.id.tvIFHome1LastPrice);
                    tvIFHome1LastPrice.setText("￥" + newGoodsListDTO.get(1).getShop_price());
                    tvIFHome1LastPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }
                if (newGoodsListDTO.size() >= 3) {
                    Glide.with(IFHomeNewActivity.this).load(newGoodsListDTO.get(2).getGoods_img()).centerCrop().into(ivIFItem2);
                    TextView tvIFHome2Name = findViewById(R.id.tvIFHome2Name);
                    tvIFHome2Name.setText(newGoodsListDTO.get(2).getGoods_name());
                    TextView tvIFHome2Price = findViewById(R.id.tvIFHome2Price);
                    tvIFHome2Price.setText("￥" + DecimalUtil._9PercentPrice1(newGoodsListDTO.get(2).getShop_price()));
                    TextView tvIFHome2LastPrice = findViewById(R.id.tvIFHome2LastPrice);
                    tvIFHome2LastPrice.setText("￥" + newGoodsListDTO.get(2).getShop_price());
                    tvIFHome2LastPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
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

    private String order = "sort_order";
    private int page = 1;
    private boolean select = false;

    public void initList() {
        // The query is built from the current sort state: select true gives "asc", false gives
        // "desc". With the defaults this is order=sort_order&by=desc&page=1; after one tap on the
        // price tab it becomes order=shop_price&by=asc&page=1.
        String url = "https://app2.flowershop.example/api_mobile/immortal_flower/category.php?act=goods_list&order=" + order + "&by=" + (select ? "asc" : "desc") + "&page=" + page;
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                // Load-more is ended on success and on failure so the footer never stays spinning.
                if (srlIFNew != null) {
                    srlIFNew.finishLoadMore();
                    Gson gsonYsh = new Gson();
                    YSHListModel yshListModel = gsonYsh.fromJson(result, YSHListModel.class);
                    // Page 1 replaces the adapter contents, which is what a sort change needs; any
                    // later page is appended to what is shown.
                    if (page == 1) {
                        yshAdapter.setList(yshListModel.getData().getGoods_list());
                    } else {
                        yshAdapter.addList(yshListModel.getData().getGoods_list());
                    }
                }
            }

            @Override
            public void onFail(String ex) {
                if (srlIFNew != null) srlIFNew.finishLoadMore();
                // Undoes the increment made by onLoadMore so the same page is asked for again.
                page--;
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }
        });
    }

    private int sptopx(float sp) {
        // Converts sp to pixels with the font scale and rounds to nearest by adding 0.5 before
        // truncating. For example, 14sp at a scaled density of 3.0 gives 42.5, which becomes 42
        // pixels.
        return (int) (sp * getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Stays null until the home response arrives; the featured-item clicks check for null and size
     * so a tap before then, or on an empty slot, does nothing.
     */
    private List<YSHHomeModel.DataDTO.NewGoodsListDTO.GoodsListDTO> newGoodsListDTO = null;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ivIFBanner:
                // An empty goods_id means the home response has not arrived, so the tap is
                // ignored.
                if (!TextUtils.isEmpty(goods_id)) {
                    intent.setClass(this, YSHDetailsActivity.class);
                    intent.putExtra("goods_id", goods_id);
                    startActivity(intent);
                }
                break;
            case R.id.ivYSHReturn:
                finish();
                break;
            case R.id.ivYSHSearch:
                UiHelper.toActivity(this, fenlei_ss.class);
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
            // Tabs in the real bar and in the pinned copy share one case, as do the two section
            // shortcuts, so both bars stay in step. The index passed to refreshList is the tab
            // position: 0 default, 1 newest, 2 sales, 3 price.
            case R.id.tvYSHNewTo:
            case R.id.tvYSHItem2:
            case R.id.tvYSHItem22:
                order = "goods_id";
                refreshList(1);
                break;
            case R.id.tvYSHHotTo:
            case R.id.tvYSHItem3:
            case R.id.tvYSHItem33:
                order = "sales_count";
                refreshList(2);
                break;
            case R.id.tvYSHItem1:
            case R.id.tvYSHItem11:
                order = "sort_order";
                refreshList(0);
                break;
            case R.id.tvYSHItem4:
            case R.id.tvYSHItem44:
                order = "shop_price";
                // Each price tap flips the direction, and refreshList(3) keeps the new value.
                // Because every other tab resets select to false, the first price tap after
                // another tab always sorts ascending and lights the up arrows in both bars.
                select = !select;
                refreshList(3);
                if (select) {
                    Glide.with(IFHomeNewActivity.this).load(R.drawable.select_top).into(ivIFSelectTop);
                    Glide.with(IFHomeNewActivity.this).load(R.drawable.no_select_b).into(ivIFSelectB);
                    Glide.with(IFHomeNewActivity.this).load(R.drawable.select_top).into(ivIFSelectTop1);
                    Glide.with(IFHomeNewActivity.this).load(R.drawable.no_select_b).into(ivIFSelectB1);
                } else {
                    Glide.with(IFHomeNewActivity.this).load(R.drawable.no_select_top).into(ivIFSelectTop);
                    Glide.with(IFHomeNewActivity.this).load(R.drawable.select_b).into(ivIFSelectB);
                    Glide.with(IFHomeNewActivity.this).load(R.drawable.no_select_top).into(ivIFSelectTop1);
                    Glide.with(IFHomeNewActivity.this).load(R.drawable.select_b).into(ivIFSelectB1);
                }
                break;
        }
    }

    /**
     * Marks tab index in both bars with the highlight colour and the rest in black, then restarts
     * the list from page 1 with the current order and select.
     */
    private void refreshList(int index) {
        for (int i = 0; i < textViews.size(); i++) {
            if (index == i) {
                textViews.get(i).setTextColor(Color.parseColor("#A20A21"));
                textViews1.get(i).setTextColor(Color.parseColor("#A20A21"));
            } else {
                textViews.get(i).setTextColor(Color.parseColor("#000000"));
                textViews1.get(i).setTextColor(Color.parseColor("#000000"));
            }
        }
        // Leaving the price sort clears its direction and greys all four arrows, so the next list
        // query uses "desc" for the new order.
        if (index != 3) {
            select = false;
            Glide.with(IFHomeNewActivity.this).load(R.drawable.no_select_top).into(ivIFSelectTop);
            Glide.with(IFHomeNewActivity.this).load(R.drawable.no_select_b).into(ivIFSelectB);
            Glide.with(IFHomeNewActivity.this).load(R.drawable.no_select_top).into(ivIFSelectTop1);
            Glide.with(IFHomeNewActivity.this).load(R.drawable.no_select_b).into(ivIFSelectB1);
        }
        // Scrolls so the sort bar sits at the top, which leaves the pinned bar showing while the
        // new first page loads.
        nsvNewHome.scrollTo(0, llNewHome.getTop());// 上滚到指定位置
        // Resetting to 1 makes initList replace the adapter contents rather than append the new
        // sort to the old one.
        page = 1;
        initList();
    }
}
