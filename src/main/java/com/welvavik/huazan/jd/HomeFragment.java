/*
 * Builds the shop home screen and fills it from the server. Once the view exists, a loading dialog
 * appears and a config request starts. If no user is logged in, a message goes to MainActivity's
 * handler. Device details are merged into IMChatManager's user parameters, and then the index
 * payload is fetched. initData turns that payload into a banner, menu grids, recommendation cards
 * and two-column goods rows inside llHomeContent. indexBean is filled only once, so a later run of
 * the chain refreshes only the bonus and discount flags. Load-more requests append further rows,
 * and a "11" notice from ListenerManager reruns the whole chain.
 */
package com.welvavik.huazan.jd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.utils.MoorUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseFragment;
import com.welvavik.huazan.bean.GoodIndex;
import com.welvavik.huazan.bean.IndexBean;
import com.welvavik.huazan.bean.MQiaConfig;
import com.welvavik.huazan.bean.Resp;
import com.welvavik.huazan.helper.HttpCallback;
import com.welvavik.huazan.helper.HttpHelper;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.adapter.HomeNewAdapter;
import com.welvavik.huazan.jd.adapter.HomeViewHolderMenuAdapter;
import com.welvavik.huazan.jd.adapter.IndexSpecial1Adapter;
import com.welvavik.huazan.jd.adapter.IndexSpecial2Adapter;
import com.welvavik.huazan.jd.adapter.TabHomeAdapter;
import com.welvavik.huazan.jd.mainactivity.Landing;
import com.welvavik.huazan.jd.mainactivity.fenlei.ss.fenlei_ss;
import com.welvavik.huazan.jd.mainactivity.fenlei.ss.goodslist1;
import com.welvavik.huazan.utils.CommonDialog;
import com.welvavik.huazan.utils.DecimalUtil;
import com.welvavik.huazan.utils.ImageUtils;
import com.welvavik.huazan.utils.ListenerManager;
import com.welvavik.huazan.utils.NoticeListener;
import com.welvavik.huazan.utils.RVSpace;
import com.welvavik.huazan.utils.SharedPreferencesUtil;
import com.welvavik.huazan.utils.SizeUtils;
import com.welvavik.huazan.utils.StatusBarUtils;
import com.welvavik.huazan.utils.TextViewUtils;
import com.welvavik.huazan.utils.ViewUtils;
import com.welvavik.huazan.view.CLActivity;
import com.welvavik.huazan.view.CustomerDialog;
import com.welvavik.huazan.view.HomeViewHolderBGAdapter;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;

/**
 * Implements NoticeListener so that ListenerManager can reach this fragment. It is registered
 * under TAG in onCreateView and removed under the same key in onDestroy.
 */
public class HomeFragment extends BaseFragment implements NoticeListener {

    private static final String TAG = "HomeFragment";

    /**
     * rvHomeClass holds the merged top menu, rvHomeBKTJ holds the romantic goods grid, and
     * rvHomeItemMenu holds the four-entry big menu. None of them gets an adapter until initData
     * has parsed the index payload.
     */
    private RecyclerView rvHomeClass, rvHomeBKTJ, rvHomeItemMenu;
    private ImageView ivHomeCoupon, back_top;
    private Context context;
    private ImageView ivHomeNew;
    private LinearLayout llHomeNewList, llHomeContent;
    private GridView index_special_offer_1;
    private GridView index_special_offer_2;
    private Dialog dialog;
    /**
     * Stays null until the first index response gets past the status check. From then on it is the
     * guard in initData that keeps the sections from being built a second time. Every init method
     * that reads it runs only after the matching setter has been called.
     */
    private IndexBean indexBean = null;
    private TextView tvHomeTeBie;
    private Banner banner;
    private NestedScrollView nsvHome;
    private RelativeLayout sye1_rehb;
    private SmartRefreshLayout srlHome;
    /**
     * Page number for the recommendation list. It starts at 0 and is incremented before each
     * load-more request, so the first request asks for page 1.
     */
    private int page = 0;
    /**
     * Created again in each onViewCreated and shown by loadHomeData. It is dismissed in all three
     * initData callbacks.
     */
    private Landing landing;
    /**
     * customerDialog is the discount-card dialog, which initData checks so it does not show a
     * second one. customerDialog2 is the success dialog shown after the card request succeeds.
     */
    private CustomerDialog customerDialog, customerDialog2;
    /**
     * Holds the bonus value from the index payload, set only when is_show_bonus is "true". The
     * floating coupon image and the not-logged-in branch of RequsetMeiqiaKey pass it to
     * MainActivity's handler.
     */
    private String field;
    /**
     * Caches the inflated root so that onCreateView inflates the layout, runs initView and
     * registers the listener only once per fragment instance.
     */
    private View view;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for inflating views, starting activities and building dialogs. initHot later casts
        // it to Activity, which relies on the fragment being attached to an Activity.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view is recreated, the cached tree is returned with its listeners and added
        // sections intact. onViewCreated still runs again, so the data chain restarts each time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home, container, false);
            initView(view);
            ListenerManager.getInstance().addListener(this, TAG);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A fresh loading dialog is made here on each view creation. The indexBean guard in
        // initData keeps a second run from adding duplicate sections.
        landing = new Landing(getActivity(), R.style.CustomDialog);
        loadHomeData();
    }

    private void loadHomeData() {
        // Shown before any request starts. Only the callbacks of the index request in initData
        // dismiss it, so it stays up through the config request and setOtherParams.
        landing.show();
        RequsetMeiqiaKey();
    }

    private void initView(View view) {//初始化控件
        FrameLayout tv_title = view.findViewById(R.id.tab_index_title1);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
        // The title bar is 45dp tall plus the status bar, and its top padding equals the status
        // bar height. Its content therefore sits just below the status bar. For example, with a
        // 72px status bar at density 3, the bar is 135 + 72 = 207px tall with 72px padding.
        ViewUtils.setviewhw_re(tv_title, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(45) + statusBarHeight,
                0, 0, 0, 0);
        tv_title.setPadding(0, statusBarHeight, 0, 0);
        banner = view.findViewById(R.id.bannerHome);//轮播图
        rvHomeClass = view.findViewById(R.id.rvHomeClass);//分类
        rvHomeItemMenu = view.findViewById(R.id.rvHomeItemMenu);
        rvHomeBKTJ = view.findViewById(R.id.rvHomeBKTJ);//本月特价
        ivHomeCoupon = view.findViewById(R.id.ivHomeCoupon);//优惠券列表
        ivHomeNew = view.findViewById(R.id.ivHomeNew);
        llHomeNewList = view.findViewById(R.id.llHomeNewList);//新品推荐列表
        tvHomeTeBie = view.findViewById(R.id.tvHomeTeBie);//特别推荐
        index_special_offer_1 = view.findViewById(R.id.index_special_offer_1);
        index_special_offer_2 = view.findViewById(R.id.index_special_offer_2);
        llHomeContent = view.findViewById(R.id.llHomeContent);//动态添加布局
        srlHome = view.findViewById(R.id.srlHome);
        View itemClMenu = view.findViewById(R.id.llHomeMenuCL);
        itemClMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, CLActivity.class));
            }
        });

        // Pull-to-refresh is turned off, so the refresh layout only triggers load-more at the
        // bottom.
        srlHome.setEnableRefresh(false);
        srlHome.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised first, so each load-more request asks for the next page. The
                // rows returned are appended to the end of llHomeContent.
                page++;
                getRecommendList();
            }
        });

        ImageView sye1_imhb = view.findViewById(R.id.sye1_imhb);
        ImageUtils.setGifImage(getActivity(), R.mipmap.suspended_coupon, sye1_imhb);
        sye1_imhb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens while field is empty. Field only gets a value after initData has
                // seen is_show_bonus equal to "true".
                if (!TextUtils.isEmpty(field)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("field", field);
                    Message message = new Message();
                    // Message code 6 with a "field" string in its data bundle is the same message
                    // the not-logged-in branch of RequsetMeiqiaKey sends.
                    message.what = 6;
                    message.setData(bundle);
                    MainActivity.handler.sendMessage(message);
                }
            }
        });

        sye1_rehb = view.findViewById(R.id.sye1_rehb);
        View sye1_imhbclose = view.findViewById(R.id.sye1_imhbclose);
        sye1_imhbclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This only hides the floating coupon for the current view. The next initData run
                // that sees the bonus flag as "true" makes it visible again.
                sye1_rehb.setVisibility(View.GONE);
            }
        });

        back_top = view.findViewById(R.id.back_top);
        nsvHome = view.findViewById(R.id.nsvHome);
        //回到顶部
        nsvHome.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The back-to-top button is shown only once the scroll view is more than 1000
                // pixels down. It is hidden again whenever the offset drops back to 1000 or less.
                if (scrollY > 1000) {
                    back_top.setVisibility(View.VISIBLE);
                } else {
                    back_top.setVisibility(View.GONE);
                }
            }
        });
        back_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps straight to the top without smooth scrolling. The button is hidden here as
                // well as by the scroll listener.
                nsvHome.scrollTo(0, 0);
                back_top.setVisibility(View.GONE);
            }
        });

        //客服
        view.findViewById(R.id.rsy_imkf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiHelper.toChat();
            }
        });
        //搜索
        view.findViewById(R.id.rsy_imss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiHelper.toActivity(getActivity(), fenlei_ss.class);
            }
        });
    }

    /**
     * Builds a JSON object with the OS release and device model and hands it to IMChatManager. It
     * then reads the manager's private userOtherParams string by reflection and URL-decodes its
     * customField. The device keys are merged into that customField, which is re-encoded and
     * written back into the field. The JSON exceptions from this merge are caught by the outer
     * handler, and initData is called in every case.
     */
    public void setOtherParams() {
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("手机系统", "Android " + Build.VERSION.RELEASE);
            jsonParam.put("手机型号", MoorUtils.getDeviceModel());
            IMChatManager.getInstance().closeLog();
            IMChatManager.getInstance().setUserOtherParams("", jsonParam, false, null);
            try {
                //得到类
                Class clz = IMChatManager.class;
                //得到属性
                Field paramsField = clz.getDeclaredField("userOtherParams");
                // userOtherParams is private, so setAccessible is needed before get and set will
                // work on it.
                paramsField.setAccessible(true);
                //修改属性值
                String mParams = paramsField.get(IMChatManager.getInstance()).toString();
                JSONObject userOtherParams = new JSONObject(mParams);
                String customField = userOtherParams.getString("customField");
                // The one-argument URLDecoder.decode and URLEncoder.encode use the platform
                // default charset. The decoded customField must be a JSON object, or a
                // JSONException ends the merge.
                JSONObject customJson = new JSONObject(URLDecoder.decode(customField));

                // This copy is made by reparsing the string form, so removing keys from jsonMoor
                // leaves jsonParam untouched.
                JSONObject jsonMoor = new JSONObject(jsonParam.toString());
                jsonMoor.remove("navigator");
                jsonMoor.remove("fromUrl");

                Iterator<String> keys = jsonMoor.keys();
                while (keys.hasNext()) {
                    String nextKey = keys.next();
                    // put overwrites any key that customField already holds with the same name.
                    // The device values therefore win over older ones.
                    customJson.put(nextKey, jsonMoor.get(nextKey));
                }
                userOtherParams.put("customField", URLEncoder.encode(customJson.toString()));

                // The merged params are written back as a string, the same type this field was
                // read as above.
                paramsField.set(IMChatManager.getInstance(), userOtherParams.toString());
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after any outcome of the steps above, because every exception is caught before this
        // line. The index request therefore always follows the IMChatManager setup.
        initData();
    }

    /**
     * Starts the config request asynchronously. The login check and setOtherParams below run at
     * once, without waiting for the response. When the response arrives, it is parsed with Gson
     * into Resp of MQiaConfig. The QR-code flag is stored as a string under "isShow".
     */
    private void RequsetMeiqiaKey() {
        final String url = "https://app2.shop.example/api_mobile/index.php?act=app_config";
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String json) {
                try {
                    Resp<MQiaConfig> resp = new Gson().fromJson(json, new TypeToken<Resp<MQiaConfig>>() {
                    }.getType());

                    // Only an OK response is saved. Otherwise the stored "isShow" keeps its
                    // previous value. Malformed JSON ends up in the JsonSyntaxException catch
                    // below.
                    if (resp.OK()) {
                        // The empty-string prefix turns the flag into its string form. For
                        // example, a value of 1 is stored as "1".
                        SharedPreferencesUtil.setPreference(getActivity(), "isShow",
                                "" + resp.getData().getConfig().getIs_show_pay_success_qr_code());
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String fail) {
                Log.i(TAG, "onFail: " + fail);
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }
        });
        // On the first load, field is usually still null here, because initData sets it only after
        // this method has returned. The bundle then carries a null "field".
        if (!isLogin()) {
            Bundle bundle = new Bundle();
            bundle.putString("field", field);
            Message message = new Message();
            message.what = 6;
            message.setData(bundle);
            MainActivity.handler.sendMessage(message);
        }
        setOtherParams();
    }

    /**
     * Fetches the index payload. A status of "0" shows the server message and stops. Otherwise the
     * bonus and discount flags are always applied, and the sections are built only while indexBean
     * is still null. Each section is parsed with Gson from its own key under data. A missing key
     * raises JSONException, which stops the build at that point.
     */
    private void initData() {//获取初始数据
        final String url = "https://app2.shop.example/api_mobile/index.php?act=app_index";
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String json) {
                // The loading dialog is dismissed before parsing starts, so a parse failure
                // further down still closes it.
                landing.dismiss();
                try {
                    JSONObject results = new JSONObject(json);
                    String status = results.getString("status");
                    // The check is a string comparison, so a numeric status in the JSON is read
                    // through getString. Any status other than "0" goes on to parsing.
                    if (status.equals("0")) {
                        toast(results.getString("msg"));
                        return;
                    }
                    JSONObject data = results.getJSONObject("data");

                    //节日积分
                    JSONObject festival_bonus = data.getJSONObject("bonus");
                    String is_show_bonus = festival_bonus.getString("is_show_bonus");
                    // Only the exact text "true" counts. It shows the floating coupon, stores
                    // field in the fragment and also saves it in the default SharedPreferences
                    // under "field".
                    if (is_show_bonus.equals("true")) {
                        field = festival_bonus.getString("field");
                        sye1_rehb.setVisibility(View.VISIBLE);
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                        editor.putString("field", field);
                        editor.apply();
                    } else {
                        sye1_rehb.setVisibility(View.GONE);
                    }

                    String is_show_discount = data.getString("is_show_discount");
                    // The "vip" preference is reset to "0" whenever the flag is "true". The card
                    // dialog opens only for a logged-in user, and only when no discount dialog
                    // exists or the last one is no longer showing. This stops repeat runs from
                    // stacking dialogs.
                    if (is_show_discount.equals("true")) {
                        SharedPreferencesUtil.setPreference(getActivity(), "vip", "0");
                        if (customerDialog == null || !customerDialog.isShowing()) {
                            if (isLogin())
                                zhekouka();
                        }
                    }

                    // Sections are built only on the first successful response. On later runs
                    // through noticeListen or a recreated view, this whole block is skipped.
                    if (indexBean == null) {
                        indexBean = new IndexBean();
                        Gson gson = new Gson();
                        //轮播图
                        List<IndexBean.BannerListBean> banner_list = gson.fromJson(
                                data.getString("banner_list"),
                                new TypeToken<List<IndexBean.BannerListBean>>() {
                                }.getType()
                        );
                        // The banner list must be stored before initBanner, which reads it back
                        // from indexBean.
                        indexBean.setBanner_list(banner_list);

                        initBanner();//初始化banner

                        //节日推荐
                        IndexBean.FestivalBonusBean bonusBean = gson.fromJson(
                                data.getString("festival_bonus"),
                                IndexBean.FestivalBonusBean.class
                        );
                        indexBean.setFestival_bonus(bonusBean);

                        //导航列表
                        List<IndexBean.MenuListBean> menuListBeans = gson.fromJson(
                                data.getString("menu_list"),
                                new TypeToken<List<IndexBean.MenuListBean>>() {
                                }.getType()
                        );
                        List<IndexBean.MenuListBean> menuListBeans2 = gson.fromJson(
                                data.getString("menu_tab2_list"),
                                new TypeToken<List<IndexBean.MenuListBean>>() {
                                }.getType()
                        );
                        // The tab2 entries are appended after the first menu list. For example, 3
                        // + 2 entries give a merged list of 5, which initClassList lays out as a
                        // five-column grid.
                        menuListBeans.addAll(menuListBeans2);
                        indexBean.setMenu_list1(menuListBeans);
                        initClassList();

                        List<IndexBean.MenuListBean> menu_big_list = gson.fromJson(
                                data.getString("menu_big_list"),
                                new TypeToken<List<IndexBean.MenuListBean>>() {
                                }.getType()
                        );
                        // The big menu is filled only when exactly four entries arrive. Each
                        // position gets a fixed caption. With any other count, rvHomeItemMenu is
                        // left without an adapter.
                        if (menu_big_list.size() == 4) {
                            menu_big_list.get(0).setText1("怦然心动都为你");
                            menu_big_list.get(1).setText1("谢谢您的陪伴");
                            menu_big_list.get(2).setText1("久违亦如初见");
                            menu_big_list.get(3).setText1("年复一年，都有我");
                            initClassList2(menu_big_list);
                        }

                        JSONObject romantic = data.getJSONObject("romantic");
                        List<IndexBean.MenuListBean> recommend_list = gson.fromJson(
                                romantic.getString("goods_list"),
                                new TypeToken<List<IndexBean.MenuListBean>>() {
                                }.getType()
                        );
                        // initLMJX inserts an empty entry at the front of this parsed list before
                        // handing it to the adapter.
                        initLMJX(recommend_list);

                        //节日推荐商品信息
                        IndexBean.IndexGoodType festival_twitter = gson.fromJson(
                                data.getString("festival_twitter"),
                                IndexBean.IndexGoodType.class
                        );
                        indexBean.setFestival_twitter(festival_twitter);
                        indexBean.getFestival_twitter().setTitle("畅销鲜花推荐", "B e s t s e l l i n g   F l o w e r");

                        TextView zh = null;
                        zh = (TextView) LayoutInflater.from(context).inflate(R.layout.item_home_text, null);//畅销鲜花推荐
                        initTitle(indexBean.getFestival_twitter().getZh(), indexBean.getFestival_twitter().getEn(), zh);
                        // Inserts the heading at child index 4 and its rows from index 5 upward,
                        // inside the content already in the layout. This needs llHomeContent to
                        // hold at least four children at this point. The sections after this one
                        // are appended at the end instead.
                        llHomeContent.addView(zh, 4);
                        addLinearLayout(indexBean.getFestival_twitter().getGoods_list(), 5);

                        //特别推荐
                        IndexBean.IndexGoodType special_offer = gson.fromJson(
                                data.getString("special_offer"),
                                IndexBean.IndexGoodType.class
                        );
                        indexBean.setSpecial_offer(special_offer);
                        // Reads special_offer from indexBean, so it must stay after the setter
                        // above.
                        initSpecialList();

                        //新品推荐
                        IndexBean.IndexGoodType new_product = gson.fromJson(
                                data.getString("new_product"),
                                IndexBean.IndexGoodType.class
                        );
                        indexBean.setNew_product(new_product);
                        indexBean.getNew_product().setTitle("新 品 推 荐", "N  e  w    P  r  o  d  u  c  t");

                        //设计师款列表
                        IndexBean.IndexGoodType designer_duds = gson.fromJson(
                                data.getString("designer_duds"),
                                IndexBean.IndexGoodType.class
                        );
                        indexBean.setDesigner_duds(designer_duds);
                        indexBean.getDesigner_duds().setTitle("设 计 师 款", "D  e  s  i  g  n  e  r    D  u  d  s");

                        //限量发售列表
                        IndexBean.IndexGoodType limited_release = gson.fromJson(
                                data.getString("limited_release"),
                                IndexBean.IndexGoodType.class
                        );
                        indexBean.setLimited_release(limited_release);
                        indexBean.getLimited_release().setTitle("限 量 发 售", "L  i  m  i  t  e  d   R  e  l  e  a  s  e");

                        //推荐列表
                        IndexBean.IndexGoodType recommended = gson.fromJson(
                                data.getString("recommended"),
                                IndexBean.IndexGoodType.class
                        );
                        // new_product, designer_duds, limited_release and recommended must all be
                        // set before initHot. initHot reads each of them and the first category
                        // entry of each.
                        indexBean.setRecommended(recommended);
                        indexBean.getRecommended().setTitle("精 品 推 荐", "R  e  c  o  m  m  e  n  d  e  d");

                        //精品推荐
                        initHot();

                        //网红鲜花列表
                        IndexBean.IndexGoodType internet_celebrative_flower = gson.fromJson(
                                data.getString("internet_celebrative_flower"),
                                IndexBean.IndexGoodType.class
                        );
                        indexBean.setInternet_celebrative_flower(internet_celebrative_flower);
                        indexBean.getInternet_celebrative_flower().setTitle("网 红 鲜 花", "I n t e r n e t    C e l e b r a t i v e    F l o w e r");

                        //进口鲜花列表
                        IndexBean.IndexGoodType imported_flower = gson.fromJson(
                                data.getString("imported_flower"),
                                IndexBean.IndexGoodType.class
                        );
                        indexBean.setImported_flower(imported_flower);
                        indexBean.getImported_flower().setTitle("进 口 鲜 花 ", "I m p o r t e d    F l o w e r");
                        // Appends the internet-flower section and then the imported-flower
                        // section, after the four hot cards.
                        initGoodsList();

                        //新品推荐
                        IndexBean.IndexGoodType new_goods = gson.fromJson(
                                data.getString("new_goods"),
                                IndexBean.IndexGoodType.class
                        );
                        indexBean.setNew_goods(new_goods);
                        // Appends the new-goods block after the two flower sections.
                        initNewList1();

                        //猜你喜欢
                        IndexBean.LikeRecommendation like_recommendation = gson.fromJson(
                                data.getString("like_recommendation"),
                                IndexBean.LikeRecommendation.class
                        );
                        indexBean.setLike_recommendation(like_recommendation);
                        // Appends the like section last. Rows from later load-more requests are
                        // appended after it.
                        initLikeList();

                        //初始化客服电话号码
                        JSONObject config = data.getJSONObject("config");
                        String serviceTel = config.getString("service_tel");
                        // A service number shorter than five characters is not stored, so any
                        // earlier saved "kfpho" value is kept.
                        if (serviceTel.length() >= 5) {
                            SharedPreferencesUtil.setPreference(getActivity(), "kfpho", serviceTel);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String fail) {
                landing.dismiss();
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
                landing.dismiss();
            }
        });
    }

    /**
     * Builds and shows the discount-card dialog and stores it in customerDialog, which initData
     * checks. Close only dismisses it. Receive checks login again: a logged-in user gets the
     * dialog dismissed and the card request sent. Otherwise the login screen opens and the dialog
     * stays up.
     */
    public void zhekouka() {
        int width = ViewUtils.getRateWidth();
        int height = ViewUtils.getRateHeight(765, 919);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_get_vip_card, null);
        customerDialog = new CustomerDialog.Builder(getActivity())
                .setView(view)
                .size(width, height)
                .create();
        customerDialog.show();

        ImageView zkk_close = view.findViewById(R.id.zkk_close);
        TextView zkk_receive = view.findViewById(R.id.zkk_receive);

        zkk_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customerDialog.dismiss();
            }
        });

        zkk_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    customerDialog.dismiss();

                    getzkka();
                } else {
                    UiHelper.toLogin(getActivity());
                }
            }
        });
    }

    /**
     * Sends the card request through HttpHelper. On success the confirmation dialog opens, and on
     * failure the server message is shown as a toast. Both paths dismiss customerDialog, even
     * though the receive click has already dismissed it.
     */
    public void getzkka() {
        HttpHelper.getInstance(getActivity())
                .getzkka(new HttpCallback() {
                    @Override
                    public void onSuccess(String data) {
                        getSuccess();
                        customerDialog.dismiss();
                    }

                    @Override
                    public void onFail(int statusCode, String message) {
                        toast(message);
                        customerDialog.dismiss();
                    }
                });
    }

    /**
     * Shows the confirmation dialog in customerDialog2. Its confirm button only dismisses it.
     */
    public void getSuccess() {
        int width = ViewUtils.getRateWidth();
        int height = ViewUtils.getRateHeight(736, 650);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_vip_card_success, null);
        customerDialog2 = new CustomerDialog.Builder(getActivity())
                .setView(view)
                .size(width, height)
                .create();
        customerDialog2.show();
        TextView tv_confirm = view.findViewById(R.id.dialog_confirm);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerDialog2.dismiss();
            }
        });
    }

    /**
     * Builds a list of image URLs and an equally long list of empty titles from banner_list, so no
     * titles appear. The banner then runs with Glide loading, a 3000 ms autoplay delay and a click
     * handler. The position it reports is an index into banner_list.
     */
    private void initBanner() {
        //设置轮播图数据
        List<String> url = new ArrayList();
        List<String> title = new ArrayList();
        // An empty banner list gives empty image and title lists, and the banner starts with
        // nothing to show.
        for (int i = 0; i < indexBean.getBanner_list().size(); i++) {
            url.add(indexBean.getBanner_list().get(i).getImg());
            title.add("");
        }
        //设置轮播图样式
        banner.setBannerStyle(1);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });
        //图片
        banner.setImages(url);
        //动画
        banner.setBannerAnimation(Transformer.Default);
        //标题
        banner.setBannerTitles(title);//不显示标题
        //轮播图片之间的间隔时间
        banner.setDelayTime(3000);
        //是否自动轮播（不设置则没有轮播）
        banner.isAutoPlay(true);
        //指示器的位置
        banner.setIndicatorGravity(6)
                //设置点击监听
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        bannerClick(position);
                    }
                })
                //开始轮播
                .start();//开始轮播
    }

    /**
     * 点击轮播图跳转
     *
     * @param position 位置
     */
    private void bannerClick(int position) {
        // The title "永生花" is checked first and wins over any type. Type "view" opens a web page
        // and type "category" opens the goods list. Any other type opens a goods detail by
        // goods_type_tag and goods_id.
        if (indexBean.getBanner_list() == null) {
            return;
        }
        IndexBean.BannerListBean b = indexBean.getBanner_list().get(position);
        if (b != null) {
            if (TextUtils.equals(b.getTitle(), "永生花")) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), IFHomeNewActivity.class);
                startActivity(intent);
            } else if (TextUtils.equals(b.getType(), "view")) {
                UiHelper.toWebActivity(context, b.getTitle(), b.getUrl());
            } else if (TextUtils.equals(b.getType(), "category")) {

                Intent intent2 = new Intent(context, goodslist1.class);
                final Bundle bundle2 = new Bundle();
                bundle2.putString("cid", b.getCid());
                bundle2.putString("keywords", "");
                bundle2.putString("filter_attr", b.getFilter_attr());
                bundle2.putString("order", "sort_order");//综合排序order
                bundle2.putString("by", "desc");
                bundle2.putString("name", b.getTitle());
                // The filter ids come from splitting filter_attr on dots. For example, "12.0.5"
                // gives {"12", "0", "5"}.
                bundle2.putStringArray("ids", b.getFilter_attr().split("\\."));
                intent2.putExtras(bundle2);
                context.startActivity(intent2);
            } else {
                UiHelper.indexGood(context, b.getGoods_type_tag(), b.getGoods_id());
            }

        }
    }

    private void initClassList() { // 查询列表
        TabHomeAdapter rvHomeClassAdapter = new TabHomeAdapter(context);
        // Exactly five entries fill the row as a five-column grid. Any other count scrolls
        // horizontally in a single row.
        if (indexBean.getMenu_list1().size() == 5) {
            rvHomeClass.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        } else {
            LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context);
            linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvHomeClass.setLayoutManager(linearLayoutManager1);
        }
        rvHomeClass.setAdapter(rvHomeClassAdapter);
        rvHomeClassAdapter.setList(indexBean.getMenu_list1());
        // The coupon image gets its click handler only here. Before the first index response it
        // does nothing.
        ivHomeCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog(); //领取优惠券
            }
        });
    }

    /**
     * 首页菜单
     */
    private void initClassList2(List<IndexBean.MenuListBean> menu_list) {
        HomeViewHolderMenuAdapter adapter = new HomeViewHolderMenuAdapter(context, menu_list);
        // Two columns, so the four entries initData allows form a 2x2 grid.
        rvHomeItemMenu.setLayoutManager(new GridLayoutManager(context, 2));
        rvHomeItemMenu.setAdapter(adapter);
    }

    public void initLMJX(List<IndexBean.MenuListBean> recommend_list) { //本月推荐处的列表显示循环
        // Changes the caller's list by adding a blank MenuListBean at position 0. A payload of 9
        // goods therefore reaches the adapter as 10 items, which make two full rows in the
        // five-column grid.
        recommend_list.add(0, new IndexBean.MenuListBean());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
        rvHomeBKTJ.setLayoutManager(gridLayoutManager);
        HomeViewHolderBGAdapter cateItemHomeAdapter = new HomeViewHolderBGAdapter(context, recommend_list);
        rvHomeBKTJ.setAdapter(cateItemHomeAdapter);
    }

    /**
     * Creates a new coupon dialog each time and stores it in the shared dialog field, which
     * getCouponResult also overwrites. The clickable image dismisses the dialog first. A logged-in
     * user then gets the claim request, and anyone else gets a toast and the login screen.
     */
    public void dialog() {//点击领取优惠券后跳出的框子
        dialog = CommonDialog.CenterDialog(context, R.layout.dialog_coupons, true);
        dialog.show();
        ImageView m_iv_back = dialog.findViewById(R.id.m_iv_back);
        m_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ImageView m_iv = dialog.findViewById(R.id.m_iv);
        m_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (isLogin()) {
                    setCouponsData();
                } else {
                    toast("请先登录");
                    UiHelper.toLogin(getActivity());
                }
            }
        });
    }

    public void setCouponsData() { //领取优惠券的请求
        // Sends the coupon claim. optInt returns 0 for a missing status, so only a status of
        // exactly 1 opens the result dialog. Any other value shows msg, which optString turns into
        // an empty string when absent. Failure and cancellation show nothing.
        String url = "https://app2.shop.example/api_mobile/index.php?act=receive_bonus&field=is_receive_qixi_bonus";
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int status = jsonObject.optInt("status");
                    String msg = jsonObject.optString("msg");
                    if (status == 1) {
                        getCouponResult(getActivity()); //跳出领取结果
                    } else {
                        toast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onFail(String fail) {

            }
        });
    }

    /**
     * Uses the context passed in, not the field. Both the back image and the main image only
     * dismiss the result dialog.
     */
    public void getCouponResult(Context context) { //点击领取后跳出领取结果框子
        dialog = CommonDialog.CenterDialog(context, R.layout.dialog_coupons_result, true);
        dialog.show();
        ImageView m_iv_back = dialog.findViewById(R.id.m_iv_back);
        m_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ImageView m_iv = dialog.findViewById(R.id.m_iv);
        m_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void initNewList() {
        ImageUtils.setImage(context, R.drawable.qxbg, ivHomeNew);//七夕背景
        List<GoodIndex> new_product = indexBean.getFestival_twitter().getGoods_list();
        llHomeNewList.setBackgroundResource(R.color.red_a20a21_77);//透明色
        int size = new_product.size() / 2 + (new_product.size() % 2 == 0 ? 0 : 1);
        int cardWidth = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(18)) / 2;
        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int y = 0; y < 2; y++) {
                int index = i * 2 + y;
                if (new_product.size() > index) {
                    View view = LayoutInflater.from(context).inflate(R.layout.item_good_list1, null);
                    final GoodIndex good = new_product.get(index);
                    RoundedImageView im_iter = view.findViewById(R.id.im_iter);
                    Glide.with(context).load(good.getGoods_thumb()).centerCrop().into(im_iter);
                    ViewUtils.setviewhw_re(im_iter, cardWidth, cardWidth, 0, 0, 0, 0);
                    ViewUtils.setviewhw_re(view, cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(3), DensityUtil.dip2px(3), DensityUtil.dip2px(3),
                            DensityUtil.dip2px(3));
                    TextView te_iter1 = view.findViewById(R.id.te_iter1);
                    if (good.getGoods_name().contains("-")) {
                        te_iter1.setText(good.getGoods_name().split("-")[0]);
                    } else {
                        te_iter1.setText(good.getGoods_name().trim());
                    }
                    TextView te_iter2 = view.findViewById(R.id.te_iter2);
                    TextView te_iter3 = view.findViewById(R.id.te_iter3);
                    te_iter2.setText(DecimalUtil._9PercentPrice(good.getShop_price()));
                    te_iter3.setText(DecimalUtil.decimal2Price(good.getShop_price()));
                    TextViewUtils.setTextAddLine(te_iter3);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UiHelper.indexGood(context, good.getGoods_type_tag(), good.getGoods_id());
                        }
                    });
                    linearLayout.addView(view);
                }
            }
            llHomeNewList.addView(linearLayout, layoutParams);
        }

    }

    private void initNewList1() {
        // Inflated without a parent, so llHomeContent applies its default layout params when the
        // block is appended.
        View itemHomeNew = LayoutInflater.from(context).inflate(R.layout.item_home_new, null);
        RecyclerView rvItemHomeNew = itemHomeNew.findViewById(R.id.rvItemHomeNew);
        //新品适配器
        rvItemHomeNew.setLayoutManager(new GridLayoutManager(context, 4));
        // Four-column grid of new goods, with a 2-unit gap on each side through RVSpace.
        rvItemHomeNew.addItemDecoration(new RVSpace(2, 2, 2, 2));
        HomeNewAdapter adapter = new HomeNewAdapter(context, indexBean.getNew_goods().getGoods_list());
        rvItemHomeNew.setAdapter(adapter);
        itemHomeNew.findViewById(R.id.rlItemNewHead).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent2 = new Intent(context, goodslist1.class);
                final Bundle bundle2 = new Bundle();
                // The header opens the goods list with fixed arguments: cid "1", an empty keyword,
                // sorting by goods_id in descending order, and three zero filter ids.
                bundle2.putString("cid", "1");
                bundle2.putString("keywords", "");
                bundle2.putString("filter_attr", "0");
                bundle2.putString("order", "goods_id");
                bundle2.putString("by", "desc");
                bundle2.putString("name", "新品");
                bundle2.putStringArray("ids", new String[]{"0", "0", "0"});
                intent2.putExtras(bundle2);
                startActivity(intent2);
            }
        });
        llHomeContent.addView(itemHomeNew);
    }

    private void initSpecialList() { //特别推荐列表
        // Category entries go to the first grid and goods to the second, under a heading that
        // initTitle styles.
        initTitle("特 别 推 荐", "S  p  e  c  i  a  l    O  f  f  e  r", tvHomeTeBie);
        List<IndexBean.CategoryBean> category = indexBean.getSpecial_offer().getCategory();
        List<GoodIndex> goods_list = indexBean.getSpecial_offer().getGoods_list();

        IndexSpecial1Adapter adapter1 = new IndexSpecial1Adapter(category, context);
        index_special_offer_1.setAdapter(adapter1);

        IndexSpecial2Adapter adapter2 = new IndexSpecial2Adapter(goods_list, context);
        index_special_offer_2.setAdapter(adapter2);
    }

    /**
     * 设置标题文案排版
     *
     * @param title 名字
     * @param subtitle 标题
     */
    private void initTitle(String title, String subtitle, TextView tv_title) {
        // Joins title and subtitle with a newline. The first span colors only the title range,
        // which runs from 0 to title.length. For example, "特 别 推 荐" has 9 characters, so it covers
        // positions 0 to 8.
        SpannableStringBuilder style = new SpannableStringBuilder(title + "\n" + subtitle);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#393939")), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置指定位置文字的颜色
        // The second span starts at title.length(), so it covers the newline and the English line.
        // That part is #9b7338 at 10dp, while title keeps the TextView's own size.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#9b7338")), title.length(), style.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置指定位置文字的颜色
        style.setSpan(new AbsoluteSizeSpan(SizeUtils.getInstance().dp2px(10)), title.length(), style.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_title.setText(style);
    }

    private void initHot() {
        // Appends four cards in loop order: 0 new_product, 1 designer_duds, 2 limited_release, 3
        // recommended. Each card shows the heading of its type and the image of its first category
        // entry. Clicking the card opens that entry's goods, so each category list needs at least
        // one item.
        for (int i = 0; i < 4; i++) {
            View itemHot = LayoutInflater.from(context).inflate(R.layout.home_item_hot, null);
            TextView tvItemHot = itemHot.findViewById(R.id.tvItemHot);
            ImageView ivItemHot = itemHot.findViewById(R.id.ivItemHot);
            switch (i) {
                case 3:
                    initTitle(indexBean.getRecommended().getZh(), indexBean.getRecommended().getEn(), tvItemHot);
                    Glide.with(context).load(indexBean.getRecommended().getCategory().get(0).getImg()).into(ivItemHot);
                    ivItemHot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Casts the stored context to Activity, the host passed to onAttach.
                            UiHelper.indexGood((Activity) context, indexBean.getRecommended().getCategory().get(0).getGoods_type_tag(),
                                    indexBean.getRecommended().getCategory().get(0).getGoods_id());
                        }
                    });
                    break;
                case 2:
                    initTitle(indexBean.getLimited_release().getZh(), indexBean.getLimited_release().getEn(), tvItemHot);
                    Glide.with(context).load(indexBean.getLimited_release().getCategory().get(0).getImg()).into(ivItemHot);
                    ivItemHot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UiHelper.indexGood((Activity) context, indexBean.getLimited_release().getCategory().get(0).getGoods_type_tag(),
                                    indexBean.getLimited_release().getCategory().get(0).getGoods_id());
                        }
                    });
                    break;
                case 1:
                    initTitle(indexBean.getDesigner_duds().getZh(), indexBean.getDesigner_duds().getEn(), tvItemHot);
                    Glide.with(context).load(indexBean.getDesigner_duds().getCategory().get(0).getImg()).into(ivItemHot);
                    ivItemHot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UiHelper.indexGood((Activity) context, indexBean.getDesigner_duds().getCategory().get(0).getGoods_type_tag(),
                                    indexBean.getDesigner_duds().getCategory().get(0).getGoods_id());
                        }
                    });
                    break;
                case 0:
                    initTitle(indexBean.getNew_product().getZh(), indexBean.getNew_product().getEn(), tvItemHot);
                    Glide.with(context).load(indexBean.getNew_product().getCategory().get(0).getImg()).into(ivItemHot);
                    ivItemHot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UiHelper.indexGood((Activity) context, indexBean.getNew_product().getCategory().get(0).getGoods_type_tag(),
                                    indexBean.getNew_product().getCategory().get(0).getGoods_id());
                        }
                    });
                    break;
            }
            llHomeContent.addView(itemHot);
        }
    }

    private void initGoodsList() {
        TextView zh = null;
        int size = 6;
        //网红鲜花推荐，进口鲜花
        for (int i = 0; i < size; i++) {
            zh = (TextView) LayoutInflater.from(context).inflate(R.layout.item_home_text, null);
            switch (i) {
                case 0:
                    initTitle(indexBean.getInternet_celebrative_flower().getZh(), indexBean.getInternet_celebrative_flower().getEn(), zh);
                    llHomeContent.addView(zh);
                    addLinearLayout(indexBean.getInternet_celebrative_flower().getGoods_list(), -1);
                    break;
                case 1:
                    initTitle(indexBean.getImported_flower().getZh(), indexBean.getImported_flower().getEn(), zh);
                    llHomeContent.addView(zh);
                    addLinearLayout(indexBean.getImported_flower().getGoods_list(), -1);
                    break;
            }
        }
    }

    private void initLikeList() {//猜你喜欢下的循环
        // Appends the fixed heading "精 致 甄 选" and then the like-recommendation goods as two-column
        // rows.
        TextView zh = (TextView) LayoutInflater.from(context).inflate(R.layout.item_home_text, null);
        initTitle("精 致 甄 选", "E x q u i s i t e", zh);
        llHomeContent.addView(zh);
        addLinearLayout(indexBean.getLike_recommendation().getLike_recommendation(), -1);
        // Records the child count of llHomeContent once the like section is in place.
        llSize = llHomeContent.getChildCount();
    }

    /**
     * Child count of llHomeContent right after initLikeList, set once on the first build.
     */
    private int llSize;

    /**
     * Lays goods out two per row, so the row count is the size divided by two and rounded up. For
     * example, 5 goods give 3 rows, and the last row holds one card. An empty list adds no rows.
     */
    private void addLinearLayout(List<GoodIndex> good_list, int startIndex) {  //循环显示商品
        int size = good_list.size() / 2 + (good_list.size() % 2 == 0 ? 0 : 1);
        // Each card is half the screen width less 8dp, with a 4dp margin on every side, so a full
        // row spans the screen. For example, on a 1080px screen at density 3, the card is (1080 -
        // 48) / 2 = 516px. Two cards plus 24px of side margin each come to 2 × (516 + 24) = 1080.
        int cardWidth = (DensityUtil.getScreenWidth() - SizeUtils.getInstance().dp2px(16)) / 2;
        int cardMargin = SizeUtils.getInstance().dp2px(4);
        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int y = 0; y < 2; y++) {
                int index = i * 2 + y;
                if (good_list.size() > index) {
                    View view = LayoutInflater.from(context).inflate(R.layout.item_good_list1, null);
                    final GoodIndex good = good_list.get(index);
                    RoundedImageView im_iter = view.findViewById(R.id.im_iter);
                    Glide.with(context)
                            .load(good.getGoods_thumb())
                            .centerCrop()
                            .into(im_iter);
                    // The image is square, with its height set to the card width.
                    ViewUtils.setviewhw_re(im_iter, cardWidth, cardWidth, 0, 0, 0, 0);
                    ViewUtils.setviewhw_re(view, cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT, cardMargin, cardMargin, cardMargin, cardMargin);
                    TextView te_iter1 = view.findViewById(R.id.te_iter1);
                    // Only the text before the first hyphen is shown, so "Rose-Red" displays as
                    // "Rose". Names without a hyphen are trimmed instead.
                    if (good.getGoods_name().contains("-")) {
                        te_iter1.setText(good.getGoods_name().split("-")[0]);
                    } else {
                        te_iter1.setText(good.getGoods_name().trim());
                    }
                    TextView tvItemGoodsLike = view.findViewById(R.id.tvItemGoodsLike);
                    // The new-goods tag appears only when the item's flag is true. Otherwise it is
                    // removed from the layout.
                    tvItemGoodsLike.setVisibility(good.isIs_show_new_goods_tag() ? View.VISIBLE : View.GONE);
                    TextView te_iter2 = view.findViewById(R.id.te_iter2);
                    TextView te_iter3 = view.findViewById(R.id.te_iter3);
                    // te_iter2 shows the shop price through _9PercentPrice. te_iter3 shows it
                    // through removePoint and then gets TextViewUtils.setTextAddLine applied.
                    te_iter2.setText(DecimalUtil._9PercentPrice(good.getShop_price()));
                    te_iter3.setText(DecimalUtil.removePoint(good.getShop_price()));
                    TextViewUtils.setTextAddLine(te_iter3);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UiHelper.indexGood(context, good.getGoods_type_tag(), good.getGoods_id());
                        }
                    });
                    linearLayout.addView(view);
                }
            }
            // With startIndex set, row i goes to index startIndex + i, so the rows stay in order
            // starting at startIndex. A value of -1 appends at the end.
            if (startIndex != -1) {
                llHomeContent.addView(linearLayout, startIndex + i, layoutParams);
            } else {
                llHomeContent.addView(linearLayout, layoutParams);
            }
        }
    }

    /**
     * Fetches the current page of liked goods and appends them as rows after everything already in
     * llHomeContent.
     */
    public void getRecommendList() {
        String url = "https://app2.shop.example/api_mobile/index.php?act=like_goods_list&page=" + page;
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String json) {
                // finishLoadMore is called in all three callbacks, so the refresh layout always
                // leaves its loading state.
                srlHome.finishLoadMore();
                try {
                    JSONObject results = new JSONObject(json);
                    String status = results.getString("status");
                    // Only status "1" appends goods. Any other status is ignored without a
                    // message, and the page counter keeps the value it was raised to.
                    if (status.equals("1")) {
                        JSONObject data = results.getJSONObject("data");
                        Gson gson = new Gson();
                        List<GoodIndex> goods_list = gson.fromJson(
                                data.getString("goods_list"),
                                new TypeToken<List<GoodIndex>>() {
                                }.getType()
                        );
                        addLinearLayout(goods_list, -1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String fail) {
                srlHome.finishLoadMore();
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
                srlHome.finishLoadMore();
            }
        });
    }

    @Override
    public void noticeAllListen(Object object) {

    }

    @Override
    public void noticeListen(Object object) {
        // On the notice "11", the config-to-index chain is rerun after 1000 ms through a Handler
        // on the calling thread's looper. The loading dialog is not shown for this rerun. The
        // indexBean guard means only the bonus and discount flags change.
        if (object.equals("11")) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    RequsetMeiqiaKey();
                }
            }, 1000);
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy: ");
        super.onDestroy();

        // Pairs with the registration in onCreateView. It happens in onDestroy, matching the view
        // being cached for the fragment's whole life.
        ListenerManager.getInstance().removeListener(TAG);
    }
}
