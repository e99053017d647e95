/*
 * Shows the shopping cart and lets the user change it, with the server holding the cart's state.
 * The cart adapter calls back into this fragment through the number_change methods for add,
 * subtract, typed count, delete and spec choice. Each change is sent to the server, and a
 * successful reply refetches the cart with getShopCart(0). That call replaces `list`, refreshes
 * the adapters, sets the totals and fills discount_info, which the discount popup reads later. The
 * spec picker shares gg_pos, list_spgg, guige and te_pricegg between its popup, its price refresh
 * and its confirm step. onCreateView must run first, because every handler uses the injected views
 * and the adapters it creates.
 */
package com.welvavik.huazan.jd;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvavik.huazan.R;
import com.welvavik.huazan.base.App;
import com.welvavik.huazan.base.BaseFragment;
import com.welvavik.huazan.bean.CartInfo;
import com.welvavik.huazan.bean.GoodIndex;
import com.welvavik.huazan.bean.OrderFeeDetail;
import com.welvavik.huazan.bean.Resp;
import com.welvavik.huazan.bean.ShopCartGood;
import com.welvavik.huazan.bean.ShopCartRecommond;
import com.welvavik.huazan.helper.HttpCallback;
import com.welvavik.huazan.helper.HttpHelper;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.adapter.GoodIndexAdapter;
import com.welvavik.huazan.jd.adapter.OnListItemClickListener;
import com.welvavik.huazan.jd.adapter.ShopCartRecommendAdapter;
import com.welvavik.huazan.jd.mainactivity.Landing;
import com.welvavik.huazan.jd.mainactivity.goods.MyGridView;
import com.welvavik.huazan.jd.mainactivity.goods.specifications.sp_ggada;
import com.welvavik.huazan.jd.mainactivity.goods.specifications.sp_ggadadadata;
import com.welvavik.huazan.jd.mainactivity.goods.specifications.sp_ggadadadata1;
import com.welvavik.huazan.jd.mainactivity.nsy_tiao;
import com.welvavik.huazan.jd.mycar.mycar_adapter;
import com.welvavik.huazan.utils.CommonDialog;
import com.welvavik.huazan.utils.DecimalUtil;
import com.welvavik.huazan.utils.SharedPreferencesUtil;
import com.welvavik.huazan.utils.StatusBarUtils;
import com.welvavik.huazan.utils.StringUtil;
import com.welvavik.huazan.utils.ViewUtils;
import com.welvavik.huazan.view.CusPopWindow;
import com.welvavik.huazan.view.CustomerDialog;
import com.welvavik.huazan.view.NoticeChoiceDialog;
import com.welvavik.huazan.view.PayActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Screen for the cart. The cart list adapter reports per-row actions here through the
 * number_change interface.
 */
public class Gwuche extends BaseFragment implements mycar_adapter.number_change {
    private static final String TAG = "Gwuche";

    @ViewInject(R.id.mycar_listv)
    ListView listv_car;
    @ViewInject(R.id.mycar_totalprice)
    TextView te_price;
    @ViewInject(R.id.mycar_tetui)
    TextView te_titui;
    @ViewInject(R.id.mycar_pay)
    TextView te_pay;
    @ViewInject(R.id.title_text)
    TextView title_text;
    @ViewInject(R.id.back_page)
    ImageView back_page;
    @ViewInject(R.id.title_view)
    RelativeLayout title_view;
    @ViewInject(R.id.mycar_rejieshuan)
    RelativeLayout re_jiesuan;
    @ViewInject(R.id.nogoods_view)
    LinearLayout nogoods_view;
    @ViewInject(R.id.nogoods_tego)
    TextView nogoods_tego;
    @ViewInject(R.id.wde_tehykzk)
    TextView te_yhk;
    @ViewInject(R.id.wde_tehykzk1)
    TextView te_yhk1;
    @ViewInject(R.id.ui_shop_cart_recommend_list)
    RecyclerView RecyRecommad;
    @ViewInject(R.id.ui_shop_cart_favor_list)
    nsy_tiao favor;
    @ViewInject(R.id.nogoo_grid)
    MyGridView hView;
    @ViewInject(R.id.mycar_totalprice_explain)
    TextView totalprice_explain;
    @ViewInject(R.id.discount_detail)
    TextView discount_detail;
    @ViewInject(R.id.vGWCB)
    View vGWCB;
    @ViewInject(R.id.vip_card_view)
    RelativeLayout vip_card_view;
    /**
     * A new delete dialog is built each time a removal is asked for; onPause dismisses whichever
     * one was built last.
     */
    private NoticeChoiceDialog deleteDialog;
    private NoticeChoiceDialog loginDialog;

    /**
     * Replaced with a new list by each successful getShopCart(0). The positions passed back by the
     * adapter index into the list that is current at click time.
     */
    List<ShopCartGood> list;//商品数据
    mycar_adapter cartAdapter;
    /**
     * Also replaced by getShopCart. The recommendation click handlers read it by position, so it
     * must stay in step with what shopCartRecommendAdapter shows.
     */
    List<ShopCartRecommond> recommondList;//推荐
    private ShopCartRecommendAdapter shopCartRecommendAdapter;
    /**
     * Static, and reassigned whenever the root view is first built. MyHandler holds only a weak
     * reference to this fragment.
     */
    public static MyHandler handler;
    /**
     * Loading dialog. getShopCart and deleteGood show it while a request is in flight; the
     * response, failure and cancel paths dismiss it.
     */
    Landing landing;
    /**
     * Running total, written only by jishuan.
     */
    double totalPrice = 0.00;
    /**
     * Starts at 0, which makes xutils_getspx show the festival current price. Any other value
     * picks the festival old price.
     */
    int pos_price = 0;
    /**
     * Price text last shown in the spec popup, with the currency sign already added.
     */
    String gg_price;

    /**
     * Price label inside the spec popup that is currently open. showSpecs rebinds it and
     * xutils_getspx writes to it.
     */
    TextView te_pricegg;
    /**
     * Comma-joined ids of the chosen spec options. selectSpecs seeds it from the cart item's
     * goods_attr_id, and the popup rebuilds it from the selections.
     */
    String guige;
    /**
     * One slot per spec group, holding the 1-based index of the chosen option; 0 means no option
     * is chosen. For example, [2, 0] marks the second option of the first group and nothing in the
     * second group.
     */
    int[] gg_pos;
    List<GoodIndex> favorList;
    GoodIndexAdapter favorAdapter;
    /**
     * A value of 1 gives a black settlement bar with a back button and hides vGWCB. Any other
     * value, including the 0 that the no-argument constructor leaves, gives a white bar and no
     * back button.
     */
    int intentFlag;

    /**
     * Records the layout mode that setviewhw and xianshiyanshi later read.
     */
    public Gwuche(int intentFlag) {
        this.intentFlag = intentFlag;
    }


    /**
     * Leaves intentFlag at 0, which selects the default white layout.
     */
    public Gwuche() {

    }

    SharedPreferences preferences;
    View rootView;
    private CustomerDialog customerDialog;
    /**
     * Cart item whose spec is being edited. selectSpecs sets it; getSpecsList, showSpecs,
     * xutils_getspx and changeSpec read it.
     */
    private ShopCartGood shopCartGood;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is built once and reused, so returning to this fragment skips re-inflating
        // and re-injecting. setviewdata must run before setviewlisten, because setviewlisten
        // attaches a listener to shopCartRecommendAdapter, which setviewdata creates.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.gwuche, container, false);
            x.view().inject(this, rootView);
            preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            landing = new Landing(getActivity(), R.style.CustomDialog);
            setviewhw();
            setviewdata();
            setviewlisten();
            // Created after the views are ready, because handling message 2 touches landing.
            handler = new MyHandler(this);
        }
        return rootView;
    }

    //TODO 视图监听
    private void setviewlisten() {
        // The back arrow is visible only when intentFlag is 1, as set in setviewhw.
        back_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiHelper.finish(getActivity());
            }
        });
        // Row taps do nothing here; row actions come through the number_change callbacks instead.
        listv_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            }
        });

        te_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With type 1, getShopCart only shows and hides the loading dialog and ignores the
                // reply. The emptiness check below therefore uses the list already loaded before
                // this tap.
                getShopCart(1);
                if (!StringUtil.listIsEmpty(list)) {
                    if (!isLogin()){
                        UiHelper.toLogin(getActivity());
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), PayActivity.class);
                        // The value "0" is passed as from_direct_buy, the same as the login
                        // dialog's direct-buy button.
                        intent.putExtra("from_direct_buy", "0");
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                } else {
                    toast("购物车没有商品，请添加商品");
                }
            }
        });

        // The listener can be set here only because setviewdata already created this adapter.
        shopCartRecommendAdapter.setOnViewClickListener(new OnListItemClickListener() {
            @Override
            public void onItemClickListener(int position, String goodId) {
                // Opens the good's page, passing the adapter's goodId together with the id of the
                // recommendation at that position.
                UiHelper.indexGood(getActivity(), goodId, recommondList.get(position).getId());
            }

            @Override
            public void onAddCartClickListener(int position) {
                // Adds one unit of the recommended good. On success, addShopCart reloads the whole
                // cart.
                addShopCart(recommondList.get(position).getId());
            }
        });

        nogoods_tego.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "go shopping" link on the empty-cart view leads to the home page.
                UiHelper.toHomePage(getActivity());
            }
        });

        discount_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a popup that uses the discount_info filled by the last successful cart
                // load.
                showDiscountDetail();
            }
        });

        te_yhk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the stored "vip" preference equals "1" (written by a successful claim), a
                // logged-in tap does nothing; logged-out users go to login.
                String discount = SharedPreferencesUtil.getPreference(getActivity(), "vip");
                // The login check comes first, so a logged-out user goes to login whatever the
                // stored preference holds.
                if (isLogin()) {
                    if (!TextUtils.equals(discount, "1")) {
                        getzkka();
                    }
                } else {
                    UiHelper.toLogin(getActivity());
                }
            }
        });

    }

    //TODO 数据处理
    private void setviewdata() {
        // The adapter starts with an empty list; the first getShopCart(0) fills it.
        list = new ArrayList<>();
        cartAdapter = new mycar_adapter(getActivity(), list);
        cartAdapter.setnumber_change(this);
        listv_car.setAdapter(cartAdapter);

        recommondList = new ArrayList();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // Recommendations scroll sideways in one row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyRecommad.setLayoutManager(manager);
        shopCartRecommendAdapter = new ShopCartRecommendAdapter(getContext(), recommondList);
        RecyRecommad.setAdapter(shopCartRecommendAdapter);

        favorList = new ArrayList<>();
        // Grid of suggested goods. getLikeList fills it and shows or hides its header.
        favorAdapter = new GoodIndexAdapter(favorList, getActivity());
        hView.setAdapter(favorAdapter);
    }

    //TODO 视图处理
    private void setviewhw() {
        // Picks the colours and visibility of the settlement bar and the back arrow by layout
        // mode. xianshiyanshi later sets vGWCB again from the cart contents.
        if (intentFlag == 1) {
            Log.i(TAG, "setviewhw: ");
            vGWCB.setVisibility(View.GONE);
            re_jiesuan.setBackgroundColor(Color.BLACK);
            te_price.setTextColor(Color.WHITE);
            totalprice_explain.setTextColor(Color.WHITE);
            back_page.setVisibility(View.VISIBLE);
        } else {
            Log.i(TAG, "setviewhw: 222222");
            vGWCB.setVisibility(View.VISIBLE);
            back_page.setVisibility(View.GONE);
            re_jiesuan.setBackgroundColor(Color.WHITE);
            te_price.setTextColor(Color.BLACK);
            totalprice_explain.setTextColor(Color.BLACK);
        }
        int statusHeight = StatusBarUtils.getStatusBarHeight(getActivity());
        RelativeLayout title_view = rootView.findViewById(R.id.title_view);
        // The title bar is 45 dp plus the status bar height. The top padding below pushes its
        // content out from under the status bar.
        ViewUtils.setviewhw_lin(title_view, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(45) + statusHeight, 0, 0, 0, 0);
        title_view.setPadding(0, statusHeight, 0, 0);

        // Exactly one of these two labels shows. Login state decides at first, and cart or claim
        // replies change it later.
        te_yhk.setVisibility(App.getInstance().isLogin() ? View.VISIBLE : View.GONE);
        te_yhk1.setVisibility(App.getInstance().isLogin() ? View.GONE : View.VISIBLE);

        //精致甄选
        favor.settext("精致甄选", "Exquisite", 2);
        favor.settextsize(20, 15);
        favor.settextbolod();

        //发放优惠券View
        int screenWith = getResources().getDisplayMetrics().widthPixels;
        // Keeps a 750:279 width-to-height ratio for the card banner. For example, a 1080 px wide
        // screen gives 1080 * 279 / 750.0 = 401.76, which is cast down to 401 px.
        int coupon_issue_view_h = (int) (screenWith * 279 / 750.0);
        ViewUtils.setviewhw_lin(vip_card_view, screenWith, coupon_issue_view_h, 0, 20, 0, 0);
    }

    /**
     * 增加按钮实现
     *
     * @param position
     */
    @Override
    public void jia(int position, View view) {
        //获取当前购物车item
        ShopCartGood shopCartGood = (ShopCartGood) cartAdapter.getItem(position);
        //获取购物车商品数量
        int shopCartNum = Integer.valueOf(shopCartGood.getGoods_number());
        //已达上限
        if (shopCartNum == 65535) {
            toast("数量已经达到上限啦~");
        } else {
            //修改购物车商品数量
            shopCartNum += 1;
            // The rec_id comes from list, not from the adapter item. Both are the same object only
            // while the adapter holds the current list.
            updateGoodCount(list.get(position).getRec_id(), "" + shopCartNum);
        }
    }

    /**
     * 减少按钮实现
     *
     * @param position
     */

    @Override
    public void jian(int position, View view) {
        // Asks the server for one fewer unit, unless the count already equals the item's
        // min_number.
        ShopCartGood shopCartGood = (ShopCartGood) cartAdapter.getItem(position);
        int shopCartNum = Integer.valueOf(shopCartGood.getGoods_number());
        int min_num = Integer.valueOf(shopCartGood.getMin_number());
        // This compares for equality only. A count already below the minimum would still be
        // decremented.
        if (shopCartNum == min_num) {
            toast("数量不能再减啦~");
        } else {
            shopCartNum -= 1;
            updateGoodCount(list.get(position).getRec_id(), "" + shopCartNum);
        }
    }

    @Override
    public void ed_change(int position, View view, int number) {
        // The adapter passes the row's current count, and the dialog starts with that value.
        editNumber(position, number);
    }

    //总价单独完成
    public void jishuan() {
        totalPrice = 0.00;
        for (int i = 0; i < list.size(); i++) {
            //单件商品数量
            int num = Integer.valueOf(list.get(i).getGoods_number());
            //单个商品价格
            int num_price = Integer.valueOf((int) Double.parseDouble(list.get(i).getGoods_price()));
            totalPrice += num * num_price;
        }
        String priceText = totalPrice + "";
        // A total such as 36.0 is printed as "36.0", and this step pads it to "36.00".
        if (priceText.substring(priceText.indexOf(".")).equals(".0")) {
            priceText = priceText + "0";
        }

        //设置总价
        te_price.setText("总价:" + Html.fromHtml("&yen") + priceText);
    }

    /**
     * 删除按钮实现
     *
     * @param position
     */
    @Override
    public void detel(int position) {
        // The item is removed only after the user confirms in the dialog.
        deleteDialog(position);
    }

    /**
     * 选择规格
     *
     * @param position 当前选择商品对应的购物车列表下标
     */
    @Override
    public void selectSpecs(int position) {
        // Stores the row's item and its current attribute ids, then fetches that good's spec
        // groups before opening the picker.
        shopCartGood = list.get(position);
        guige = list.get(position).getGoods_attr_id();
        getSpecsList();
    }

    private void getSpecsList() {
        String url;
        // The is_festival parameter is added only when the cart item carries a non-empty value.
        if (TextUtils.isEmpty(shopCartGood.getIs_festival())) {
            url = "https://app2.shop.example/api_mobile/goods.php?act=index&goods_id=" + shopCartGood.getGoods_id();
        } else {
            url = "https://app2.shop.example/api_mobile/goods.php?act=index&goods_id=" + shopCartGood.getGoods_id() + "&is_festival=" + shopCartGood.getIs_festival();
        }
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // The status "1" marks success. Any other status, and any failed request,
                    // opens no popup.
                    if (status.equals("1")) {
                        final JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject goods = data.getJSONObject("goods");
                        JSONArray specification_sel = goods.getJSONArray("specification_sel");
                        // Goods with no spec groups never open the picker.
                        if (specification_sel.length() >= 1) {
                            // gg_pos is kept when the group count matches. The options last chosen
                            // in a popup with the same number of groups are then shown as selected
                            // again.
                            if (gg_pos == null || gg_pos.length != specification_sel.length()) {
                                gg_pos = new int[specification_sel.length()];
                                for (int i = 0; i < gg_pos.length; i++) {
                                    gg_pos[i] = 0;
                                }
                            }
                            showSpecs(specification_sel);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String ex) {
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }
        });


    }

    private void showSpecs(final JSONArray specification_sel) {
        // The popup is screen-wide, shown at the bottom, and dims the background.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_good_specs, null);
        final CusPopWindow popSpecs = new CusPopWindow.PopupWindowBuilder(getContext())
                .setView(view)
                .size(DensityUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
                .enableBackgroundDark(true)
                .create();
        popSpecs.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);


        ListView listView = view.findViewById(R.id.gg_listv);
        ImageView gg_imhead = view.findViewById(R.id.gg_imhead);
        TextView gg_tetit = view.findViewById(R.id.gg_tetit);
        // Stored in a field so that xutils_getspx can update this popup's price after a new
        // selection.
        te_pricegg = view.findViewById(R.id.gg_teprice);
        final TextView te_qr = view.findViewById(R.id.gg_teqr);
        TextView te_qx = view.findViewById(R.id.gg_teqx);

        Glide.with(getActivity()).load(shopCartGood.getGoods_thumb()).into(gg_imhead);
        gg_tetit.setText(shopCartGood.getGoods_name());
        // Shows the cart item's raw price string until a selection triggers a refetch.
        te_pricegg.setText(shopCartGood.getGoods_price());
        // Cleared and refilled in place. The same list object goes to the adapter, so selections
        // made in the adapter are visible to the confirm handler and to xutils_getspx.
        list_spgg.clear();

        try {
            for (int i1 = 0; i1 < specification_sel.length(); i1++) {
                JSONObject group = specification_sel.getJSONObject(i1);
                //规格参数
                JSONArray items = group.getJSONArray("items");
                // Groups with no items are left out of list_spgg.
                if (items.length() > 0) {
                    List<sp_ggadadadata1> options = new ArrayList<>();
                    for (int i2 = 0; i2 < items.length(); i2++) {
                        JSONObject item = items.getJSONObject(i2);
                        // gg_pos holds 1-based indexes, so option i2 is marked when the slot
                        // equals i2 + 1. A slot of 0 marks nothing.
                        if (gg_pos[i1] == i2 + 1) {
                            options.add(new sp_ggadadadata1(true, item.getString("id"), item.getString("label")));
                        } else {
                            options.add(new sp_ggadadadata1(false, item.getString("id"), item.getString("label")));
                        }
                    }
                    list_spgg.add(new sp_ggadadadata("11", group.getString("title"), options));
                }
            }
            final sp_ggada adapter = new sp_ggada(list_spgg, getActivity());
            // The adapter calls back after a selection changes, and that triggers a price lookup
            // for the new combination.
            adapter.setshaxin(new sp_ggada.xxshua() {
                @Override
                public void shuaxin() {
                    xutils_getspx(shopCartGood.getGoods_id());
                }
            });
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //规格确认
        te_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled for 500 ms to absorb repeated taps.
                te_qr.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        te_qr.setEnabled(true);
                    }
                }, 500);
                // Collects the selected ids across all groups. For example, selected ids 12 and 34
                // build "12,34,", which is trimmed to "12,34" below.
                String gg = "";
                for (int i = 0; i < list_spgg.size(); i++) {
                    List<sp_ggadadadata1> options = list_spgg.get(i).getList();
                    for (int i1 = 0; i1 < options.size(); i1++) {
                        if (options.get(i1).isT_sele()) {
                            gg = gg + options.get(i1).getId() + ",";
                        }
                    }
                    guige = gg;
                }
                if (gg.contains(",")) {
                    gg = gg.substring(0, gg.length() - 1);
                    guige = gg;
                }
                // When there is at least one group, guige equals the built string, so no selection
                // shows the toast. With no groups, guige keeps its earlier value.
                if (TextUtils.isEmpty(guige)) {
                    toast("请选择规格");
                } else {
                    //改变规格
                    changeSpec(guige);
                    popSpecs.dismiss();
                }
            }
        });

        //规格取消
        te_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popSpecs.dismiss();
            }
        });
    }

    /**
     * Spec groups of the open picker, shared by showSpecs, its confirm handler and xutils_getspx.
     */
    List<sp_ggadadadata> list_spgg = new ArrayList<>();
    /**
     * Filled by getShopCart and read by showDiscountDetail. The bonus and new-user fields are
     * written only when the reply contains them, so otherwise values from an earlier reply remain.
     */
    private OrderFeeDetail discount_info = new OrderFeeDetail();

    //重新计算价格
    private void xutils_getspx(String id) {
        String gg = "";
        for (int i = 0; i < list_spgg.size(); i++) {
            List<sp_ggadadadata1> options = list_spgg.get(i).getList();
            for (int i1 = 0; i1 < options.size(); i1++) {
                if (options.get(i1).isT_sele()) {
                    gg = gg + options.get(i1).getId() + ",";
                    // Stores a 1-based index: picking the third option of group i sets gg_pos[i]
                    // to 3. A group with nothing selected keeps its previous slot value.
                    gg_pos[i] = i1 + 1;
                }
            }
            guige = gg;
        }
        if (gg.contains(",")) {
            gg = gg.substring(0, gg.length() - 1);
            guige = gg;
        }
        String url = "https://app2.shop.example/api_mobile/goods.php?act=index&goods_id=" + id + "&spec_ids=" + guige;
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        final JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject goods = data.getJSONObject("goods");
                        //节日信息
                        final JSONObject festival_price_info = goods.getJSONObject("festival_price_info");
                        String festival_open = festival_price_info.getString("festival_open");
                        // The flag is compared as the string "true".
                        if (festival_open.equals("true")) {
                            final JSONObject jso_price1 = festival_price_info.getJSONObject("festival_price_now");//现价
                            final JSONObject jso_price0 = festival_price_info.getJSONObject("festival_price_old");//原价
                            // The festival price is used only when festival_open is "true";
                            // otherwise the shop price is used.
                            if (pos_price == 0) {
                                gg_price = "￥" + jso_price1.getString("price");
                            } else {
                                gg_price = "￥" + jso_price0.getString("price");
                            }
                        } else {
                            gg_price = "￥" + goods.getString("shop_price");
                        }
                        // Writes to the label of the most recently opened popup.
                        te_pricegg.setText(gg_price);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String ex) {
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }
        });
    }

    /**
     * 改变规格
     */
    public void changeSpec(String goodsAttrId) {
        Map<String, String> params = new HashMap<>();
        params.put("act", "ajax_update_goods_attr_cart");
        params.put("rec_id", shopCartGood.getRec_id());
        params.put("goods_attr_id", goodsAttrId);
        Xutils_Get_Post.getInstance().post("https://app2.shop.example/api_mobile/flow.php", params, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    // A reply that cannot be parsed ends in the catch block, with no toast and no
                    // reload.
                    Resp resp = new Gson().fromJson(result, Resp.class);
                    if (resp.OK()) {
                        getShopCart(0);
                    } else {
                        toast(TextUtils.isEmpty(resp.getMsg()) ? "修改失败" : resp.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String ex) {
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }
        });
    }


    /**
     * 移除购物车对话框
     *
     * @param position
     */
    private void deleteDialog(final int position) {
        // The position is captured now, but list is read when the button is tapped, so a reload in
        // between can change which row it points to.
        deleteDialog = new NoticeChoiceDialog.Builder(getActivity())
                .setTitle("您确定要移除该商品吗？~")
                .setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteGood(list.get(position).getRec_id(), position);
                        deleteDialog.dismiss();
                    }
                })
                .create();
        deleteDialog.show();
    }

    /**
     * 登录对话框
     */
    private void loginDialog() {
        // Built once and reused on later calls.
        if (loginDialog == null) {
            loginDialog = new NoticeChoiceDialog.Builder(getActivity())
                    .setTitle("是否去登录后购买？~")
                    .setPositiveButton("直接购买", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), PayActivity.class);
                            intent.putExtra("from_direct_buy", "0");
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            loginDialog.dismiss();
                        }
                    })
                    .setNegativeButton("登录", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UiHelper.toLogin(getActivity());
                            loginDialog.dismiss();
                        }
                    })
                    .create();
        }
        loginDialog.show();
    }

    /**
     * Shows the empty-cart view or the settlement bar according to the list size. vGWCB is shown
     * only when the cart has items and intentFlag is not 1.
     */
    public void xianshiyanshi() {
        if (list.size() >= 1) {
            nogoods_view.setVisibility(View.GONE);
            re_jiesuan.setVisibility(View.VISIBLE);
            vGWCB.setVisibility(intentFlag == 1 ? View.GONE : View.VISIBLE);
        } else {
            nogoods_view.setVisibility(View.VISIBLE);
            re_jiesuan.setVisibility(View.GONE);
            vGWCB.setVisibility(View.GONE);
        }
    }

    /**
     * 推荐商品列表
     */
    public void getLikeList() {
        Xutils_Get_Post.getInstance().get("https://app2.shop.example/api_mobile/index.php?act=common_recommend_goods_list", new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        final JSONObject data = jsonObject.getJSONObject("data");
                        // Replaces favorList with the parsed list and passes it to the adapter.
                        favorList = new Gson().fromJson(data.getString("goods_list"), new TypeToken<List<GoodIndex>>() {
                        }.getType());
                        favor.setVisibility(StringUtil.listIsEmpty(favorList) ? View.GONE : View.VISIBLE);
                        favorAdapter.refresh(favorList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String ex) {
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }
        });
    }

    /**
     * 购物车列表
     */
    private void getShopCart(int type) {
        if (landing != null) {
            landing.show();
        }
        Xutils_Get_Post.getInstance().get("https://app2.shop.example/api_mobile/flow.php?act=cart", new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (landing != null) {
                    landing.dismiss();
                }
                //type为1时不处理返回数据
                if (type == 1)
                    return;
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        // The new-user discount block is optional. A status of "1" shows its
                        // validity date in te_yhk1 instead of the te_yhk label.
                        if (jsonObject.has("new_user_discount_info")) {
                            JSONObject zk = jsonObject.getJSONObject("new_user_discount_info");
                            if (TextUtils.equals(zk.getString("status"), "1")) {
                                te_yhk.setVisibility(View.GONE);
                                te_yhk1.setVisibility(View.VISIBLE);
                                te_yhk1.setText("有效期：" + zk.getString("effective_date"));
                            } else {
                                te_yhk.setVisibility(View.VISIBLE);
                                te_yhk1.setVisibility(View.GONE);
                            }
                        }
                        CartInfo cartInfo = new Gson().fromJson(jsonObject.getString("data"), CartInfo.class);
                        //购物车列表
                        list = cartInfo.getCart_goods_list();
                        cartAdapter.refresh(list);
                        //购物车商品推荐列表
                        recommondList = cartInfo.getCart_recomend_goods_list();
                        if (StringUtil.listIsEmpty(recommondList)) {
                            te_titui.setVisibility(View.GONE);
                            RecyRecommad.setVisibility(View.GONE);
                        } else {
                            te_titui.setVisibility(View.VISIBLE);
                            RecyRecommad.setVisibility(View.VISIBLE);
                        }
                        shopCartRecommendAdapter.freshList(recommondList);

                        //购物车商品数量
                        String cart_goods_num = cartInfo.getCart_goods_num();
                        //商品总价
                        String total_cart_price = cartInfo.getTotal_cart_price();
                        //最终价格
                        String total_final_price = cartInfo.getTotal_final_price();
                        //购物车推荐标题
                        String cart_recomend_goods_title = cartInfo.getCart_recomend_goods_title();


                        te_titui.setText(cart_recomend_goods_title);
                        // Called after list has been replaced, so the empty and non-empty views
                        // follow this reply.
                        xianshiyanshi();
                        // Uses the server's final total, not jishuan's sum.
                        te_price.setText("合计: " + DecimalUtil.decimal2Price(total_final_price));
                        te_pay.setText("去结算(" + cart_goods_num + ")");

                        //优惠信息
                        CartInfo.DiscountInfo discountInfo = cartInfo.getDiscount_info();
                        if (discountInfo != null) {
                            // A total discount of zero hides the discount detail link.
                            float discountPrice = DecimalUtil.priceCalculate(discountInfo.getTotal_discount_price());
                            discount_detail.setVisibility(discountPrice == 0 ? View.GONE : View.VISIBLE);
                            discount_info.setTotal_discount_price(discountInfo.getTotal_discount_price());
                            discount_detail.setText("共减：" + DecimalUtil.decimal2Price(discount_info.getTotal_discount_price()) + "  优惠明细");
                            if (discountInfo.getBonus_discount() != null) {
                                discount_info.setBonus_price(discountInfo.getBonus_discount().getBonus_price());
                                discount_info.setBonus_title(discountInfo.getBonus_discount().getBonus_title());
                            }
                            if (discountInfo.getNew_user_discount() != null) {
                                discount_info.setDiscount_price(discountInfo.getNew_user_discount().getDiscount_price());
                                discount_info.setDiscount_title(discountInfo.getNew_user_discount().getDiscount_title());
                            }
                        } else {
                            discount_detail.setVisibility(View.GONE);
                        }
                        // These two values are updated on every successful load, whether or not
                        // discount data is present.
                        discount_info.setTotal_final_price(total_final_price);
                        discount_info.setTotal_price(total_cart_price);
                    } else {
                        // A failure status shows the server message, or a default text when the
                        // message is empty.
                        toast(TextUtils.isEmpty(jsonObject.getString("msg")) ? "加载失败" : jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String ex) {
                if (landing != null) {
                    landing.dismiss();
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
                if (landing != null) {
                    landing.dismiss();
                }
            }
        });
    }

    /**
     * 删除购物车
     *
     * @param rec_id
     * @param position
     */
    private void deleteGood(String rec_id, final int position) {
        // The dialog closes 500 ms after a parsed reply, or at once on failure or cancel.
        landing.show();
        String url = "https://app2.shop.example/api_mobile/flow.php?act=drop_goods&rec_id=" + rec_id;
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    Resp resp = new Gson().fromJson(result, Resp.class);
                    if (resp.OK()) {
                        //购物车数据更新
                        toast("移除成功");
                        // A successful removal reloads the cart, which also refreshes the list and
                        // totals.
                        getShopCart(0);
                    } else {
                        toast(TextUtils.isEmpty(resp.getMsg()) ? "移除失败" : resp.getMsg());
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            landing.dismiss();
                        }
                    }, 500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String ex) {
                landing.dismiss();
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
                landing.dismiss();
            }
        });
    }

    /**
     * 更新商品数量
     *
     * @param recId
     * @param number
     */
    private void updateGoodCount(String recId, String number) {
        Log.e("MainActivity", "number:" + number);
        // The count goes in as the string given. Callers pass either an adjusted count or the
        // dialog's trimmed text.
        String url = "https://app2.shop.example/api_mobile/flow.php?act=ajax_update_cart&rec_id=" + recId + "&goods_number=" + number;
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    Resp resp = new Gson().fromJson(result, Resp.class);
                    if (resp.OK()) {
                        //购物车数据更新
                        getShopCart(0);
                    } else {
                        toast(TextUtils.isEmpty(resp.getMsg()) ? "修改失败" : resp.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors are shown to the user as a toast, as are failures in onFail
                    // below.
                    toast(e.getLocalizedMessage() + "");
                }
            }

            @Override
            public void onFail(String ex) {
                toast(ex + "");
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }
        });
    }

    /**
     * 单个添加购物车
     *
     * @param goodsId
     */
    public void addShopCart(String goodsId) {
        JSONObject goods = new JSONObject();
        try {
            goods.put("goods_id", goodsId);
            goods.put("number", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("act", "add_to_cart");
        params.put("goods", goods.toString());
        Xutils_Get_Post.getInstance().post("https://app2.shop.example/api_mobile/flow.php", params, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    Resp resp = new Gson().fromJson(result, Resp.class);
                    if (resp.OK()) {
                        getShopCart(0);
                    } else {
                        toast(TextUtils.isEmpty(resp.getMsg()) ? "加入购物车失败" : resp.getMsg());
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            landing.dismiss();
                        }
                    }, 500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String ex) {
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }
        });
    }

    /**
     * 查看优惠明细
     */
    private void showDiscountDetail() {
        // Fills the popup from discount_info as left by the last successful cart load.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_shop_cart_discount, null);
        final CusPopWindow popSpecs = new CusPopWindow.PopupWindowBuilder(getContext())
                .setView(view)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .enableBackgroundDark(true)
                .create();
        TextView totalPrice = view.findViewById(R.id.pop_shop_cart_total_price);
        RelativeLayout discountLayout = view.findViewById(R.id.pop_shop_cart_discount_view);
        TextView discountAmount = view.findViewById(R.id.pop_shop_cart_discount);
        TextView discountType = view.findViewById(R.id.discount_text);
        RelativeLayout couponLayout = view.findViewById(R.id.pop_shop_cart_coupon_view);
        TextView couponAmount = view.findViewById(R.id.pop_shop_cart_coupon);
        TextView couponType = view.findViewById(R.id.coupon_text);
        TextView discountTotalAmount = view.findViewById(R.id.pop_shop_cart_discount_amount);
        TextView totalAmount = view.findViewById(R.id.pop_shop_cart_amount);
        ImageView close = view.findViewById(R.id.pop_shop_cart_close);

        totalPrice.setText(DecimalUtil.decimal2Price(discount_info.getTotal_price()));

        // The new-user discount row shows only when its title is non-empty; the coupon row below
        // follows the same rule.
        if (!TextUtils.isEmpty(discount_info.getDiscount_title())) {
            discountLayout.setVisibility(View.VISIBLE);
            discountType.setText(discount_info.getDiscount_title());
            discountAmount.setText(DecimalUtil.priceAddMinus(discount_info.getDiscount_price()));
        } else {
            discountLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(discount_info.getBonus_title())) {
            couponType.setText(discount_info.getBonus_title());
            couponAmount.setText(DecimalUtil.priceAddMinus(discount_info.getBonus_price()));
            couponLayout.setVisibility(View.VISIBLE);
        } else {
            couponLayout.setVisibility(View.GONE);
        }

        discountTotalAmount.setText(DecimalUtil.priceAddMinus(discount_info.getTotal_discount_price()));
        totalAmount.setText(DecimalUtil.decimal2Price(discount_info.getTotal_final_price()));

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSpecs.dismiss();
            }
        });

        // Measures the view before it is shown so that its height is known. The popup's bottom
        // edge then lines up with the top of the settlement bar: for a bar at y = 1800 and a 400
        // px view, the popup top is at y = 1400.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int viewHeight = view.getMeasuredHeight();
        view.getMeasuredWidth();
        //调用该函数用于获取当前view显示在屏幕上时左上角所在的X和Y值，location[0]为X，location[1]为Y。
        int[] location = new int[2];
        re_jiesuan.getLocationOnScreen(location);
        popSpecs.showAtLocation(re_jiesuan, Gravity.NO_GRAVITY, 0
                , location[1] - viewHeight);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the cart and the suggestions each time the fragment resumes, so changes made on
        // other screens show up here.
        getShopCart(0);
        getLikeList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any open dialog when the fragment leaves the foreground.
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    /**
     * Claims the new-user discount card. On success it sets the two labels the same way
     * getShopCart does, then shows the success dialog. On failure it shows the error message.
     */
    public void getzkka() {
        HttpHelper.getInstance(getActivity()).getzkka(new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    JSONObject jo_new_zk = jo.getJSONObject("new_user_discount_info");
                    if (TextUtils.equals(jo_new_zk.getString("status"), "1")) {
                        te_yhk.setVisibility(View.GONE);
                        te_yhk1.setVisibility(View.VISIBLE);
                        te_yhk1.setText("有效期：" + jo_new_zk.getString("effective_date"));
                    } else {
                        te_yhk.setVisibility(View.VISIBLE);
                        te_yhk1.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so the success dialog appears even when parsing the
                // reply fails.
                getSuccess();
            }

            @Override
            public void onFail(int code, String msg) {
                toast(msg);
            }
        });
    }

    public void getSuccess() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_vip_card_success, null);
        // The dialog size 736 x 650 is passed to the builder as given.
        customerDialog = new CustomerDialog.Builder(getActivity())
                .setView(view)
                .size(736, 650)
                .create();
        customerDialog.show();
        TextView dialog_confirm = view.findViewById(R.id.dialog_confirm);
        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customerDialog.dismiss();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The rootView check skips the reload when visibility changes before onCreateView has
        // built the views.
        if (isVisibleToUser && rootView != null) {
            getShopCart(0);
            getLikeList();

        }
    }


    /**
     * 数量修改
     *
     * @param position
     * @param number
     */
    private void editNumber(int position, int number) {
        // Centred dialog two thirds of the screen wide: for example, 1080 / 3 * 2 = 720 px.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_cart_number_edit, null);
        int[] size = new int[]{DensityUtil.getScreenWidth() / 3 * 2, ViewGroup.LayoutParams.WRAP_CONTENT};
        final Dialog dialog = CommonDialog.CenterDialog(getContext(), view, true, size);
        dialog.show();
        Button subtract = view.findViewById(R.id.dialog_cart_good_subtract);
        Button add = view.findViewById(R.id.dialog_cart_good_add);
        EditText countView = view.findViewById(R.id.dialog_cart_good_count);
        TextView cancel = view.findViewById(R.id.dialog_cart_edit_cancel);
        TextView confirm = view.findViewById(R.id.dialog_cart_edit_confirm);

        countView.setText(number + "");
        countView.requestFocus();
        // Puts the cursor after the last digit so the user can edit the count right away.
        countView.setSelection(countView.getText().length());

        subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The plus and minus buttons change only the text. The watcher caps it at 65535,
                // and confirm checks the minimum.
                int count = typedCount(countView);
                countView.setText(--count + "");
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int count = typedCount(countView);
                countView.setText(++count + "");
            }
        });

        countView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Values above 65535 are reset to "65535". That change fires this method again
                // with 65535, which passes the check.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (Integer.parseInt(s.toString()) > 65535) {
                        toast("数量不能超过65535");
                        countView.setText("65535");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ViewUtils.isSoftShowing(getActivity())) {
                    hideInput(countView);
                }
                dialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ViewUtils.isSoftShowing(getActivity())) {
                    hideInput(countView);
                }
                // An unchanged count returns without closing the dialog.
                if (number == typedCount(countView)) {
                    return;
                }
                // The minimum comes from the row at the captured position in the current list.
                int minNum = Integer.valueOf(list.get(position).getMin_number());
                if (typedCount(countView) < minNum) {
                    toast("数量不能少于" + minNum + "个");
                    return;
                }
                // The trimmed text is sent as typed; the reply then triggers a cart reload.
                updateGoodCount(list.get(position).getRec_id(), countView.getText().toString().trim());
                dialog.dismiss();
            }
        });
    }

    /** The count typed in the number dialog; an emptied field counts as 0. */
    private static int typedCount(EditText countView) {
        // Integer.parseInt throws NumberFormatException for text that is not a plain integer, such
        // as a value too large for an int.
        String text = countView.getText().toString().trim();
        return TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
    }

    /**
     * Handler that keeps only a weak reference to the fragment. Message code 2 dismisses the
     * loading dialog; other codes are ignored.
     */
    public static class MyHandler extends Handler {
        WeakReference<Gwuche> referenceObj;

        public MyHandler(Gwuche fragment) {
            referenceObj = new WeakReference<Gwuche>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            Gwuche fragment = referenceObj.get();
            switch (msg.what) {
                case 2:
                    fragment.landing.dismiss();
                    break;
            }
        }
    }

    /**
     * 隐藏键盘
     *
     * @param mEtInput 输入框
     */
    public void hideInput(EditText mEtInput) {
        // 切换Android输入法窗口的显示状态
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
