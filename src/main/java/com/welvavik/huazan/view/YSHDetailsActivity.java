/*
 * Shows one goods item's detail page. onCreate wires the click handlers, sizes the banner and sets
 * up five collapsible text sections, then initData fetches the goods JSON for the goods_id intent
 * extra. From that response it fills the name, the prices, the recommendation text, an HTML
 * description, a two-column grid of liked goods, the gallery and rows of parameters. The loading
 * dialog shown in onCreate is dismissed by each callback of that fetch. A lazily built popup menu
 * offers call, collect and share. The two bottom price views post an add-to-cart request that
 * sends the shop_price stored by initData and then opens PayActivity.
 */
package com.welvavik.huazan.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseActivity;
import com.welvavik.huazan.bean.YSHDetailsModel;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.adapter.YSHDetailsAdapter;
import com.welvavik.huazan.jd.mainactivity.Landing;
import com.welvavik.huazan.utils.DecimalUtil;
import com.welvavik.huazan.utils.RVSpace;
import com.welvavik.huazan.utils.SizeUtils;
import com.welvavik.huazan.utils.TextViewUtils;
import com.welvavik.huazan.utils.ViewUtils;
import com.welvavik.huazan.widget.lunbo.CycleViewPager1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;

public class YSHDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag used by the fetch callbacks in initData.
     */
    private static final String TAG = "YSHDetailsActivity";
    /**
     * Header rows. Each lin_* row toggles the te_* text named in the same position on the next
     * line, for example lin_ys with te_ysms.
     */
    private LinearLayout lin_ys, lin_by, lin_sm, lin_th, lin_shou;
    private TextView te_ysms, te_byms, te_smms, te_thms, te_shoums;
    /**
     * Built on the first tap of the more icon by setMenu, then reused for later taps.
     */
    private CusPopWindow popMenu;
    /**
     * Found in initGallery only when the gallery has two or more images, so it stays null for zero
     * or one image.
     */
    CycleViewPager1 cycleViewPager;
    /**
     * Set only on a successful detail response. It is shown in both sale price views and sent as
     * "festival" in the add-to-cart payload, so a purchase expects the load to have finished
     * first.
     */
    private String shop_price;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Loading dialog shown during the detail fetch and the add-to-cart request.
     */
    private Landing landing;
    private ImageView banner_image;
    /**
     * Holds the goods thumbnail URL from the detail response.
     */
    private String gg_url;
    /**
     * Bottom price buttons. Both lead to the same add-to-cart branch in onClick.
     */
    private TextView tvYSHDetailsBMoney, tvYSHDetailsBLastMoney;
    /**
     * Kept as a field so the collect callback can swap its icon after the request returns.
     */
    TextView im_sc;
    /**
     * Read from the "goods_id" intent extra. It goes into the detail URL, the collect URL and the
     * cart payload.
     */
    private String goods_id;
    private ImageView icYSHMore;


    /**
     * Order matters here. The layout is set before any findViewById, and the dialog is shown
     * before initData starts the request, so every callback has a dialog to dismiss.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ysh_details);
        landing = new Landing(this, R.style.CustomDialog);
        // Registers this activity as the listener for seven view ids, and onClick below dispatches
        // on them.
        setOnClick(new int[]{R.id.ivYSHDetailsReturn, R.id.tvYSHDetailsVolume, R.id.icYSHMore, R.id.icYSHService, R.id.tvYSHDetailsBMoney, R.id.tvYSHDetailsBLastMoney, R.id.flYSHKF}, this);
        goods_id = getIntent().getStringExtra("goods_id");
        banner_image = findViewById(R.id.bannerYSHDetails);
        icYSHMore = findViewById(R.id.icYSHMore);
        landing.show();
        TextView tvGoodsPara = findViewById(R.id.tvGoodsPara);
        // The title "商品参数" is four characters long, so spans from index 4 style only the trailing
        // spaces, the slash and "PARAMETER": 12 dp and grey.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder("商品参数"+"  "+"/"+" "+"PARAMETER");
        spanBuilder.setSpan(new AbsoluteSizeSpan(SizeUtils.getInstance().dp2px(12)),4,spanBuilder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#A5A5A5")), 4,spanBuilder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvGoodsPara.setText(spanBuilder);
        int width = getResources().getDisplayMetrics().widthPixels;
        FrameLayout flYSHDetailsBanner = findViewById(R.id.flYSHDetailsBanner);
        // Keeps the banner at a 750:650 width-to-height ratio. A 1080 px wide screen gives
        // 1080*650/750.0 = 936 px.
        ViewUtils.setviewhw_lin(flYSHDetailsBanner, width, (int) (width*650/750.0), 0, 0, 0, 0);
        setviewlisten();
        initData();
    }

    /**
     * Binds the five collapsible pairs and the two bottom price views. It runs before initData so
     * the response can write into tvYSHDetailsBMoney.
     */
    private void setviewlisten() {
        lin_ys = findViewById(R.id.ngdxq_linys);
        te_ysms = findViewById(R.id.ngdxq_teysms);

        tvYSHDetailsBMoney = findViewById(R.id.tvYSHDetailsBMoney);
        tvYSHDetailsBLastMoney = findViewById(R.id.tvYSHDetailsBLastMoney);


        lin_by = findViewById(R.id.ngdxq_linby);
        te_byms = findViewById(R.id.ngdxq_tebyms);

        lin_sm = findViewById(R.id.ngdxq_linsm);
        te_smms = findViewById(R.id.ngdxq_tesmms);

        lin_th = findViewById(R.id.ngdxq_linth);
        te_thms = findViewById(R.id.ngdxq_tethms);

        lin_shou = findViewById(R.id.ngdxq_linshou);
        te_shoums = findViewById(R.id.ngdxq_teshoums);

        // The row's selected state records whether its text is expanded. Collapsing plays onc2 and
        // hides the text 400 ms later, so the animation runs before the view becomes GONE.
        // Expanding makes the text visible first, so onc1 plays on a shown view.
        lin_ys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lin_ys.isSelected()) {
                    te_ysms.startAnimation(AnimationUtils.loadAnimation(YSHDetailsActivity.this, R.anim.onc2));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            te_ysms.setVisibility(View.GONE);
                        }
                    }, 400);
                    lin_ys.setSelected(false);
                } else {
                    te_ysms.setVisibility(View.VISIBLE);
                    te_ysms.startAnimation(AnimationUtils.loadAnimation(YSHDetailsActivity.this, R.anim.onc1));
                    lin_ys.setSelected(true);
                }

            }
        });


        // Same expand/collapse toggle, applied to the lin_by / te_byms pair.
        lin_by.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lin_by.isSelected()) {
                    te_byms.startAnimation(AnimationUtils.loadAnimation(YSHDetailsActivity.this, R.anim.onc2));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            te_byms.setVisibility(View.GONE);
                        }
                    }, 400);
                    lin_by.setSelected(false);

                } else {
                    te_byms.setVisibility(View.VISIBLE);
                    te_byms.startAnimation(AnimationUtils.loadAnimation(YSHDetailsActivity.this, R.anim.onc1));
                    lin_by.setSelected(true);

                }
            }
        });

        // Same toggle, for the lin_sm / te_smms pair.
        lin_sm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lin_sm.isSelected()) {
                    te_smms.startAnimation(AnimationUtils.loadAnimation(YSHDetailsActivity.this, R.anim.onc2));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            te_smms.setVisibility(View.GONE);
                        }
                    }, 400);
                    lin_sm.setSelected(false);

                } else {
                    te_smms.setVisibility(View.VISIBLE);
                    te_smms.startAnimation(AnimationUtils.loadAnimation(YSHDetailsActivity.this, R.anim.onc1));
                    lin_sm.setSelected(true);

                }
            }
        });

        // Same toggle, for the lin_th / te_thms pair.
        lin_th.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lin_th.isSelected()) {
                    te_thms.startAnimation(AnimationUtils.loadAnimation(YSHDetailsActivity.this, R.anim.onc2));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            te_thms.setVisibility(View.GONE);
                        }
                    }, 400);
                    lin_th.setSelected(false);

                } else {
                    te_thms.setVisibility(View.VISIBLE);
                    te_thms.startAnimation(AnimationUtils.loadAnimation(YSHDetailsActivity.this, R.anim.onc1));
                    lin_th.setSelected(true);

                }
            }

        });

        // Same toggle, for the lin_shou / te_shoums pair.
        lin_shou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lin_shou.isSelected()) {
                    te_shoums.startAnimation(AnimationUtils.loadAnimation(YSHDetailsActivity.this, R.anim.onc2));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            te_shoums.setVisibility(View.GONE);
                        }
                    }, 400);
                    lin_shou.setSelected(false);

                } else {
                    te_shoums.setVisibility(View.VISIBLE);
                    te_shoums.startAnimation(AnimationUtils.loadAnimation(YSHDetailsActivity.this, R.anim.onc1));
                    lin_shou.setSelected(true);

                }
            }
        });

    }

    //请求数据
    public void initData() {
        // goods_id is appended to the query as is. The response is parsed twice: Gson gives the
        // typed fields, and a JSONObject walk reads the properties, whose keys vary from goods to
        // goods.
        String url = "https://app.flowershop.example/api_mobile/immortal_flower/goods.php?act=index&goods_id=" + goods_id;
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                // Only status 1 fills the page. Any other status just dismisses the loading dialog
                // and leaves the views empty.
                YSHDetailsModel model = new Gson().fromJson(result, YSHDetailsModel.class);
                if (model.getStatus() == 1) {
                    TextView tvYSHDetailsName = findViewById(R.id.tvYSHDetailsName);
                    tvYSHDetailsName.setText(model.getData().getGoods().getGoods_name());

                    TextView tvYSHDetailsMoney = findViewById(R.id.tvYSHDetailsMoney);
                    // The converted price is kept in shop_price because the add-to-cart request
                    // reuses it later.
                    shop_price = DecimalUtil._9PercentPrice1(model.getData().getGoods().getShop_price());
                    tvYSHDetailsMoney.setText("￥" + shop_price);

                    // "VIP 9折>" is seven characters, so length()-7 starts the span on the second
                    // line. Only that line is set to 12 sp, and the price line and the newline
                    // keep the view's own size.
                    SpannableStringBuilder spannable = new SpannableStringBuilder("￥" + shop_price + "\n" + "VIP 9折" + ">");
                    spannable.setSpan(new AbsoluteSizeSpan(SizeUtils.getInstance().sp2px(12)), spannable.length() - 7, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvYSHDetailsBMoney.setText(spannable);

                    TextView tvYSHDetailsLastMoney = findViewById(R.id.tvYSHDetailsLastMoney);
                    // Both strike-through views show the raw shop_price passed through
                    // removePoint, not the converted shop_price.
                    tvYSHDetailsBLastMoney.setText(DecimalUtil.removePoint(model.getData().getGoods().getShop_price()));
                    tvYSHDetailsLastMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    tvYSHDetailsBLastMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    tvYSHDetailsLastMoney.setText(DecimalUtil.removePoint(model.getData().getGoods().getShop_price()));

                    TextView tvDetailsTJ = findViewById(R.id.tvDetailsTJ);
                    tvDetailsTJ.setText(model.getData().getGoods().getFlower_mean());
                    // An empty or null flower_mean hides both the text and its section header.
                    // Otherwise the header is styled like the parameter header, with the
                    // four-character "推荐理由" keeping its default size.
                    if (TextUtils.isEmpty(model.getData().getGoods().getFlower_mean())) {
                        tvDetailsTJ.setVisibility(View.GONE);
                        TextView tvGoodsParaTJ = findViewById(R.id.tvGoodsParaTJ);
                        tvGoodsParaTJ.setVisibility(View.GONE);
                    } else {
                        TextView tvGoodsParaTJ = findViewById(R.id.tvGoodsParaTJ);
                        SpannableStringBuilder spanBuilder = new SpannableStringBuilder("推荐理由" + "  " + "/" + " " + "RECOMMEND");
                        spanBuilder.setSpan(new AbsoluteSizeSpan(SizeUtils.getInstance().dp2px(12)),4,spanBuilder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#A5A5A5")), 4,spanBuilder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvGoodsParaTJ.setText(spanBuilder);
                    }

                    //加载webview的数据
                    setviewweb(model.getData().getGoods().getGoods_desc());
                    // Liked goods appear two per row, with RVSpace given 5 on each side.
                    YSHDetailsAdapter adapter = new YSHDetailsAdapter(YSHDetailsActivity.this, model.getData().getGoods().getGoods_like_list());
                    //使用RecycleView展现数据
                    RecyclerView rvYSHDetails = findViewById(R.id.rvYSHDetails);
                    GridLayoutManager manager = new GridLayoutManager(YSHDetailsActivity.this, 2);
                    rvYSHDetails.setLayoutManager(manager);
                    rvYSHDetails.setAdapter(adapter);
                    rvYSHDetails.addItemDecoration(new RVSpace(5, 5, 5, 5));
                    //加载轮播图
                    initGallery(model.getData().getGoods().getGallery());
                    // Assigned here; nothing else in this class reads it.
                    gg_url = model.getData().getGoods().getGoods_thumb();
                    //加载简述信息
                    try {
                        // properties maps group keys to objects, and each of those maps entry keys
                        // to objects holding "name" and "value". Because the keys are not fixed,
                        // they are walked with keys().
                        JSONObject object = new JSONObject(result);
                        JSONObject data = object.getJSONObject("data");
                        JSONObject goods = data.getJSONObject("goods");
                        JSONObject properties = goods.getJSONObject("properties");
                        LinearLayout llDetailsContent = findViewById(R.id.llDetailsContent);
                        //获取到所有key
                        Iterator<String> groupKeys = properties.keys();
                        //编号
                        LinearLayout ll = new LinearLayout(YSHDetailsActivity.this);
                        ll.setOrientation(LinearLayout.HORIZONTAL);
                        int width = getResources().getDisplayMetrics().widthPixels;
                        // The row's height follows its text.
                        ViewUtils.setviewhw_lin(ll, width, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);

                        TextView key = new TextView(YSHDetailsActivity.this);
                        TextView value = new TextView(YSHDetailsActivity.this);
                        // Adds 7 px of extra spacing between lines with a multiplier of 1, so
                        // wrapped values stay readable.
                        value.setLineSpacing(7, 1);
                        key.setTextColor(Color.parseColor("#999999"));
                        value.setTextColor(Color.parseColor("#666666"));
                        key.setTextSize(12);
                        value.setTextSize(12);

                        // Margins scale with screen width against a 375-wide design. On a 1080 px
                        // screen sideMargin = 57 and verticalMargin = 28, because the int cast
                        // truncates 57.6 and 28.8.
                        int sideMargin = ((int) (20 * width / 375.0));
                        int verticalMargin = ((int) (10 * width / 375.0));
                        ViewUtils.setviewhw_lin(key, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, sideMargin, verticalMargin, sideMargin, verticalMargin);
                        ViewUtils.setviewhw_lin(value, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, verticalMargin, sideMargin, verticalMargin);
                        key.setText("编号");
                        value.setText(data.getJSONObject("goods").getString("goods_sn"));
                        ll.addView(key);
                        ll.addView(value);
                        llDetailsContent.addView(ll);
                        // Each entry of each group becomes one key/value row, appended in the
                        // order keys() returns. A missing field or a non-object value throws
                        // JSONException, which stops the loop. Rows already added stay on screen.
                        while (groupKeys.hasNext()) {
                            //获取到下一个key
                            JSONObject group = properties.getJSONObject(String.valueOf(groupKeys.next()));
                            Iterator<String> entryKeys = group.keys();
                            //遍历
                            while (entryKeys.hasNext()) {
                                JSONObject entry = group.getJSONObject(String.valueOf(entryKeys.next()));
                                LinearLayout ll1 = new LinearLayout(YSHDetailsActivity.this);
                                ll1.setOrientation(LinearLayout.HORIZONTAL);
                                int width1 = getResources().getDisplayMetrics().widthPixels;
                                ViewUtils.setviewhw_lin(ll1, width1, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);
                                TextView key1 = new TextView(YSHDetailsActivity.this);
                                TextView value1 = new TextView(YSHDetailsActivity.this);
                                value1.setLineSpacing(7, 1);
                                key1.setTextColor(Color.parseColor("#999999"));
                                value1.setTextColor(Color.parseColor("#666666"));
                                key1.setTextSize(12);
                                value1.setTextSize(12);
                                // Same width-scaled margins as the goods_sn row, computed again
                                // for each entry.
                                int entrySideMargin = ((int) (20 * width1 / 375.0));
                                int entryVerticalMargin = ((int) (10 * width1 / 375.0));
                                ViewUtils.setviewhw_lin(key1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, entrySideMargin, entryVerticalMargin, entrySideMargin, entryVerticalMargin);
                                ViewUtils.setviewhw_lin(value1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, entryVerticalMargin, entrySideMargin, entryVerticalMargin);
                                key1.setText(entry.getString("name"));
                                value1.setText(entry.getString("value"));
                                ll1.addView(key1);
                                ll1.addView(value1);
                                llDetailsContent.addView(ll1);
                            }

                        }
                    } catch (JSONException e) {
                        // A parse failure is only logged. The finally block still dismisses the
                        // dialog.
                        Log.i(TAG, "onResponse: " + e.getMessage());
                    } finally {
                        landing.dismiss();
                    }

                } else {
                    landing.dismiss();
                }

            }

            @Override
            public void onFail(String msg) {
                // A failed or cancelled request also dismisses the dialog, so it never stays on
                // screen.
                landing.dismiss();
                Log.i(TAG, "onFail: " + msg);
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
                landing.dismiss();
            }
        });
    }

    /**
     * A tap on a carousel image only calls cycleViewPager.isCycle(); the page does nothing else.
     */
    private CycleViewPager1.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager1.ImageCycleViewListener() {
        @Override
        public void onImageClick(int postion, View imageView) {
            cycleViewPager.isCycle();
        }
    };
    /**
     * Called from the detail response. It decides between the static banner_image and the carousel
     * fragment.
     */
    private void initGallery(List<YSHDetailsModel.DataDTO.GoodsDTO.GalleryDTO> list){
        // A single image is shown as a static picture and the carousel is skipped. In every other
        // case the static image is hidden. An empty gallery shows neither.
        if(list.size()==0){
            return;
        }
        if(list.size()==1){
            banner_image.setVisibility(View.VISIBLE);
            Glide.with(YSHDetailsActivity.this).load(list.get(0).getImg_url()).into(banner_image);
            return;
        }else {
            banner_image.setVisibility(View.GONE);
        }
        // The carousel is a fragment from the layout, looked up by id through the platform
        // fragment manager.
        cycleViewPager = (CycleViewPager1) getFragmentManager().findFragmentById(R.id.rsye_viewpagerlunbos);
        // 首尾各补一张，用于循环轮播
        List<String> imageUrls = new ArrayList<>();
        // The URL list is padded at both ends. A gallery [A, B, C] becomes [C, A, B, C, A], so
        // sliding past either edge shows the image that belongs there.
        imageUrls.add(list.get(list.size() - 1).getImg_url());
        for (int i = 0; i < list.size(); i++) {
            imageUrls.add(list.get(i).getImg_url());
        }
        imageUrls.add(list.get(0).getImg_url());
        if (cycleViewPager != null) {
            cycleViewPager.setCycle(true);
        }
        // Wheel mode is turned on, setTime receives 4000, and the indicator is centred.
        cycleViewPager.setData(imageUrls, mAdCycleViewListener);
        cycleViewPager.setWheel(true);
        cycleViewPager.setTime(4000);
        cycleViewPager.setIndicatorCenter();
    }

    /**
     * Shows goods_desc HTML in the WebView. SINGLE_COLUMN layout and overview mode fit the content
     * to the screen width. JavaScript, DOM storage, mixed content and network images are enabled
     * for the description.
     */
    private void setviewweb(String goodsDesc) {
        WebView mWebView = findViewById(R.id.webViewYSH);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        WebSettings mWebSetting = mWebView.getSettings();
        //缩放至屏幕的大小
        mWebSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //允许混合内容
        mWebSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        //加载图片
        mWebView.getSettings().setBlockNetworkImage(false);
        //垂直、水平不显示
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        //自适应屏幕
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // The style block makes every image full width with its height scaled to match, and strips
        // padding and margins from images and paragraphs so they stack edge to edge.
        String css = "<style type=\"text/css\"> img{ width: 100%; height: auto; display: block; padding:0;margin:0;} p{padding:0;margin:0;} </style> ";

        // The style is concatenated before the description so it applies to the whole body. The
        // base URL and history URL are both null. A null goodsDesc would be concatenated as the
        // text "null".
        mWebView.loadDataWithBaseURL(null, css+goodsDesc, "text/html", "UTF-8", null);
    }

    /**
     * Dispatches the seven ids registered in onCreate. The service icon and the flYSHKF frame both
     * open chat, and the two price views share one add-to-cart branch.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivYSHDetailsReturn:
                finish();
                break;
            case R.id.icYSHMore:
                // Preferences and the menu are set up only on the first tap. Later taps reuse
                // popMenu and show it again only if it is not already showing, offset -10 dp on
                // both axes and aligned to the end.
                if(popMenu == null) {
                    preferences = PreferenceManager.getDefaultSharedPreferences(this);
                    setMenu();
                }
                if (!popMenu.isShowing())
                    popMenu.showAsDropDown(icYSHMore, -DensityUtil.dip2px(10.0f), -DensityUtil.dip2px(10.0f), Gravity.END);
                break;
            case R.id.icYSHService:
                UiHelper.toChat();
                break;
            case R.id.flYSHKF:
                UiHelper.toChat();
                break;
            case R.id.tvYSHDetailsBLastMoney:
            case R.id.tvYSHDetailsBMoney:
                // A logged-out user is sent to login and returns without any request. No cart call
                // is queued for after login.
                if (!isLogin()) {
                    UiHelper.toLogin(this);
                    return;
                }
                httpPost_initgwc();
                break;
        }

    }

    /**
     * Inflates the menu layout into a CusPopWindow 120 dp wide with the background dimmed. Call
     * works without login, collect needs login, and the share item's listener has an empty body.
     */
    public void setMenu() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_good_detail_menu, null);
        popMenu = new CusPopWindow.PopupWindowBuilder(this).setView(view).size(DensityUtil.dip2px(120.0f), ViewGroup.LayoutParams.WRAP_CONTENT).enableBackgroundDark(true).create();
        view.findViewById(R.id.item_menu_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiHelper.callPhone(YSHDetailsActivity.this);
            }
        });
        im_sc = view.findViewById(R.id.item_menu_collection);
        im_sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isLogin()) {
                    xutils_getsc(goods_id);
                }else {
                    UiHelper.toLogin(YSHDetailsActivity.this);
                }
            }
        });

        //分享
        view.findViewById(R.id.item_menu_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Sends a GET request to collect the goods. The "status" string "1" sets the collected icon
     * and toasts success. Any other status toasts "已收藏", and the icon changes only when "msg"
     * contains "已经存在". A missing field throws JSONException, which is only printed. Fail and
     * cancel do nothing.
     */
    private void xutils_getsc(String id) {
        String url = "https://app.flowershop.example/api_mobile/user.php?act=collect&goods_id=" + id;
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        TextViewUtils.setImage(YSHDetailsActivity.this, im_sc, R.mipmap.ic_detail_collect, 1, DensityUtil.dip2px(10f));
                        toast("收藏成功");
                    } else {
                        String msg = jsonObject.getString("msg");
                        toast("已收藏");
                        if(msg.contains("已经存在")){
                            TextViewUtils.setImage(YSHDetailsActivity.this, im_sc, R.mipmap.ic_detail_collect, 1, DensityUtil.dip2px(10f));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }
        });
    }

    
    /**
     * Builds the cart payload with goods_id, number 1, festival set to shop_price and
     * is_direct_buy 1. The payload goes as a JSON string in the "goods" form field, with act set
     * to add_to_cart.
     */
    private void httpPost_initgwc() {
        JSONObject object = new JSONObject();
        try {
            object.put("goods_id", goods_id);
            object.put("number", 1);
            object.put("festival", shop_price);
            object.put("is_direct_buy", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("goods", object.toString());
        map.put("act", "add_to_cart");
        // The dialog is dismissed on a response or a failure. A status of 1 opens PayActivity, and
        // any other status shows the "请求失败" toast.
        landing.show();
        Xutils_Get_Post.getInstance().post("https://app.flowershop.example/api_mobile/flow.php",map,new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                landing.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        startActivity(new Intent(YSHDetailsActivity.this, PayActivity.class));
                    } else {
                        toast("请求失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
                landing.dismiss();

            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }
        });

    }

}
