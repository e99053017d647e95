/*
 * A home-tab fragment inflates its layout once, injects its views with xUtils and fits the title
 * bar under the status bar. It lays out a list of recommended goods inside a NestedScrollView and
 * loads further pages of that list when the user pulls up. It also shows a floating coupon GIF and
 * close button, a coupon dialog that claims a coupon through an HTTP request, and a VIP card offer
 * that leads to a success dialog. The static handler_ lets other code hide the floating views,
 * hide re_hb or call setviewdata(1) on this fragment.
 */
package com.welvavik.huazan.jd;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseFragment;
import com.welvavik.huazan.bean.GoodIndex;
import com.welvavik.huazan.bean.IndexBean;
import com.welvavik.huazan.helper.HttpCallback;
import com.welvavik.huazan.helper.HttpHelper;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.adapter.IndexFloorAdapter;
import com.welvavik.huazan.jd.mainactivity.fenlei.ss.fenlei_ss;
import com.welvavik.huazan.utils.CommonDialog;
import com.welvavik.huazan.utils.ImageUtils;
import com.welvavik.huazan.utils.StatusBarUtils;
import com.welvavik.huazan.utils.ViewUtils;
import com.welvavik.huazan.view.CustomerDialog;
import com.welvavik.huazan.widget.refreshlayout.RefreshLayout;
import com.welvavik.huazan.widget.refreshlayout.RefreshListenerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class Sye_1 extends BaseFragment {
    View view;
    @ViewInject(R.id.sye1_rehb)
    RelativeLayout re_hb;
    @ViewInject(R.id.sye1_imhb)
    ImageView im_hb;
    @ViewInject(R.id.sye1_imhbclose)
    ImageView imhb_close;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Animation ani, ani1;
    @ViewInject(R.id.rsy_imkf)
    ImageView ima_kf;
    @ViewInject(R.id.rsy_imss)
    ImageView ima_ss;
    @ViewInject(R.id.index_floor_list)
    RecyclerView index_floor_list;
    @ViewInject(R.id.refreshLayout1)
    RefreshLayout refreshLayout;
    @ViewInject(R.id.tab_index_title1)
    FrameLayout tab_index_title1;
    @ViewInject(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @ViewInject(R.id.back_top)
    ImageView back_top;

    private IndexFloorAdapter floorAdapter;
    private Dialog dialog;
    private CustomerDialog customerDialog, customerDialog2;

    /**
     * The floating image's click forwards a message only while this holds a non-empty value, and
     * passes it under the key "field".
     */
    String field = "";
    List<JSONArray> list_vpager = new ArrayList<>();
    private IndexBean indexBean = new IndexBean();//首页数据
    /**
     * Set to true when the user closes the VIP card dialog or when the card request succeeds; a
     * failed request leaves it unchanged.
     */
    private boolean vipClose = false;
    /**
     * Incremented before each load-more request, so the first pull-up asks for page 1.
     */
    private int page = 0;//跳转页码

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once and then cached, so later calls return the same view without
        // adding listeners again or replacing handler_.
        if (view == null) {
            view = inflater.inflate(R.layout.tab_index, container, false);
            // Injection has to come first, because every step below reads @ViewInject fields,
            // which stay null until this call.
            x.view().inject(this, view);
            // Static field, replaced whenever an instance builds its view, so it always points at
            // the most recently created fragment.
            handler_ = new MyHandler(this);
            setviewhw();
            preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            initView();
            setviewdata(0);
            sethbani();
            setviewlisten();
        }
        return view;
    }

    public void initView(){
        // With vertical scrolling turned off, the list shows all of its rows and the surrounding
        // NestedScrollView does the scrolling; the scroll listener and the back-to-top button
        // depend on this.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        index_floor_list.setLayoutManager(mLayoutManager);
        index_floor_list.setHasFixedSize(true);
        index_floor_list.setNestedScrollingEnabled(false);
        // Only pull-down refresh is turned off; pull-up load-more still reaches the listener set
        // in setviewlisten.
        refreshLayout.setEnableRefresh(false);
        floorAdapter = new IndexFloorAdapter(getActivity());
        floorAdapter.setOnRVItemClickListener(new IndexFloorAdapter.OnRVItemClickListener() {
            @Override
            public void onClick214() {
                dialog(getActivity());
            }
        });
        index_floor_list.setAdapter(floorAdapter);
    }

    /**
     * The dialog field is shared with getCouponResult, so these listeners dismiss whichever dialog
     * the field holds at the moment of the click.
     */
    public void dialog(Context context) {
        dialog = CommonDialog.CenterDialog(context, R.layout.dialog_coupons, true);
        dialog.show();
        ImageView back = dialog.findViewById(R.id.m_iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ImageView no_show = dialog.findViewById(R.id.m_iv);
        no_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is already dismissed; a logged-in user's tap requests the coupon,
                // otherwise a toast appears and the login screen opens.
                if (isLogin()) {
                    setCouponsData();
                } else {
                    toast("请先登录");
                    UiHelper.toLogin(getActivity());
                }
            }
        });
    }

    //领取优惠券
    public void setCouponsData() {
        String url = "https://app.shop.example/api_mobile/index.php?act=receive_bonus&field=is_receive_qixi_bonus";
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject parent = new JSONObject(result);
                    // optInt gives 0 when status is missing, so such a response takes the toast
                    // path, with msg falling back to an empty string.
                    int status = parent.optInt("status");
                    String msg = parent.optString("msg");
                    if (status == 1) {
                        // On success the result dialog is assigned to the shared dialog field.
                        getCouponResult(getActivity());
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
            public void onFail(String msg) {

            }
        });
    }

    public void getCouponResult(Context context) {
        dialog = CommonDialog.CenterDialog(context, R.layout.dialog_coupons_result, true);
        dialog.show();
        ImageView back = dialog.findViewById(R.id.m_iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ImageView no_show = dialog.findViewById(R.id.m_iv);
        no_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void sethbani() {
        ani = AnimationUtils.loadAnimation(getActivity(), R.anim.hongbao_);
        // fillAfter keeps each animation's final frame after it ends instead of snapping back.
        ani.setFillAfter(true);
        ani1 = AnimationUtils.loadAnimation(getActivity(), R.anim.hongbao_1);
        ani1.setFillAfter(true);
        ImageUtils.setGifImage(getActivity(), R.mipmap.suspended_coupon, im_hb);
        im_hb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(field)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("field", field);
                    Message msg = new Message();
                    msg.what = 6;
                    msg.setData(bundle);
                    // Hands the tap off to MainActivity's static handler as message code 6, with
                    // the field value in its Bundle.
                    MainActivity.handler.sendMessage(msg);
                }
            }
        });
    }

    public static MyHandler handler_;

    public static class MyHandler extends Handler {
        WeakReference<Sye_1> referenceObj;

        public MyHandler(Sye_1 fragment) {
            referenceObj = new WeakReference<Sye_1>(fragment);
        }

        /**
         * Code 1 hides re_hb only if it is showing, code 9 hides the floating image and its close
         * button, and code 17 calls setviewdata(1); any other code is ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            // The WeakReference keeps pending messages from holding the fragment in memory.
            Sye_1 fragment = referenceObj.get();
            switch (msg.what) {
                case 1:
                    if (fragment.re_hb.isShown()) {
                        fragment.re_hb.setVisibility(View.GONE);
                    }
                    break;
                case 9:
                    fragment.im_hb.setVisibility(View.GONE);
                    fragment.imhb_close.setVisibility(View.GONE);
                    break;
                case 17:
                    fragment.setviewdata(1);
                    break;
            }
        }
    }

    private void setviewlisten() {
        ima_kf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiHelper.toChat();
            }
        });
        ima_ss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiHelper.toActivity(getActivity(), fenlei_ss.class);
            }
        });
        nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The threshold is 1000 px of vertical scroll, checked on every scroll change: at
                // scrollY 1200 the button shows, at 800 it hides.
                if(scrollY>1000){
                    back_top.setVisibility(View.VISIBLE);
                }else {
                    back_top.setVisibility(View.GONE);
                }
            }
        });
        //1.返回顶部
        back_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is hidden right away; the jump to scrollY 0 would also hide it
                // through the scroll listener.
                nestedScrollView.scrollTo(0,0);
                back_top.setVisibility(View.GONE);
            }
        });
        //2.监听上拉加载更多
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page advances before the request, so each pull-up asks for the next page
                // number.
                page++;
                getRecommendList();
            }
        });
        imhb_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                im_hb.setVisibility(View.GONE);
                imhb_close.setVisibility(View.GONE);
            }
        });
    }

    private void setStatuc() {
        int statuc = StatusBarUtils.getStatusBarHeight(getActivity());
        // The height is 45 dp plus the status bar height. For example, at density 3 with a 72 px
        // status bar this gives 135 + 72 = 207 px, and the 72 px top padding keeps the title
        // content below the status bar.
        ViewUtils.setviewhw_re(tab_index_title1, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(45) + statuc, 0, 0, 0, 0);
        tab_index_title1.setPadding(0, statuc, 0, 0);
    }

    private void setviewhw() {
        setStatuc();
    }

    /**
     * The dialog uses ViewUtils' rate-based width and a height derived from 765 and 919.
     */
    public void zhekouka() {
        int width = ViewUtils.getRateWidth();
        int height = ViewUtils.getRateHeight(765, 919);
        View customView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_get_vip_card, null);
        customerDialog = new CustomerDialog.Builder(getActivity())
                .setView(customView)
                .size(width, height)
                .create();
        customerDialog.show();
        ImageView zkk_close = customView.findViewById(R.id.zkk_close);
        TextView zkk_receive = customView.findViewById(R.id.zkk_receive);
        zkk_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipClose = true;
                customerDialog.dismiss();
            }
        });
        zkk_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user's tap dismisses the offer and requests the card; otherwise the
                // login screen opens and the offer stays on screen.
                if (isLogin()) {
                    customerDialog.dismiss();
                    getzkka();
                } else {
                    UiHelper.toLogin(getActivity());
                }

            }
        });
    }

    public void getzkka() {
        HttpHelper.getInstance(getActivity()).getzkka(new HttpCallback() {

            @Override
            public void onSuccess(String data) {
                // The success dialog opens before the offer dialog is dismissed; on failure a
                // toast shows the message and the offer closes without setting vipClose.
                getSuccess();
                vipClose = true;
                customerDialog.dismiss();

            }

            @Override
            public void onFail(int code, String msg) {
                toast(msg);
                customerDialog.dismiss();
            }


        });

    }

    public void getSuccess() {
        int width = ViewUtils.getRateWidth();
        int height = ViewUtils.getRateHeight(736, 650);
        View customView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_vip_card_success, null);
        // A separate field is used because onSuccess still dismisses customerDialog after calling
        // this method, and reusing that field would close the new success dialog instead.
        customerDialog2 = new CustomerDialog.Builder(getActivity())
                .setView(customView)
                .size(width, height)
                .create();
        customerDialog2.show();
        TextView suc_ok = customView.findViewById(R.id.dialog_confirm);
        suc_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerDialog2.dismiss();
            }
        });


    }

    private void setviewdata(int flag) {
    }

    //3.获取推荐商品
    public void getRecommendList() {
        String url = "https://app.shop.example/api_mobile/index.php?act=like_goods_list&page=" + page;
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                // Each of the three callbacks ends the load-more state first, so the footer stops
                // spinning even when parsing fails.
                refreshLayout.finishLoadmore();
                try {
                    JSONObject parent = new JSONObject(result);
                    // status is read as a string and compared with "1". A missing key throws a
                    // JSONException, which is caught below, and any other value leaves the list
                    // unchanged.
                    if (parent.getString("status").equals("1")) {
                        JSONObject data = parent.getJSONObject("data");
                        // goods_list holds JSON text, which Gson parses into GoodIndex objects;
                        // the TypeToken supplies the generic List type at runtime.
                        List<GoodIndex> goods = new Gson().fromJson(data.getString("goods_list"), new TypeToken<List<GoodIndex>>() {
                        }.getType());
                        floorAdapter.updateItemData(index_floor_list, goods);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onFail(String msg) {
                refreshLayout.finishLoadmore();
            }
        });
    }
}
