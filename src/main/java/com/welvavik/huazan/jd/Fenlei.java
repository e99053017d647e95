package com.welvavik.huazan.jd;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseFragment;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.mainactivity.Fleada_data;
import com.welvavik.huazan.jd.mainactivity.Flei_ada;
import com.welvavik.huazan.jd.mainactivity.fenlei.ss.fenlei_ss;
import com.welvavik.huazan.jd.mainactivity.fenlei.ss.goodslist1;
import com.welvavik.huazan.utils.StatusBarUtils;
import com.welvavik.huazan.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 分类
 */

public class Fenlei extends BaseFragment {
    /**
     * Category fragment with two tabs: te_yt shows list1 and te_hc shows list2. The adapter is
     * bound to list, and a tab change copies one source list into it. adddata fills both lists
     * from one category request and shows list1. A tapped row opens goodslist1 with that row's
     * cid, filter_attr and name. setviewhw sizes the views in proportion to screen width.
     */
    @ViewInject(R.id.nfl_imss)
    ImageView img;
    @ViewInject(R.id.nflre_top)
    RelativeLayout re_top;
    @ViewInject(R.id.nfllin_dh)
    LinearLayout lin_dh;
    @ViewInject(R.id.nfl_te1)
    TextView te_yt;
    @ViewInject(R.id.nfl_te2)
    TextView te_hc;
    @ViewInject(R.id.nfllist_)
    ListView list_;
    Flei_ada ada;
    /**
     * The adapter's own backing list; it is emptied and refilled in place, never reassigned, so
     * the adapter keeps seeing it.
     */
    List<Fleada_data> list = new ArrayList<>();
    /**
     * Rows for the first tab, from "category_purpose".
     */
    List<Fleada_data> list1 = new ArrayList<>();
    /**
     * Rows for the second tab, from "category_flower".
     */
    List<Fleada_data> list2 = new ArrayList<>();
    /**
     * Kept across onCreateView calls so the layout is inflated once.
     */
    View view;
    private static final String TAG = "Fenlei";
    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only on the first call; later calls return the cached view, so listeners are
        // not re-added and data is not fetched again. Injection must come first, because the other
        // three steps use the injected fields.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.nflei, container, false);
            x.view().inject(this, view);
            setviewhw();
            setviewlisten();
            setviewdata();
        }
        return view;
    }

    private void setviewdata() {
       ada=new Flei_ada(getActivity(),list);
        list_.setAdapter(ada);
        // Called after the adapter is set, so the response can notify it.
        adddata();
    }
    //初始数据
    public void adddata() {
        Xutils_Get_Post.getInstance().get("https://app2.shop.example/api_mobile/category.php?act=index", new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject response=new JSONObject(result);
                    // Only status "1" is parsed; any other status shows the server's msg. A
                    // missing key throws JSONException, which is printed, and any rows already
                    // added stay.
                    if (response.getString("status").equals("1")){
                        JSONObject data=response.getJSONObject("data");
                        JSONArray purposes=data.getJSONArray("category_purpose");
                        for (int i=0; i < purposes.length(); i++){
                            JSONObject job=purposes.getJSONObject(i);
                            // Appended without clearing list1, so each call of adddata adds
                            // another set of rows; setviewdata makes one call per inflated view.
                            list1.add(new Fleada_data(job.getString("img"),job.getString("cid"),job.getString("filter_attr"),"","",job.getString("text")));
                        }
                        // removeAll(list) empties list; copying list1 into it shows the first tab,
                        // matching the tab highlighted by default.
                        list.removeAll(list);
                        ada.notifyDataSetChanged();
                        list.addAll(list1);
                        ada.notifyDataSetChanged();
                        // list2 is filled after list1 is shown and only reaches the screen when
                        // te_hc is tapped; tapping it before this response has arrived shows an
                        // empty list.
                        JSONArray flowers=data.getJSONArray("category_flower");
                        for (int i=0; i < flowers.length(); i++){
                            JSONObject job=flowers.getJSONObject(i);
                            list2.add(new Fleada_data(job.getString("img"),job.getString("cid"),job.getString("filter_attr"),"","",job.getString("text")));
                        }
                    }else {
                        toast(response.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures and cancels are ignored: the lists stay empty and no message is shown.
            @Override
            public void onFail(String failResult) {

            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }
        });
    }
    //监听类
    private void setviewlisten() {
        // The tapped tab gets its selected drawable and #9b7338 text, the other tab its plain
        // drawable and #666666 text. Each tab has its own pair of drawables. The rows are then
        // swapped as in adddata.
        te_yt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                te_yt.setBackgroundResource(R.drawable.roundbackground_fl);
                te_yt.setTextColor(Color.parseColor("#9b7338"));
                te_hc.setBackgroundResource(R.drawable.roundbackground_fl1);
                te_hc.setTextColor(Color.parseColor("#666666"));
                list.removeAll(list);
                ada.notifyDataSetChanged();
                list.addAll(list1);
                ada.notifyDataSetChanged();
            }
        });
        te_hc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                te_hc.setBackgroundResource(R.drawable.roundbackground_fl11);
                te_hc.setTextColor(Color.parseColor("#9b7338"));
                te_yt.setBackgroundResource(R.drawable.roundbackground_fl12);
                te_yt.setTextColor(Color.parseColor("#666666"));
                list.removeAll(list);
                ada.notifyDataSetChanged();
                list.addAll(list2);
                ada.notifyDataSetChanged();
            }
        });
        // The search icon opens fenlei_ss with a push-left transition.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent();
                in.setClass(getActivity(), fenlei_ss.class);
                startActivity(in);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        list_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent in=new Intent();
                in.setClass(getActivity(), goodslist1.class);
                Bundle bundle=new Bundle();
                // position indexes list, so it refers to the tab currently shown. The extras ask for
                // sort_order descending with no keywords.
                bundle.putString("cid",list.get(position).getCid());
                bundle.putString("keywords","");
                bundle.putString("filter_attr",list.get(position).getFilter_attr());
                bundle.putString("order","sort_order");
                bundle.putString("by","desc");
                bundle.putString("name",list.get(position).getName());
                in.putExtras(bundle);
                startActivity(in);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }
    //设置宽高
    private void setviewhw() {
        // Sizes are given in units of a 750-wide design and scaled by the screen width. For a 1080
        // px screen the icon is (int)(1080*40/750.0) = 57 wide and 126 high, with a left margin of
        // 987 and a right margin of 34. lin_dh is then 1080 - 57 = 1023 wide and 100 high, with 28
        // px margins.
        int width = getActivity().getResources().getDisplayMetrics().widthPixels;
        // The parent of img must be a RelativeLayout and that of lin_dh a LinearLayout, matching
        // the params types the two helpers build.
        setviewhw_re(img, (int) (width * 40 / 750.0), (int) (width * 88 / 750.0), (int) (width * 686 / 750.0), 0, (int) (width * 24 / 750.0), 0);
        setviewhw_lin(lin_dh, width-(int) (width * 40 / 750.0), (int) (width * 70 / 750.0), (int) (width * 20 / 750.0), (int) (width * 20 / 750.0), (int) (width * 20 / 750.0), (int) (width * 20 / 750.0));
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
        // The bar is 45dp plus the status bar height, and the top
        // padding pushes its content below the status bar.
        ViewUtils.setviewhw_lin(re_top, ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight + DensityUtil.dip2px(45), 0, 0, 0, 0);
        re_top.setPadding(0, statusBarHeight, 0, 0);
    }

    /**
     * New RelativeLayout params carry no alignment rules, so any rules from the XML are dropped
     * and the margins alone place the view.
     */
    private void setviewhw_re(View view, int width, int height, int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.setMargins(
                left,
                top,
                right,
                bottom
        );
        view.setLayoutParams(params);
    }

    /**
     * As setviewhw_re, but the new LinearLayout params replace any weight or gravity set in the
     * XML.
     */
    private void setviewhw_lin(View view, int width, int height, int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(
                left,
                top,
                right,
                bottom
        );
        view.setLayoutParams(params);
    }
}
