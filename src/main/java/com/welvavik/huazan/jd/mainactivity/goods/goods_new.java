/*
 * Shows one product's detail page and its buying actions for the goods_id extra of the launching
 * Intent. onCreate binds the views, then runs setview_data and setviewhw before setviewdata
 * fetches the product JSON. That JSON fills the banner, prices, description WebView, property
 * rows, like list and combination offers. Buying goes through httpPost_initgwc, either at once
 * when guige is "-2" or after the getguige spec popup has joined the picked spec ids into guige;
 * sp_ggada reprices picks through shuaxin. Festival tabs set is_festival_price and reload the
 * page, and that flag goes with every cart request. A region picker fed by Http_Postarea1 saves
 * the chosen area in default SharedPreferences together with this goods id.
 */
package com.welvavik.huazan.jd.mainactivity.goods;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jauker.widget.BadgeView;
import com.welvavik.huazan.R;
import com.welvavik.huazan.base.App;
import com.welvavik.huazan.base.BaseActivity;
import com.welvavik.huazan.bean.GoodDetail;
import com.welvavik.huazan.bean.GoodDetailBean;
import com.welvavik.huazan.bean.GoodIndex;
import com.welvavik.huazan.bean.ValueName;
import com.welvavik.huazan.helper.HttpCallback;
import com.welvavik.huazan.helper.HttpHelper;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.ShopCatActivity;
import com.welvavik.huazan.jd.adapter.GoodLikeAdapter;
import com.welvavik.huazan.jd.mainactivity.Landing;
import com.welvavik.huazan.jd.mainactivity.goods.specifications.sp_ggada;
import com.welvavik.huazan.jd.mainactivity.goods.specifications.sp_ggadadadata;
import com.welvavik.huazan.jd.mainactivity.goods.specifications.sp_ggadadadata1;
import com.welvavik.huazan.jd.mainactivity.nsy_tiao;
import com.welvavik.huazan.utils.DecimalUtil;
import com.welvavik.huazan.utils.ImageUtils;
import com.welvavik.huazan.utils.SharedPreferencesUtil;
import com.welvavik.huazan.utils.StringUtil;
import com.welvavik.huazan.utils.TextViewUtils;
import com.welvavik.huazan.utils.ViewUtils;
import com.welvavik.huazan.view.CusPopWindow;
import com.welvavik.huazan.view.CustomerDialog;
import com.welvavik.huazan.view.PayActivity;
import com.welvavik.huazan.widget.lunbo.CycleViewPager1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implements sp_ggada.xxshua so that the spec adapter, which is handed this activity through
 * setshaxin in getguige, can call shuaxin to reprice the current picks. The fields below are
 * written by the load response and read later by the popups and request builders, so a field is
 * only meaningful after the step that fills it has run.
 */
public class goods_new extends BaseActivity implements sp_ggada.xxshua {

    private static final String TAG = "goods_new";
    /**
     * Holds the same object as this and is assigned in onCreate. Anonymous listeners and network
     * callbacks use it as their Context.
     */
    private goods_new activity;

    CycleViewPager1 cycleViewPager;
    private String[] imageUrls = new String[]{};

    @ViewInject(R.id.ngdxq_imgwc)
    ImageView im_gwc;
    /**
     * Badge on the cart icon im_gwc, created in setviewhw. Its count comes from getShopCartCount
     * on every onResume and from the goods_number of a successful add_to_cart response.
     */
    BadgeView cartBadge;

    @ViewInject(R.id.ngdxq_refrag)
    RelativeLayout re_fragment;
    @ViewInject(R.id.ngdxq_top)
    RelativeLayout re_top;
    @ViewInject(R.id.ngdxq_scro)
    ScrollView scr_v;

    private GoodLikeAdapter goodLikeAdapter;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    /**
     * Grid adapters for the province, city and district levels of the region picker. They are
     * built once in setviewhw over list_shen, list_shi and list_qu, which are later refilled in
     * place.
     */
    gdnew_dzada ada_shen, ada_shi, ada_qu;//地址全国
    GridView gd_shen, gd_shi, gd_qu;
    TextView te_shen, te_shi, te_qu, te_ok;
    /**
     * Filled from the "goods_id" Intent extra and never reassigned to another product. Every
     * request on this page, and the "gdd" preference, use it.
     */
    String goods_id = "";
    /**
     * The region popup built by adddz_dialog1 each time it opens. te_ok dismisses it after the
     * area is saved.
     */
    PopupWindow window;

    @ViewInject(R.id.ngdxq_tename)
    TextView te_spname;
    @ViewInject(R.id.ngdxq_teprice)
    TextView te_price;
    @ViewInject(R.id.ngdxq_teds)
    TextView ngdxq_teds;
    @ViewInject(R.id.ngdxq_teds1)
    TextView te_ts1;
    @ViewInject(R.id.ngdxq_tjly)
    TextView te_tjly;
    @ViewInject(R.id.ngdxq_web)
    WebView wb;
    @ViewInject(R.id.sp_linggx)
    LinearLayout lin_ggx;
    @ViewInject(R.id.ngdxq_linby)
    LinearLayout lin_by;
    @ViewInject(R.id.ngdxq_linys)
    LinearLayout lin_ys;
    @ViewInject(R.id.ngdxq_linsm)
    LinearLayout lin_sm;
    @ViewInject(R.id.ngdxq_linth)
    LinearLayout lin_th;
    @ViewInject(R.id.ngdxq_linshou)
    LinearLayout lin_shou;

    /**
     * One slot per spec group of specification_sel. 0 means nothing was picked in that group, and
     * k + 1 means item k was picked. It is allocated only while still null, so picks survive a
     * festival tab reload.
     */
    int[] gg_pos;
    @ViewInject(R.id.ngdxq_teysms)
    TextView te_ysms;
    @ViewInject(R.id.ngdxq_tebyms)
    TextView te_byms;
    @ViewInject(R.id.ngdxq_tesmms)
    TextView te_smms;
    @ViewInject(R.id.ngdxq_tethms)
    TextView te_thms;
    @ViewInject(R.id.ngdxq_teshoums)
    TextView te_shoums;
    @ViewInject(R.id.ngdxq_lingwc)
    LinearLayout lin_gwc;

    @ViewInject(R.id.ngdxq_tedz)
    TextView te_dz;
    @ViewInject(R.id.ngdxq_lindz)
    RelativeLayout lin_dz;

    /**
     * The specification_sel array from the last response that had specs. getguige builds the spec
     * popup from it.
     */
    JSONArray jsarr_gg;
    /**
     * Spec state shared by the buy paths. "-2" means the goods has no specs and "-1" means specs
     * exist but none is confirmed. Any other value is the comma-joined list of chosen spec ids
     * that httpPost_initgwc sends as the spec array, and an empty string is left after confirming
     * with nothing picked.
     */
    String guige = "-2";
    sp_ggada ada_spgg;
    /**
     * Spec groups shown in the open spec popup, each holding items with a selected flag.
     * Confirming, xutils_getspx and xutils_getspx1 read those flags.
     */
    List<sp_ggadadadata> list_spgg = new ArrayList<>();

    private CustomerDialog customerDialog;

    TextView im_sc;

    /**
     * gg_neame, gg_url and gg_price are the name, thumbnail URL and price text shown at the top of
     * the spec popup. The load response sets them, and the reprice calls overwrite gg_price.
     */
    String gg_neame = "";
    String gg_url = "";
    String gg_price = "";
    /**
     * 0 while the first festival tab (te_price1) is chosen and 1 for the second. The reprice calls
     * use it to choose between festival_price_now and festival_price_old.
     */
    int pos_price = 0;

    /**
     * The min_number of the last response, sent as the quantity in httpPost_initgwc. It starts at
     * "1" before any response arrives.
     */
    String minnum = "1";

    @ViewInject(R.id.ngdxq_nst)
    nsy_tiao nTiao;
    @ViewInject(R.id.ui_detail_recommend)
    nsy_tiao recommend;
    @ViewInject(R.id.ngdxq_market_price)
    TextView ngdxq_market_price;
    @ViewInject(R.id.ngdxq_time)
    LinearLayout ngdxq_time;
    @ViewInject(R.id.ngdxq_teshoumstime)
    TextView ngdxq_teshoumstime;
    @ViewInject(R.id.ngdxq_teholidayprice)
    TextView te_price1;
    @ViewInject(R.id.ngdxq_teholidayprice1)
    TextView te_price2;
    @ViewInject(R.id.ngdxq_linholidayprice)
    LinearLayout layout_holidayprice;
    @ViewInject(R.id.sp_gridv)
    MyGridView grv_list;
    private List<GoodIndex> goodListList;
    /**
     * Drop-down menu with the call, collect and share items, built once in setMenu and dismissed
     * in onPause.
     */
    private CusPopWindow popMenu;
    @ViewInject(R.id.banner_image)
    ImageView banner_image;
    /**
     * Gallery images parsed from the load response. showBanner picks a single image or the
     * carousel by its size.
     */
    private List<GoodDetail.GalleryBean> bannerList;
    /**
     * Sent as is_festival in the load URL and as festival in both cart requests, starting at "0".
     * is_festival_price1 and is_festival_price2 hold the flags of the now and old festival tabs
     * from the last response.
     */
    String is_festival_price = "0";
    String is_festival_price1 = "0";
    String is_festival_price2 = "0";

    /**
     * Mirrors is_collect of the last load response: false when it is "0".
     */
    boolean is_sc = false;
    @ViewInject(R.id.sp_terecommend)
    TextView te_recommend;
    @ViewInject(R.id.sp_terecommend1)
    TextView te_recommend1;
    @ViewInject(R.id.sp_listvrecommend)
    LinearLayout listv_recommend;
    /**
     * For each combination group, the index into its goods_list of the partner shown beside
     * goods_list[0]. Every load resets all entries to 1.
     */
    private int[] tags;
    private List<GoodDetailBean.Group> group_list;
    @ViewInject(R.id.sp_recommend_view)
    LinearLayout sp_recommend_view;
    @ViewInject(R.id.vip_card_view)
    RelativeLayout vip_card_view;
    @ViewInject(R.id.sp_tehh)
    TextView te_hhao;
    @ViewInject(R.id.sp_tehh1)
    TextView te_hhao1;
    /**
     * Loading dialog shown while a spec reprice request (xutils_getspx or xutils_getspx1) is
     * running.
     */
    Landing landing;
    @ViewInject(R.id.wde_tehykzk)
    TextView te_yhk;
    @ViewInject(R.id.wde_tehykzk1)
    TextView te_yhk1;
    @ViewInject(R.id.ngdxq_gotop)
    ImageView im_top;
    private List<ValueName> propertiesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, or the window rejects the
        // feature.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉页面标题
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_new);
        landing = new Landing(this, R.style.CustomDialog);
        activity = goods_new.this;
        // Binds every @ViewInject field, so no view field may be touched before this line.
        x.view().inject(this);
        // setview_data reads goods_id and the saved area, setviewhw creates goodLikeAdapter,
        // cartBadge and the region adapters, and setMenu creates im_sc. All of these must exist
        // before the setviewdata(0) response uses them.
        setview_data();
        setviewhw();
        setMenu();
        setviewlisten();
        setviewdata(0);
        // Bolds the first six characters of the description text, then the two numbered headings
        // found with indexOf. Each heading string is six characters long, so the range start to
        // start + 6 covers exactly that heading.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getText(R.string.good_detail_description));
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int cancelHeadingStart = spannableStringBuilder.toString().indexOf("2.订单取消");
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), cancelHeadingStart, cancelHeadingStart + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int receiptHeadingStart = spannableStringBuilder.toString().indexOf("3.关于签收");
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), receiptHeadingStart, receiptHeadingStart + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        te_shoums.setText(spannableStringBuilder);
    }

    private void setview_data() {
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Read here so that the empty check and the "zhuji" bookkeeping below can use it;
        // setviewhw reads the same extra again.
        goods_id = getIntent().getStringExtra("goods_id");

        // With no id the toast shows and the page closes two seconds later. onCreate still runs
        // its remaining steps in the meantime.
        if (TextUtils.isEmpty(goods_id)) {
            goodNotExist();
            return;
        }

        // "zhuji" holds a comma-separated list of goods ids with the newest first, and this id is
        // added once at the front.
        String zhuji = SharedPreferencesUtil.getPreference(activity, "zhuji");
        if (TextUtils.isEmpty(zhuji)) {
            SharedPreferencesUtil.setPreference(activity, "zhuji", goods_id);
        } else {
            // An id already in the list (compared as a whole id) is not added again.
            if (!("," + zhuji + ",").contains("," + goods_id + ",")) {
                // Example: zhuji "12,7" and goods_id "2" give ",12,7,", which does not contain
                // ",2,", so the stored value becomes "2,12,7".
                zhuji = goods_id + "," + zhuji;
                SharedPreferencesUtil.setPreference(activity, "zhuji", zhuji);
            }
        }

        // "xzdz" holds the area ids saved by the picker's confirm button, "gdd" the goods they
        // were saved for, and "xzdz1" the readable area text. The saved text is shown only when it
        // belongs to this goods, otherwise the label asks for an area. When no area was ever
        // saved, the default "xx" leaves te_dz with its layout text.
        if (!preferences.getString("xzdz", "xx").equals("xx")) {
            if (!preferences.getString("gdd", "id").equals(goods_id)) {
                te_dz.setText("请选择配送区域");
            } else {
                te_dz.setText(preferences.getString("xzdz1", "xx"));
            }
        }
    }

    /**
     * Tells the user the goods is unavailable and closes the page through UiHelper.finish after
     * 2000 ms. The delay leaves the toast on screen before the activity goes away.
     */
    private void goodNotExist() {
        toast("该商品不存在或已过期");
        new Handler().postDelayed(new Runnable() {//两秒后退出
            @Override
            public void run() {
                UiHelper.finish(activity);
            }
        }, 2000);
    }

    /**
     * loadType is 0 on the first load and 1 when a festival price tab reloads the page.
     * is_festival_price chooses which price set the server returns.
     */
    private void setviewdata(final int loadType) {//0成功1刷新
        // The URL carries the current is_festival_price, so a tab tap that changes the flag before
        // calling this method gets that price set back.
        String url = "https://app2.shop.example/api_mobile/goods.php?act=index&goods_id=" + goods_id + "&is_festival=" + is_festival_price;

        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a status string equal to "1" updates the page. Any other status, a
                    // failure and a cancel leave the page as it was.
                    if (jsonObject.getString("status").equals("1")) {
                        //{"status":"1","data":{"goods":{
                        //是否享受过新客优惠
                        if (jsonObject.has("new_user_discount_info")) {
                            JSONObject data = jsonObject.getJSONObject("new_user_discount_info");
                            if (TextUtils.equals(data.getString("status"), "1")) {
                                te_yhk.setVisibility(View.GONE);
                                te_yhk1.setVisibility(View.VISIBLE);
                                te_yhk1.setText("有效期：" + data.getString("effective_date"));

                            } else {
                                te_yhk.setVisibility(View.VISIBLE);
                                te_yhk1.setVisibility(View.GONE);
                            }
                        }
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject info = data.getJSONObject("goods");


                        // optString returns "" for a missing shop_price, and that case is treated
                        // the same as a goods that does not exist.
                        gg_price = info.optString("shop_price");
                        if (TextUtils.isEmpty(gg_price)) {
                            goodNotExist();
                            return;
                        }

                        //"goods_name":"","goods_thumb":"","market_price":"","min_number":""
                        //"specification_sel":[{},{}]  specification_pare,id,title
                        te_spname.setText(info.getString("goods_name"));
                        gg_neame = info.getString("goods_name");
                        gg_url = info.getString("goods_thumb");
                        // te_price shows shop_price passed through DecimalUtil._9PercentPrice.
                        // ngdxq_market_price shows shop_price through removePoint and gets a line
                        // drawn through it by setTextAddLine.
                        te_price.setText(DecimalUtil._9PercentPrice(info.getString("shop_price")));
                        ngdxq_market_price.setText(DecimalUtil.removePoint(info.getString("shop_price")));
                        TextViewUtils.setTextAddLine(ngdxq_market_price);
                        minnum = info.getString("min_number");
                        JSONArray array = info.getJSONArray("specification_sel");
                        // A non-empty specification_sel marks the goods as having specs: guige
                        // becomes "-1" and the array is kept for getguige. gg_pos is created only
                        // while null, all zero, so earlier picks are kept on reload.
                        if (array.length() >= 1) {
                            guige = "-1";
                            jsarr_gg = array;
                            if (gg_pos == null) {
                                gg_pos = new int[array.length()];
                                Arrays.fill(gg_pos, 0);
                            }
                        } else {
                            guige = "-2";
                        }
                        // Sets the icon of the collect menu item, which setMenu created before
                        // this request was sent.
                        if (info.getString("is_collect").equals("0")) {
                            TextViewUtils.setImage(activity, im_sc, R.mipmap.ic_detail_uncollect, 1, DensityUtil.dip2px(10));
                            is_sc = false;
                        } else {
                            TextViewUtils.setImage(activity, im_sc, R.mipmap.ic_detail_collect, 1, DensityUtil.dip2px(10));
                            is_sc = true;
                        }

                        // Each optional note is shown with a leading "*" only when the server
                        // sends non-empty text, and hidden otherwise, so a reload also clears a
                        // note that disappeared.
                        if(info.getString("delivery_date_tip").length() >= 1){
                            ngdxq_teds.setVisibility(View.VISIBLE);
                            ngdxq_teds.setText("*" + info.getString("delivery_date_tip"));
                        }else{
                            ngdxq_teds.setVisibility(View.GONE);
                        }

                        if (info.getString("special_description").length() >= 1) {
                            te_ts1.setVisibility(View.VISIBLE);
                            te_ts1.setText("*" + info.getString("special_description"));
                        } else {
                            te_ts1.setVisibility(View.GONE);
                        }

                        if (TextUtils.isEmpty(info.getString("flower_mean"))) {
                            te_tjly.setVisibility(View.GONE);
                        } else {
                            te_tjly.setVisibility(View.VISIBLE);
                            te_tjly.setText(info.getString("flower_mean"));
                        }
                        //{"gallery":[{},{}] img_url,thumb_url
                        Gson gson = new Gson();
                        // Gson turns the gallery string into bannerList. showBanner then uses
                        // goods_thumb when the list is empty, one ImageView for a single image,
                        // and the carousel for two or more.
                        bannerList = gson.fromJson(info.getString("gallery"), new TypeToken<List<GoodDetail.GalleryBean>>() {
                        }.getType());
                        showBanner();
                        String descHtml = info.getString("goods_desc");//html
                        setviewweb(descHtml);

                        //"goods_like_list":[] goods_id,goods_name,thumb_url,shop_price
                        goodListList = gson.fromJson(info.getString("goods_like_list"), new TypeToken<List<GoodIndex>>() {
                        }.getType());
                        // The like list may contain the goods being viewed. The first entry with
                        // the same id is removed, and the break right after remove keeps the loop
                        // from reading shifted indices.
                        if (!StringUtil.listIsEmpty(goodListList)) {
                            recommend.setVisibility(View.VISIBLE);
                            for (int i = 0; i < goodListList.size(); i++) {
                                if (TextUtils.equals(goods_id, goodListList.get(i).getGoods_id())) {
                                    goodListList.remove(i);
                                    break;
                                }
                            }
                            goodLikeAdapter.refresh(goodListList);
                        } else {
                            recommend.setVisibility(View.GONE);
                        }
                        //"properties":{"1":[{},{}] properties[],name,value
                        JSONObject properties = info.getJSONObject("properties");
                        Log.i(TAG, "onResponse: " + info.toString());
                        // Clearing first keeps a festival reload from adding a second copy of
                        // every row.
                        lin_ggx.removeAllViews();
                        Iterator<?> iterator = properties.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();

                            JSONObject propertyGroup = null;
                            propertyGroup = properties.getJSONObject(key);
                            Iterator<?> iterator2 = propertyGroup.keys();
                            while (iterator2.hasNext()) {
                                String key2 = (String) iterator2.next();
                                JSONObject property = propertyGroup.getJSONObject(key2);
                                LinearLayout lin = new LinearLayout(goods_new.this);
                                lin.setOrientation(LinearLayout.HORIZONTAL);
                                int screenwidth = getResources().getDisplayMetrics().widthPixels;
                                ViewUtils.setviewhw_lin(lin, screenwidth, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);
                                TextView nameView = new TextView(goods_new.this);
                                TextView valueView = new TextView(goods_new.this);
                                valueView.setLineSpacing(7, 1);
                                nameView.setTextColor(Color.parseColor("#999999"));
                                valueView.setTextColor(Color.parseColor("#666666"));
                                nameView.setTextSize(12);
                                valueView.setTextSize(12);
                                // Margins scale from a 375-wide design. On a 1080 px wide screen,
                                // smallMargin is (int) 28.8 = 28, largeMargin is (int) 40.32 = 40,
                                // and the name's extra margin argument is (int) 34.56 = 34.
                                int smallMargin = (int) (screenwidth * 10 / 375.0);
                                int largeMargin = (int) (screenwidth * 14 / 375.0);
                                ViewUtils.setviewhw_lin(nameView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, (int) (screenwidth * 12 / 375.0), smallMargin, largeMargin, smallMargin);
                                ViewUtils.setviewhw_lin(valueView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, smallMargin, largeMargin, smallMargin);
                                nameView.setText(property.getString("name"));
                                Log.i(TAG, "onResponse: " + property.getString("name"));
                                valueView.setText(property.getString("value"));
                                lin.addView(nameView);
                                lin.addView(valueView);
                                lin_ggx.addView(lin);
                            }
                        }
                        te_hhao1.setText(info.getString("goods_sn"));

                        //组合推荐 group_title
                        data = jsonObject.getJSONObject("data");
                        group_list = gson.fromJson(data.getString("group_list"), new TypeToken<List<GoodDetailBean.Group>>() {
                        }.getType());
                        if (StringUtil.listIsEmpty(group_list)) {
                            sp_recommend_view.setVisibility(View.GONE);
                            listv_recommend.removeAllViews();

                        } else {
                            sp_recommend_view.setVisibility(View.VISIBLE);
                            tags = new int[group_list.size()];
                            for (int i = 0; i < group_list.size(); i++) {
                                tags[i] = 1;
                            }
                            // With an empty group_title the fixed heading and subtitle are used,
                            // otherwise the server title and both subtitles joined without a
                            // separator.
                            if (TextUtils.isEmpty(data.getString("group_title"))) {
                                te_recommend.setText("组合推荐");
                                te_recommend1.setText("98%的女性更期待收到以下组合哦！");
                            } else {
                                te_recommend.setText(data.getString("group_title"));
                                te_recommend1.setText(data.getString("group_subtitle1") + data.getString("group_subtitle2"));
                            }
                            drawGroupRecommend();
                        }

                        //节日价格
                        //festival_open:true 节日打开,节日关闭false
                        //festival_price_info": {
                        //    "festival_open": "false",
                        //    "festival_price_now": {
                        //      "title": "216",
                        //      "price": "216",
                        //      is_festival_price 是否节日价格 1是 0否
                        //    },
                        //    "festival_price_old": {
                        //      "title": "216",
                        //      "price": "216",
                        //      "is_festival_price": 0
                        //    },
                        JSONObject festivalPriceInfo = info.getJSONObject("festival_price_info");
                        // With festival pricing on, two selectable price tabs replace the single
                        // price. Each tab remembers its own is_festival_price flag so a tap can
                        // reload with that flag; the flag sent is that of the selected tab.
                        if (festivalPriceInfo.getString("festival_open").equals("true")) {
                            te_price.setVisibility(View.GONE);
                            layout_holidayprice.setVisibility(View.VISIBLE);
                            JSONObject priceNow = festivalPriceInfo.getJSONObject("festival_price_now");
                            is_festival_price1 = priceNow.getString("is_festival_price");
                            te_price1.setText(priceNow.getString("title") + ":￥" + priceNow.getString("price"));

                            JSONObject priceOld = festivalPriceInfo.getJSONObject("festival_price_old");
                            is_festival_price2 = priceOld.getString("is_festival_price");
                            te_price2.setText(priceOld.getString("title") + ":￥" + priceOld.getString("price"));
                            // The flag is taken from the tab that is selected now. setviewhw
                            // selects te_price1 at start, so after the first load the "now" flag
                            // is used, even though that first request itself carried "0".
                            is_festival_price = te_price1.isSelected() ? is_festival_price1 : is_festival_price2;
                        } else {
                            te_price.setVisibility(View.VISIBLE);
                            layout_holidayprice.setVisibility(View.GONE);
                        }


                        // Only a tab reload (loadType 1) for goods with specs reprices the spec choice.
                        // Because the response has just reset guige to "-1", xutils_getspx1
                        // rebuilds it from list_spgg.
                        if (loadType == 1) {
                            if (!guige.equals("-2")) {
                                xutils_getspx1(goods_id);
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {

            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }
        });
    }

    private void setviewlisten() {
        // Each collapsible section works the same way: the row's selected state records whether
        // its text is open. Closing plays onc2 and hides the text 400 ms later so the animation
        // can finish. Opening makes the text visible first, since an animation on a GONE view is
        // not seen, and then plays onc1.
        lin_ys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lin_ys.isSelected()) {
                    te_ysms.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.onc2));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            te_ysms.setVisibility(View.GONE);
                        }
                    }, 400);
                    lin_ys.setSelected(false);
                } else {
                    te_ysms.setVisibility(View.VISIBLE);
                    te_ysms.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.onc1));
                    lin_ys.setSelected(true);
                }
            }
        });
        // Same open and close toggle for the te_byms text.
        lin_by.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lin_by.isSelected()) {
                    te_byms.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.onc2));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            te_byms.setVisibility(View.GONE);
                        }
                    }, 400);
                    lin_by.setSelected(false);
                } else {
                    te_byms.setVisibility(View.VISIBLE);
                    te_byms.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.onc1));
                    lin_by.setSelected(true);
                }
            }
        });
        // Same open and close toggle for the te_smms text.
        lin_sm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lin_sm.isSelected()) {
                    te_smms.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.onc2));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            te_smms.setVisibility(View.GONE);
                        }
                    }, 400);
                    lin_sm.setSelected(false);
                } else {
                    te_smms.setVisibility(View.VISIBLE);
                    te_smms.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.onc1));
                    lin_sm.setSelected(true);
                }
            }
        });
        // Same open and close toggle for the te_thms text.
        lin_th.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lin_th.isSelected()) {
                    te_thms.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.onc2));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            te_thms.setVisibility(View.GONE);
                        }
                    }, 400);
                    lin_th.setSelected(false);
                } else {
                    te_thms.setVisibility(View.VISIBLE);
                    te_thms.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.onc1));
                    lin_th.setSelected(true);
                }
            }
        });
        // Same toggle for te_shoums, whose bolded text was set in onCreate.
        lin_shou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lin_shou.isSelected()) {
                    te_shoums.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.onc2));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            te_shoums.setVisibility(View.GONE);
                        }
                    }, 400);
                    lin_shou.setSelected(false);
                } else {
                    te_shoums.setVisibility(View.VISIBLE);
                    te_shoums.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.onc1));
                    lin_shou.setSelected(true);
                }
            }
        });
        // Same toggle for the ngdxq_teshoumstime text.
        ngdxq_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ngdxq_time.isSelected()) {
                    ngdxq_teshoumstime.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.onc2));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ngdxq_teshoumstime.setVisibility(View.GONE);
                        }
                    }, 400);
                    ngdxq_time.setSelected(false);
                } else {
                    ngdxq_teshoumstime.setVisibility(View.VISIBLE);
                    ngdxq_teshoumstime.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.onc1));
                    ngdxq_time.setSelected(true);
                }
            }
        });

        // Starts a level 1 request with afterConfirm 0. The province response opens the picker,
        // and confirming there only saves the area without touching the cart.
        lin_dz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //加载省份列表
                Http_Postarea1("0", "0", 1, 0);
            }
        });
        im_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scr_v.scrollTo(0, 0);
                im_top.setVisibility(View.GONE);
            }
        });
        // After the finger lifts, a message is posted every 5 ms that compares the scroll position
        // with the previous reading. It keeps polling while the position changes and stops once
        // two readings match, which means the fling has ended.
        scr_v.setOnTouchListener(new View.OnTouchListener() {
            private int lastY = 0;
            private int touchEventId = -9983761;

            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scroller = (View) msg.obj;
                    // Example: readings 300, 700, 1250 and 1250 poll four times and then stop.
                    // Because lastY is 1250, which is at least 1200, the back-to-top button
                    // becomes visible.
                    if (msg.what == touchEventId) {
                        if (lastY == scroller.getScrollY()) {
                            handleStop(scroller);
                        } else {
                            handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 5);
                            lastY = scroller.getScrollY();
                        }
                        if (lastY >= 1200) {
                            im_top.setVisibility(View.VISIBLE);
                        } else {
                            im_top.setVisibility(View.GONE);
                        }
                    }
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                }
                // Returning false leaves the touch to the ScrollView, so scrolling itself is
                // unaffected.
                return false;
            }

            private void handleStop(Object object) {

            }
        });
        // Opens the cart screen. The badge is refreshed by onResume when the user comes back.
        lin_gwc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, ShopCatActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        te_yhk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The discount card is requested only for logged-in users who are not yet marked
                // with "1" in the "vip" preference, which a successful claim writes.
                String discount = SharedPreferencesUtil.getPreference(activity, "vip");//是否是新用户
                if (isLogin()) {
                    if (!TextUtils.equals(discount, "1")) {
                        getzkka();
                    }
                } else {
                    UiHelper.toLogin(activity);
                }

            }
        });
        // Tapping the tab that is not selected stores its flag and pos_price, swaps the selection
        // and reloads with loadType 1. Tapping the tab that is already selected does nothing,
        // which avoids a useless reload.
        te_price1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!te_price1.isSelected()) {
                    is_festival_price = is_festival_price1;
                    pos_price = 0;
                    te_price1.setSelected(true);
                    te_price2.setSelected(false);
                    setviewdata(1);
                }
            }
        });
        te_price2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!te_price2.isSelected()) {
                    pos_price = 1;
                    is_festival_price = is_festival_price2;
                    te_price2.setSelected(true);
                    te_price1.setSelected(false);
                    setviewdata(1);
                }
            }
        });
    }

    ;

    /**
     * Dispatches clicks by view id. ngdxq_teinit passes 0 (add to cart) and ngdxq_tegoumai1 passes
     * 1 (direct buy). For goods without specs the request goes out at once, otherwise the spec
     * popup opens so that guige can be set first.
     */
    public void onDetailClick(View view) {
        switch (view.getId()) {
            case R.id.ngdxq_teinit:
                if (guige.equals("-2")) {
                    httpPost_initgwc(goods_id, 0);
                } else {
                    getguige(jsarr_gg, 0);
                }
                break;
            case R.id.ngdxq_tegoumai1:
                if (guige.equals("-2")) {
                    httpPost_initgwc(goods_id, 1);
                } else {
                    getguige(jsarr_gg, 1);
                }
                break;
            case R.id.ngdxq_imkf:
                finish();
                break;
            case R.id.ic_detail_more:
                // The isShowing check keeps a second tap from showing the menu again. It appears
                // under re_top, moved 10 dp left and up, aligned to the end.
                if (!popMenu.isShowing()) {
                    popMenu.showAsDropDown(re_top, -DensityUtil.dip2px(10), -DensityUtil.dip2px(10), Gravity.END);
                }
                break;
            case R.id.ic_detail_service:
                //客服
                UiHelper.toChat();
                break;
            default:
                break;
        }
    }

    public void setMenu() {
        // Builds the menu popup once, 120 dp wide. im_sc is kept in a field because both the load
        // response and xutils_getsc change its icon later.
        View pop_menu_view = LayoutInflater.from(this).inflate(R.layout.pop_good_detail_menu, null);
        popMenu = new CusPopWindow.PopupWindowBuilder(this)
                .setView(pop_menu_view)
                .size(DensityUtil.dip2px(120), WindowManager.LayoutParams.WRAP_CONTENT)
                .enableBackgroundDark(true)
                .create();
        pop_menu_view.findViewById(R.id.item_menu_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiHelper.callPhone(activity);
            }
        });
        im_sc = pop_menu_view.findViewById(R.id.item_menu_collection);
        im_sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collecting needs a logged-in user, otherwise the login screen opens instead.
                if (isLogin()) {
                    xutils_getsc(goods_id);
                } else {
                    UiHelper.toLogin(activity);
                }
            }
        });
        pop_menu_view.findViewById(R.id.item_menu_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void showBanner() {
        // Called from a network callback, which can arrive after the activity is gone, so image
        // loading is skipped then.
        if (isDestroyed()) {
            return;
        }
        if (StringUtil.listIsEmpty(bannerList)) {
            banner_image.setVisibility(View.VISIBLE);
            ImageUtils.setImage(activity,gg_url,banner_image);
            banner_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bannerClick(0);
                }
            });
        }else if (bannerList.size() == 1){
            banner_image.setVisibility(View.VISIBLE);
            ImageUtils.setImage(activity,bannerList.get(0).getImg_url(),banner_image);
            banner_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bannerClick(0);
                }
            });
        }else{
            initialize();
        }
    }

    /**
     * The carousel list built in initialize has a copy of the last image in front, so carousel
     * position 1 is real image 0. Example: gallery A, B, C becomes C, A, B, C, A, and tapping A at
     * position 1 opens bannerClick(0).
     */
    private CycleViewPager1.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager1.ImageCycleViewListener() {

        @Override
        public void onImageClick(int position, View v) {
            if (cycleViewPager.isCycle()) {
                bannerClick(position - 1);
            }
        }

    };

    /**
     * Only reached with two or more gallery images. It wraps the list with the last image in front
     * and the first image at the end, which the click listener above relies on.
     */
    private void initialize() {
        if (isDestroyed()) {
            return;
        }
        cycleViewPager = (CycleViewPager1) getFragmentManager().findFragmentById(R.id.ngdxq_viewpagerlunbos);
        List<String> list = new ArrayList<>();
        list.add(bannerList.get(bannerList.size()-1).getImg_url());
        for (int i = 0; i < bannerList.size(); i++) {
            list.add(bannerList.get(i).getImg_url());
        }
        list.add(bannerList.get(0).getImg_url());
        // The list is built first, but nothing is passed on if the layout has no carousel
        // fragment.
        if (cycleViewPager == null) {//防止崩溃
            return;
        }
        cycleViewPager.setCycle(true);
        cycleViewPager.setData(list, mAdCycleViewListener);
        cycleViewPager.setWheel(true);
        cycleViewPager.setTime(4000);
        cycleViewPager.setIndicatorCenter();
    }

    /**
     * Opens check_pic with pos and the image URLs joined by commas. Example: images a and b give
     * "a,b," and the trailing comma is cut to "a,b". With no gallery, goods_thumb alone is sent.
     */
    private void bannerClick(int pos) {
        String urls = "";
        if (StringUtil.listIsEmpty(bannerList)) {
            urls = gg_url+",";
        } else {
            for (int i = 0; i < bannerList.size(); i++) {
                urls += bannerList.get(i).getImg_url() + ",";
            }
        }
        urls = urls.substring(0, urls.length() - 1);
        Intent intent = new Intent();
        intent.setClass(activity, check_pic.class);
        intent.putExtra("pos", pos + "");
        intent.putExtra("urls", urls);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Shows the goods_desc HTML fragment with a null base URL. The prepended style makes every
     * image full width with no gaps and removes paragraph margins, and single-column layout keeps
     * the text within the screen width.
     */
    private void setviewweb(String html) {
        wb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        WebSettings settings = wb.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        wb.getSettings().setDomStorageEnabled(true);
        wb.getSettings().setJavaScriptEnabled(true);
        wb.getSettings().setBlockNetworkImage(false);//解决图片不显示
        wb.setVerticalScrollBarEnabled(false); //垂直不显示
        wb.setHorizontalScrollBarEnabled(false);//不显示水平滚动条
        wb.getSettings().setLoadWithOverviewMode(true);//根据内容获取到屏幕
        wb.loadDataWithBaseURL(null, "<style type=\"text/css\"> img{ width: 100%; height: auto; display: block; padding:0;margin:0;} p{padding:0;margin:0;} </style> " + html, "text/html", "UTF-8", null);
    }

    /**
     * One-time layout setup. It has to run before setviewdata, because that response uses
     * goodLikeAdapter, cartBadge and the address adapters created here.
     */
    private void setviewhw() {
        // Sets the starting state of the discount card: logged-in users see the claim button
        // te_yhk, others see te_yhk1. The load response may change this again.
        if (App.getInstance().isLogin()) {
            te_yhk.setVisibility(View.VISIBLE);
            te_yhk1.setVisibility(View.GONE);
        } else {
            te_yhk.setVisibility(View.GONE);
            te_yhk1.setVisibility(View.VISIBLE);
        }
        re_fragment.setFocusable(true);
        re_fragment.setFocusableInTouchMode(true);
        // Selecting te_price1 at start matches pos_price 0, so both mean the "now" festival price
        // until a tab is tapped.
        te_price1.setSelected(true);
        nTiao.settext("推荐理由", "Style notes", 2);
        nTiao.settextsize(20, 15);
        nTiao.settextbolod();
        recommend.settext("热卖推荐", "Recommended sale", 2);
        recommend.settextsize(20, 15);
        recommend.settextbolod();
        goods_id = getIntent().getStringExtra("goods_id");
        // The adapter starts with a null list, and the load response later passes the real list
        // through refresh.
        goodLikeAdapter = new GoodLikeAdapter(goodListList, activity);
        grv_list.setAdapter(goodLikeAdapter);

        cartBadge = new BadgeView(activity);
        cartBadge.setTargetView(im_gwc);
        cartBadge.setBadgeCount(0);
        cartBadge.setTextSize(8);
        cartBadge.setBackground(10, Color.parseColor("#9b7338"));
        ada_shen = new gdnew_dzada(activity, list_shen);
        ada_shi = new gdnew_dzada(activity, list_shi);
        ada_qu = new gdnew_dzada(activity, list_qu);
        // Makes the banner area a square as wide as the screen.
        int screenwidth = getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenwidth, screenwidth);
        re_fragment.setLayoutParams(layoutParams);

        // Uses the same 375-based margin scaling as the property rows, so the goods number lines
        // up with them.
        int smallMargin = (int) (screenwidth * 10 / 375.0);
        int largeMargin = (int) (screenwidth * 14 / 375.0);
        ViewUtils.setviewhw_lin(te_hhao, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, (int) (screenwidth * 12 / 375.0), smallMargin, largeMargin, smallMargin);
        ViewUtils.setviewhw_lin(te_hhao1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, smallMargin, largeMargin, smallMargin);

        // Gives the VIP card a height of 279/750 of the screen width, for example (int) 401.76 =
        // 401 px on a 1080 px screen.
        ViewUtils.setviewhw_lin(vip_card_view, screenwidth, (int) (screenwidth * 279 / 750.0), 0, DensityUtil.dip2px(20), 0, 0);
    }

    /**
     * Opens the three-level area picker (province, city, district) as a bottom popup. afterConfirm says what
     * happens after confirming: 1 adds to the cart, 2 buys, and any other value only saves the
     * area.
     */
    public void adddz_dialog1(final int afterConfirm) {//选择地址
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final int screenWidth = dm.widthPixels;
        final int screenHeight = dm.heightPixels;

        LayoutInflater factory = LayoutInflater.from(activity);
        View textEntryView = factory.inflate(R.layout.spxq_adddizi, null);
        // The grids are inflated again on every open, but the adapters are reused, so the region
        // lists keep their objects between opens.
        gd_shen = textEntryView.findViewById(R.id.add_grid1);
        gd_shi = textEntryView.findViewById(R.id.add_grid2);
        gd_qu = textEntryView.findViewById(R.id.add_grid3);
        //取消gridview默认黄色背景
        gd_shen.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gd_shi.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gd_qu.setSelector(new ColorDrawable(Color.TRANSPARENT));
        te_ok = textEntryView.findViewById(R.id.adddz_teok);
        te_shen = textEntryView.findViewById(R.id.adddz_teshen);
        te_shi = textEntryView.findViewById(R.id.adddz_teshi);
        te_qu = textEntryView.findViewById(R.id.adddz_tequ);
        gd_shen.setAdapter(ada_shen);
        gd_shi.setAdapter(ada_shi);
        gd_qu.setAdapter(ada_qu);
        gd_shen.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击省
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the tapped province keeps its selected flag, which the confirm button reads
                // later. ssq1 restarts as the province name plus a space, and shen_id is kept for
                // the later district request.
                for (int j = 0; j < list_shen.size(); j++) {
                    if (j == position) {
                        list_shen.get(j).setT_selsec(true);
                        ssq1 = list_shen.get(j).getText() + " ";
                        shen_id = list_shen.get(j).getId();
                    } else {
                        list_shen.get(j).setT_selsec(false);
                    }
                }
                ada_shen.notifyDataSetChanged();//刷新省

                te_shen.setText(list_shen.get(position).getText());//选中省

                te_shi.setVisibility(View.VISIBLE);
                te_shi.setText("请选择");
                // The level 2 response fills list_shi and swaps the visible grid to cities.
                Http_Postarea1(list_shen.get(position).getId(), "0", 2, afterConfirm);
            }
        });
        gd_shi.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击城市
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int j = 0; j < list_shi.size(); j++) {
                    if (j == position) {
                        list_shi.get(j).setT_selsec(true);
                        // The city text is built from the province label plus the tapped city, and
                        // both get a trailing space.
                        ssq1 = te_shen.getText() + " " + list_shi.get(j).getText() + " ";
                    } else {
                        list_shi.get(j).setT_selsec(false);
                    }
                }
                ada_shi.notifyDataSetChanged();//刷新市

                te_qu.setVisibility(View.VISIBLE);
                te_qu.setText("请选择");
                te_shi.setText(list_shi.get(position).getText());//选中市

                // Passes the stored shen_id together with the tapped city id, and the level 3
                // response switches to the district grid.
                Http_Postarea1(shen_id, list_shi.get(position).getId(), 3, afterConfirm);
            }
        });
        gd_qu.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击区
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int j = 0; j < list_qu.size(); j++) {
                    if (j == position) {
                        list_qu.get(j).setT_selsec(true);
                        ssq1 = te_shen.getText() + " " + te_shi.getText() + " " + list_qu.get(j).getText() + " ";
                    } else {
                        list_qu.get(j).setT_selsec(false);
                    }
                }
                ada_qu.notifyDataSetChanged();//刷新区
                te_qu.setText(list_qu.get(position).getText());
                // The confirm button is shown only after a district is picked, so all three levels
                // have a choice by then.
                te_ok.setVisibility(View.VISIBLE);
            }
        });
        // Tapping a level label goes back to that level. That label and the deeper ones return to
        // the prompt, and confirm hides until a district is picked again.
        te_shen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                te_shi.setText("请选择");
                te_qu.setText("请选择");
                te_shen.setText("请选择");
                te_ok.setVisibility(View.GONE);
                te_qu.setVisibility(View.GONE);
                te_shi.setVisibility(View.GONE);
                gd_shi.setVisibility(View.GONE);
                gd_shen.setVisibility(View.VISIBLE);
                gd_qu.setVisibility(View.GONE);
            }
        });
        te_shi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                te_qu.setText("请选择");
                te_shi.setText("请选择");
                te_ok.setVisibility(View.GONE);
                te_qu.setVisibility(View.GONE);
                gd_qu.setVisibility(View.GONE);
                gd_shen.setVisibility(View.GONE);
                gd_shi.setVisibility(View.VISIBLE);
            }
        });
        te_qu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                te_qu.setText("请选择");
                te_ok.setVisibility(View.GONE);
                gd_qu.setVisibility(View.VISIBLE);
                gd_shen.setVisibility(View.GONE);
                gd_shi.setVisibility(View.GONE);
            }

        });
        te_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //selsec  true更选
                if (te_shen.getText().equals("请选择") || te_shi.getText().equals("请选择") || te_qu.getText().equals("请选择")) {
                    return;
                }
                toast(ssq1);
                editor = preferences.edit();

                String areaIds = "";
                // Builds "provinceId,cityId,districtId" from the selected flags, for example
                // "1,2,3". The province loop assigns rather than appends, so the string starts
                // fresh on each confirm.
                for (int i1 = 0; i1 < list_shen.size(); i1++) {
                    if (list_shen.get(i1).isT_selsec()) {
                        areaIds = list_shen.get(i1).getId() + ",";
                    }
                }
                for (int i2 = 0; i2 < list_shi.size(); i2++) {
                    if (list_shi.get(i2).isT_selsec()) {
                        areaIds += list_shi.get(i2).getId() + ",";
                    }
                }
                for (int i3 = 0; i3 < list_qu.size(); i3++) {
                    if (list_qu.get(i3).isT_selsec()) {
                        areaIds += list_qu.get(i3).getId();
                    }
                }
                // commit writes synchronously, so setview_data finds these values at the next page
                // open, and "gdd" ties them to this goods.
                editor.putString("xzdz", areaIds);
                editor.putString("gdd", goods_id);
                editor.putString("xzdz1", ssq1);
                editor.commit();
                te_dz.setText(ssq1);
                window.dismiss();
                // afterConfirm 1 adds to the cart and 2 buys directly. The value 0, passed from
                // the address row, only saves.
                if (afterConfirm == 1) {//加入购物车
                    httpPost_initgwc(goods_id, 0);
                } else if (afterConfirm == 2) {//购买
                    httpPost_initgwc(goods_id, 1);
                }

            }
        });
        int width = screenWidth;
        // The popup height is 700/750 of the screen width, for example 1008 px on a 1080 px
        // screen.
        int height = (int) (width * 700 / 750.0);
        window = new PopupWindow(textEntryView, width, height);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dims the activity to 60 percent while the popup is open, and the dismiss listener below
        // puts it back to 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);

        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.bsbj));//设置边界
        window.setClippingEnabled(false);
        window.getBackground().setAlpha(200);
        window.setAnimationStyle(android.R.style.Animation_Dialog);
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.setTouchable(true);
        // From Android N on, the popup is placed at y = screen height minus popup height from the
        // top of the decor view, so it sits at the bottom. Older versions anchor it with bottom
        // gravity instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] local = new int[2];
            te_dz.getLocationInWindow(local);
            window.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, screenHeight - width * 700 / 750);
            window.update();
        } else {
            window.showAtLocation(te_spname, Gravity.BOTTOM, 0, 0);
            window.update();
        }
        window.update();
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Backing lists of the three region adapters. They are emptied and refilled in place so the
     * adapters keep seeing the same list objects.
     */
    List<gdnew_dzadadata> list_shen = new ArrayList<>();
    List<gdnew_dzadadata> list_shi = new ArrayList<>();
    List<gdnew_dzadadata> list_qu = new ArrayList<>();
    /**
     * Readable text of the area picked so far, with each part followed by a space. Confirm saves
     * it as "xzdz1".
     */
    String ssq1 = "";
    /**
     * Province id remembered from the last province tap and sent with the city id when districts
     * are requested.
     */
    String shen_id = "0";

    /**
     * Loads one level of regions. level 1 loads provinces and then opens the picker, level 2 loads the
     * cities of provinceId, and level 3 loads the districts of cityId. afterConfirm is passed on to the picker
     * unchanged.
     */
    private void Http_Postarea1(final String provinceId, String cityId, final int level, final int afterConfirm) {//多返回
        Map<String, String> map = new HashMap<>();
        map.put("act", "get_region_list");
        map.put("goods_id", goods_id);
        map.put("province_id", provinceId);
        map.put("city_id", cityId);
        Xutils_Get_Post.getInstance().post("https://app2.shop.example/api_mobile/goods.php", map, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Here status is compared as an int, unlike the load request, which compares
                    // the string "1". Any other status, a failure and a cancel change nothing.
                    if (jsonObject.getInt("status") == 1) {
                        switch (level) {
                            case 1:
                                //{"status":1,"data":{"province_list":[{"region_id":"1","parent_id":"0","region_name":"北京","region_type":"1","agency_id":"0"}], update_time
                                list_shen.removeAll(list_shen);
                                JSONArray jsonArray_shen = jsonObject.getJSONObject("data").getJSONArray("province_list");
                                for (int i = 0; i < jsonArray_shen.length(); i++) {
                                    JSONObject region = jsonArray_shen.getJSONObject(i);
                                    list_shen.add(new gdnew_dzadadata(region.getString("region_id"), region.getString("region_name"), false));
                                }
                                // Opening the picker only after the provinces arrive means its
                                // first grid is never empty because of a pending request.
                                adddz_dialog1(afterConfirm);
                                break;
                            case 2:
                                //{"status":1,"data":{"city_list":[{"region_id":"1","parent_id":"0","region_name":"北京","region_type":"1","agency_id":"0"}], update_time
                                JSONArray jsonArray_shi = jsonObject.getJSONObject("data").getJSONArray("city_list");
                                list_shi.removeAll(list_shi);
                                for (int i = 0; i < jsonArray_shi.length(); i++) {
                                    JSONObject region = jsonArray_shi.getJSONObject(i);
                                    list_shi.add(new gdnew_dzadadata(region.getString("region_id"), region.getString("region_name"), false));
                                }
                                // Both the city and district cases show only their own grid and
                                // notify its adapter, because the lists were changed in place.
                                gd_shen.setVisibility(View.GONE);
                                gd_shi.setVisibility(View.VISIBLE);
                                gd_qu.setVisibility(View.GONE);
                                ada_shi.notifyDataSetChanged();
                                break;
                            case 3:
                                //{"status":1,"data":{"district_list":[{"region_id":"1","parent_id":"0","region_name":"北京","region_type":"1","agency_id":"0"}], update_time
                                JSONArray jsonArray_qu = jsonObject.getJSONObject("data").getJSONArray("district_list");
                                list_qu.removeAll(list_qu);
                                for (int i = 0; i < jsonArray_qu.length(); i++) {
                                    JSONObject region = jsonArray_qu.getJSONObject(i);
                                    list_qu.add(new gdnew_dzadadata(region.getString("region_id"), region.getString("region_name"), false));
                                }
                                gd_shen.setVisibility(View.GONE);
                                gd_shi.setVisibility(View.GONE);
                                gd_qu.setVisibility(View.VISIBLE);
                                ada_qu.notifyDataSetChanged();
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {

            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }
        });
    }

    /**
     * Asks for the cart contents and sets the badge from cart_goods_num. A status other than "1"
     * shows the server message.
     */
    private void getShopCartCount() {
        RequestParams params = new RequestParams("https://app2.shop.example/api_mobile/flow.php?act=cart");
        params.addHeader("head", "android");
        Xutils_Get_Post.getInstance().get("https://app2.shop.example/api_mobile/flow.php?act=cart", new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        cartBadge.setBadgeCount(Integer.valueOf(data.getString("cart_goods_num")));
                    } else {
                        toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {

            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }
        });
    }

    int numb_gwc = 0;

    /**
     * Sends one goods item as a JSON string in the "goods" field. directBuy 1 means buy directly and go
     * to the order page, and directBuy 0 means add to the cart and update the badge.
     */
    public void httpPost_initgwc(final String goodds, final int directBuy) {//加入购物车
        /*
    传的参数 [{"goods_id":"27",
            "number":2,
            "spec":["12"]},
            {"goods_id":"28"
            "number":2,
            "spec":["13"]}
            "is_direct_buy":是否直接购买 0不是 1是]
         */
        JSONObject goods_gwc = new JSONObject();
        try {
            goods_gwc.put("goods_id", goodds);
            goods_gwc.put("number", minnum);
            goods_gwc.put("festival", is_festival_price);
            goods_gwc.put("is_direct_buy", directBuy + "");
            if (guige.equals("-2")) {
                goods_gwc.put("spec", new JSONArray());
            } else {
                goods_gwc.put("spec", new JSONArray(guige.split(",")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        // The goods object travels as one JSON string in the "goods" form field, next to
        // act=add_to_cart.
        map.put("goods", goods_gwc.toString());//传数组
        map.put("act", "add_to_cart");
        Log.i("httpPost_initgwc", "httpPost_initgwc: " + new Gson().toJson(map));
        Xutils_Get_Post.getInstance().post("https://app2.shop.example/api_mobile/flow.php", map, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 1) {
                        // For a direct buy, the login check happens only after the server has
                        // accepted the goods. A logged-in user goes to PayActivity with
                        // from_direct_buy "1".
                        if (directBuy == 1) {
                            if (!isLogin()) {
                                UiHelper.toLogin(activity);
                            } else {
                                Intent intent = new Intent(activity, PayActivity.class);
                                intent.putExtra("from_direct_buy", "1");
                                startActivity(intent);
                                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            }
                        } else {
                            // For a cart add, the badge takes goods_number from the response.
                            JSONObject data = jsonObject.getJSONObject("data");
                            numb_gwc = Integer.valueOf(data.getString("goods_number"));
                            cartBadge.setBadgeCount(numb_gwc);
                            toast("加入购物车成功");
                        }
                    } else {
                        String msg = jsonObject.getString("msg");
                        // An empty server message falls back to a fixed failure text.
                        if (TextUtils.isEmpty(msg)) {
                            msg = "加入购物车失败";
                        }
                        toast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {

            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }
        });
    }

    /**
     * Sends the collect request. Status "1" switches the menu icon to collected. Any other status
     * shows a fixed toast, and the icon also switches when the message contains the matched
     * substring.
     */
    private void xutils_getsc(String goodds) {//收藏
        String urls = "https://app2.shop.example/api_mobile/user.php?act=collect&goods_id=" + goodds;
        Xutils_Get_Post.getInstance().get(urls, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        TextViewUtils.setImage(activity, im_sc, R.mipmap.ic_detail_collect, 1, DensityUtil.dip2px(10));
                        toast("收藏成功");
                    } else {//{"status":0,"msg":"该收藏已经存在"}
                        String msg = jsonObject.getString("msg");
                        toast("已收藏");
                        if (msg.contains("已经存在")) {//已经收藏过  改为true
                            TextViewUtils.setImage(activity, im_sc, R.mipmap.ic_detail_collect, 1, DensityUtil.dip2px(10));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }
        });
    }
    /**
     * Called by sp_ggada through the xxshua interface. It reprices the picks now in list_spgg.
     */
    @Override
    public void shuaxin() {
        xutils_getspx(goods_id);
    }

    /**
     * Shows the spec picker, which takes 3/5 of the screen height. directBuy 1 means buy directly and 0
     * means add to the cart. Earlier picks are restored from gg_pos.
     */
    private void getguige(final JSONArray jsonArray, final int directBuy) {//购买 directBuy 1时直接购买
        // Guards against opening a popup on an activity that has already been destroyed.
        if (isDestroyed()) {
            return;
        }
        LayoutInflater factory = LayoutInflater.from(activity);
        View view = factory.inflate(R.layout.pop_good_specs, null);
        // The height is the screen height divided by 5 in integer math and then times 3, for
        // example 1920 / 5 * 3 = 1152 px.
        CusPopWindow popSpecs = new CusPopWindow.PopupWindowBuilder(activity)
                .setView(view)
                .size(DensityUtil.getScreenWidth(), DensityUtil.getScreenHeight() / 5 * 3)
                .enableBackgroundDark(true)
                .create();
        popSpecs.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        ListView listv = view.findViewById(R.id.gg_listv);
        ImageView imageView = view.findViewById(R.id.gg_imhead);
        TextView textView = view.findViewById(R.id.gg_tetit);
        // Kept in a field so that xutils_getspx can update the price of this popup while it is
        // open.
        te_pricegg = view.findViewById(R.id.gg_teprice);
        final TextView te_qr = view.findViewById(R.id.gg_teqr);
        TextView te_qx = view.findViewById(R.id.gg_teqx);
        Glide.with(activity).load(gg_url).into(imageView);
        textView.setText(gg_neame);
        te_pricegg.setText(gg_price);
        // Rebuilt on every open. Groups without items are skipped, and an item starts selected
        // when gg_pos for its group equals its index + 1.
        list_spgg.removeAll(list_spgg);
        try {
            for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                JSONObject group = jsonArray.getJSONObject(i1);
                JSONArray items = group.getJSONArray("items");
                if (items.length() > 0) {
                    List<sp_ggadadadata1> list = new ArrayList<>();
                    for (int k = 0; k < items.length(); k++) {
                        JSONObject item = items.getJSONObject(k);
                        if (gg_pos[i1] == k + 1) {
                            list.add(new sp_ggadadadata1(true, item.getString("id"), item.getString("label")));
                        } else {
                            list.add(new sp_ggadadadata1(false, item.getString("id"), item.getString("label")));
                        }
                    }
                    list_spgg.add(new sp_ggadadadata("11", group.getString("title"), list));
                }
            }
            ada_spgg = new sp_ggada(list_spgg, activity);
            ada_spgg.setshaxin(activity);
            listv.setAdapter(ada_spgg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        te_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables confirm for 500 ms, so a quick double tap cannot send two cart
                // requests.
                te_qr.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        te_qr.setEnabled(true);
                    }
                }, 500);
                // Joins the selected ids of all groups in order and cuts the trailing comma.
                // Example: picks 12 and 15 give "12,15," and then "12,15".
                String str_id = "";
                for (int i1 = 0; i1 < list_spgg.size(); i1++) {
                    List<sp_ggadadadata1> list = list_spgg.get(i1).getList();
                    for (int i2 = 0; i2 < list.size(); i2++) {
                        if (list.get(i2).isT_sele()) {
                            str_id += list.get(i2).getId() + ",";
                        }
                    }
                    goods_new.this.guige = str_id;
                }
                if (str_id.contains(",")) {
                    str_id = str_id.substring(0, str_id.length() - 1);
                    goods_new.this.guige = str_id;
                }
                // With nothing picked, guige is empty, a toast asks for a spec and the popup stays
                // open. A later buy tap opens the popup again because guige is not "-2".
                if (TextUtils.isEmpty(guige)) {
                    toast("请选择规格");
                } else {
                    httpPost_initgwc(goods_id, directBuy);
                    popSpecs.dismiss();
                }
            }
        });
        te_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSpecs.dismiss();
            }
        });
    }

    /**
     * Stores each group's pick in gg_pos (item k as k + 1), rebuilds guige and asks the server for
     * the price of those spec_ids. The loading dialog is dismissed in all three callbacks.
     */
    private void xutils_getspx(String goodssid) {//刷新规格
        landing.show();
        String str_id = "";
        for (int i1 = 0; i1 < list_spgg.size(); i1++) {
            List<sp_ggadadadata1> list = list_spgg.get(i1).getList();
            for (int i2 = 0; i2 < list.size(); i2++) {
                if (list.get(i2).isT_sele()) {
                    str_id += list.get(i2).getId() + ",";
                    gg_pos[i1] = i2 + 1;
                }
            }
            goods_new.this.guige = str_id;
        }
        if (str_id.contains(",")) {
            str_id = str_id.substring(0, str_id.length() - 1);
            goods_new.this.guige = str_id;
        }
        String urls = "https://app2.shop.example/api_mobile/goods.php?act=index&goods_id=" + goodssid + "&spec_ids=" + guige;
        Xutils_Get_Post.getInstance().get(urls, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                landing.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject goods = data.getJSONObject("goods");
                        //节日价格
                        //festival_open:true 节日打开,节日关闭false
                        //festival_price_info": {
                        //    "festival_open": "false",
                        //    "festival_price_now": {
                        //      "title": "216",
                        //      "price": "216",
                        //      is_festival_price 是否节日价格 1是 0否
                        //    },
                        //    "festival_price_old": {
                        //      "title": "216",
                        //      "price": "216",
                        //      "is_festival_price": 0
                        //    },
                        JSONObject festivalPriceInfo = goods.getJSONObject("festival_price_info");
                        if (festivalPriceInfo.getString("festival_open").equals("true")) {
                            JSONObject priceNow = festivalPriceInfo.getJSONObject("festival_price_now");
                            JSONObject priceOld = festivalPriceInfo.getJSONObject("festival_price_old");
                            // With festival pricing on, the price of the chosen tab (pos_price) is
                            // shown, otherwise shop_price. A "￥" is put in front either way.
                            if (pos_price == 0) {
                                gg_price = "￥" + priceNow.getString("price");
                            } else {
                                gg_price = "￥" + priceOld.getString("price");
                            }
                        } else {
                            gg_price = "￥" + goods.getString("shop_price");
                        }
                        te_pricegg.setText(gg_price);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
                landing.dismiss();
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
                landing.dismiss();
            }
        });
    }

    /**
     * Does the same as xutils_getspx but only stores the price in gg_price. getguige shows that
     * value the next time the spec popup opens.
     */
    private void xutils_getspx1(String goodssid) {//刷新规格
        landing.show();
        String str_id = "";
        for (int i1 = 0; i1 < list_spgg.size(); i1++) {
            List<sp_ggadadadata1> list = list_spgg.get(i1).getList();
            for (int i2 = 0; i2 < list.size(); i2++) {
                if (list.get(i2).isT_sele()) {
                    str_id += list.get(i2).getId() + ",";
                    gg_pos[i1] = i2 + 1;
                }
            }
            goods_new.this.guige = str_id;
        }
        if (str_id.contains(",")) {
            str_id = str_id.substring(0, str_id.length() - 1);
            goods_new.this.guige = str_id;
        }
        String urls = "https://app2.shop.example/api_mobile/goods.php?act=index&goods_id=" + goodssid + "&spec_ids=" + guige;
        Xutils_Get_Post.getInstance().get(urls, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                landing.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject goods = data.getJSONObject("goods");
                        //节日价格
                        //festival_open:true 节日打开,节日关闭false
                        //festival_price_info": {
                        //    "festival_open": "false",
                        //    "festival_price_now": {
                        //      "title": "216",
                        //      "price": "216",
                        //      is_festival_price 是否节日价格 1是 0否
                        //    },
                        //    "festival_price_old": {
                        //      "title": "216",
                        //      "price": "216",
                        //      "is_festival_price": 0
                        //    },
                        JSONObject festivalPriceInfo = goods.getJSONObject("festival_price_info");
                        if (festivalPriceInfo.getString("festival_open").equals("true")) {
                            JSONObject priceNow = festivalPriceInfo.getJSONObject("festival_price_now");
                            JSONObject priceOld = festivalPriceInfo.getJSONObject("festival_price_old");
                            if (pos_price == 0) {
                                gg_price = "￥" + priceNow.getString("price");
                            } else {
                                gg_price = "￥" + priceOld.getString("price");
                            }
                        } else {
                            gg_price = "￥" + goods.getString("shop_price");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
                landing.dismiss();
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
                landing.dismiss();
            }
        });
    }

    /**
     * Price view of the most recently opened spec popup, replaced each time getguige runs.
     */
    TextView te_pricegg;

    /**
     * Buys a combination directly. It sends the current goods and the partner partnerId together, each
     * with quantity 1, and then opens the order page if the user is logged in.
     */
    public void httpPost_initgMycar(final String partnerId) {//购物车购买

        // Each entry has quantity "1", the current festival flag and is_direct_buy "1", with no
        // spec. Both entries go in one group_goods_list array.
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject goods_gwc = new JSONObject();
            goods_gwc.put("goods_id", goods_id);
            goods_gwc.put("number", "1");
            goods_gwc.put("festival", is_festival_price);
            goods_gwc.put("is_direct_buy", "1");
            jsonArray.put(goods_gwc);
            JSONObject goods_gwc1 = new JSONObject();
            goods_gwc1.put("goods_id", partnerId);
            goods_gwc1.put("number", "1");
            goods_gwc1.put("festival", is_festival_price);
            goods_gwc1.put("is_direct_buy", "1");
            jsonArray.put(goods_gwc1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("act", "add_group_goods_to_cart");//加入购物车
        map.put("group_goods_list", jsonArray.toString());//传数组

        Xutils_Get_Post.getInstance().post("https://app2.shop.example/api_mobile/flow.php", map, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // After the server accepts the pair, a logged-in user goes to the order page,
                    // otherwise to login. A rejected request shows a fixed failure text.
                    if (jsonObject.getInt("status") == 1) {
                        if (!isLogin()) {
                            UiHelper.toLogin(activity);
                        } else {
                            Intent intent = new Intent(activity, PayActivity.class);
                            intent.putExtra("from_direct_buy", "1");
                            startActivity(intent);
                            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    } else {
                        toast("加入购物车失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {

            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }
        });
    }

    /**
     * Rebuilds every combination row from group_list. The refresh button marks one group and calls
     * this method again, and that redraw advances only the marked group's partner.
     */
    private void drawGroupRecommend() {
        if (isDestroyed()) {
            return;
        }
        listv_recommend.removeAllViews();
        for (int i = 0; i < group_list.size(); i++) {
            final int parentPos = i;
            View root = LayoutInflater.from(activity).inflate(R.layout.item_group_recommend, null);
            LinearLayout lin_p1 = root.findViewById(R.id.syeada_part);
            LinearLayout lin_p2 = root.findViewById(R.id.syeada_part2);
            TextView tv_allprice = root.findViewById(R.id.te_allprice);
            TextView tv_buy = root.findViewById(R.id.tegotobuy);
            ImageView iv_cover1 = root.findViewById(R.id.impic);
            ImageView iv_cover2 = root.findViewById(R.id.impic2);
            TextView tv_name1 = root.findViewById(R.id.tename);
            TextView tv_name2 = root.findViewById(R.id.tename2);
            TextView tv_price1 = root.findViewById(R.id.teprice);
            TextView tv_price2 = root.findViewById(R.id.teprice2);
            TextView tv_discount = root.findViewById(R.id.group_recommend_discount);
            TextView tv_fresh = root.findViewById(R.id.group_recommend_fresh);
            View ui_line = root.findViewById(R.id.ui_line);
            // The divider is hidden under the last row only.
            if (i == group_list.size() - 1) {
                ui_line.setVisibility(View.GONE);
            } else {
                ui_line.setVisibility(View.VISIBLE);
            }
            // Each cover is half of the screen width minus 180 dp, for example (1080 - 540) / 2 =
            // 270 px on a 1080 px screen at density 3.
            int part_width = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(180)) / 2;
            ViewUtils.setviewhw_fram(iv_cover1, part_width, part_width, 0, 0, 0, 0);
            ViewUtils.setviewhw_fram(iv_cover2, part_width, part_width, 0, 0, 0, 0);
            ViewUtils.setviewhw_lin(lin_p1, part_width, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);
            ViewUtils.setviewhw_lin(lin_p2, part_width, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);
            GoodDetailBean.Group bean = group_list.get(parentPos);
            final List<GoodDetailBean.Group.Recommend> recommendList = bean.getGoods_list();
            ImageUtils.setImage(activity, recommendList.get(0).getThumb(), iv_cover1);
            tv_name1.setText(recommendList.get(0).getName());
            tv_price1.setText(DecimalUtil.decimal2Price(recommendList.get(0).getShop_price()));
            int childIndex;
            // Example with four goods: tags goes 1, 2, 3 and then back to 1. With two goods it
            // stays at 1, and with a single goods 1 % 1 gives 0, so goods_list[0] is paired with
            // itself.
            if (bean.isCheck()) {
                // 换一组：轮换到下一个搭配商品
                tags[parentPos] = tags[parentPos] < recommendList.size() - 1 ? tags[parentPos] + 1 : 1;
                childIndex = tags[parentPos] % recommendList.size();
                tags[parentPos] = childIndex;
            } else {
                childIndex = tags[parentPos];
            }
            final int childPos = childIndex;
            ImageUtils.setImage(activity, recommendList.get(childPos).getThumb(), iv_cover2);
            tv_name2.setText(recommendList.get(childPos).getName());
            tv_price2.setText(DecimalUtil.decimal2Price(recommendList.get(childPos).getShop_price()));
            // The offer shows 12 percent of the pair's summed price as the saving and 88 percent
            // as the total. Example: 100 and 50 give a saving of 18 and a total of 132.
            double price1 = DecimalUtil.priceCalculate(recommendList.get(0).getShop_price());
            double price2 = DecimalUtil.priceCalculate(recommendList.get(childPos).getShop_price());
            double pairPrice = price1 + price2;
            tv_discount.setText(Html.fromHtml("当前组合<font color = \"#C30020\">立省" + DecimalUtil.decimal2Price(DecimalUtil.formatNumber(pairPrice * 0.12))
                    + "</font>"));
            tv_allprice.setText(DecimalUtil.decimal2Price(pairPrice * 0.88 + ""));
            tv_fresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only one group is marked at a time, so the redraw rotates just the group
                    // whose button was tapped.
                    for (GoodDetailBean.Group bean : group_list) {
                        bean.setCheck(false);
                    }
                    group_list.get(parentPos).setCheck(true);
                    drawGroupRecommend();
                }
            });
            // The partner cover opens that goods' page with its type tag and id. The buy button
            // sends the partner id to httpPost_initgMycar.
            iv_cover2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiHelper.indexGood(activity, group_list.get(parentPos).getGoods_list().get(childPos).getGoods_type_tag(), group_list.get(parentPos).getGoods_list().get(childPos).getId());
                }
            });
            tv_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    httpPost_initgMycar(group_list.get(parentPos).getGoods_list().get(childPos).getId());
                }
            });
            listv_recommend.addView(root);
        }
    }

    /**
     * Requests the new-user discount card and switches te_yhk or te_yhk1 to match the returned
     * status. getSuccess runs after every successful response, even when the JSON could not be
     * read.
     */
    public void getzkka() {
        HttpHelper.getInstance(activity).getzkka(new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.getJSONObject("new_user_discount_info");
                    if (TextUtils.equals(data.getString("status"), "1")) {
                        te_yhk.setVisibility(View.GONE);
                        te_yhk1.setVisibility(View.VISIBLE);
                        te_yhk1.setText("有效期：" + data.getString("effective_date"));

                    } else {
                        te_yhk.setVisibility(View.VISIBLE);
                        te_yhk1.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getSuccess();

            }

            @Override
            public void onFail(int code, String msg) {
                toast(msg);
            }
        });
    }

    /**
     * Shows the success dialog at size 736 by 650, as passed to CustomerDialog.Builder. Its
     * confirm button only closes it.
     */
    public void getSuccess() {
        LayoutInflater factory = LayoutInflater.from(activity);
        View view = factory.inflate(R.layout.dialog_vip_card_success, null);
        customerDialog = new CustomerDialog.Builder(activity)
                .setView(view)
                .size(736, 650)
                .create();
        customerDialog.show();
        view.findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerDialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this page, so the badge also shows changes made on the cart
        // screen.
        getShopCartCount();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the menu when the page leaves the foreground, so it is not still showing when the
        // user returns.
        if (popMenu != null) {
            popMenu.dismiss();
        }
    }
}
