/*
 * Shows the user's coupons under three tabs (unused, used, expired), fetched from the bonus
 * endpoint with a status one higher than the tab index. The first load (flag 0) also builds the
 * tab titles from the three counts in the reply. Later loads, started by a tab tap (flag 1), only
 * refresh the list. The field state holds the selected tab and is read both to build the URL and
 * to tell the adapter which status it is showing.
 */
package com.welvavik.huazan.jd.percenter;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseActivity;
import com.welvavik.huazan.bean.Coupon;
import com.welvavik.huazan.bean.CouponsBean;
import com.welvavik.huazan.bean.Resp;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.adapter.CouponAdapter;
import com.welvavik.huazan.utils.StringUtil;
import com.welvavik.huazan.widget.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class CouponsActivity extends BaseActivity  {
    @BindView(R.id.coupon_list_view)
    ListView mRvMsg;
    @BindView(R.id.coupon_no_data)
    LinearLayout mRlNoMsg;
    @BindView(R.id.coupon_tab_layout)
    TabLayout tabLayout;
    private CouponAdapter adapter;
    /**
     * Selected tab index, 0 to 2; the request sends state+1, so tab 2 asks for status=3 (expired).
     */
    private int state = 0;

    private List<Coupon> list;
    private List<String> tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_coupons);
        ButterKnife.bind(this);
        getTitleView().setTitleText("优惠券中心");
        initView();
        initListener();
        getMyCoupon(0);
    }

    private void initListener() {
        tabLayout.setOnSelectedCallBack(new TabLayout.OnSelectedCallBack() {
            @Override
            public void selected(int position) {
                state = position;
                // state must be set before getMyCoupon, because the URL reads it when the request
                // is built.
                getMyCoupon(1);
                tabLayout.initStrip(state);
            }
        });
    }

    private void initView() {
        tabs = new ArrayList<>();
        tabLayout.setNormalColor(0xff000000, 0xff000000);
        tabLayout.setSelectedSize(16,16);
        // The adapter starts with no items, and refresh supplies them once the first reply
        // arrives.
        adapter = new CouponAdapter(this, null, state);
        mRvMsg.setAdapter(adapter);
    }
    /**
     * A title gets a "(n)" suffix only when its count is positive; for example, count1 = 3 gives
     * "未使用(3)". Indexes 0, 1 and 2 match the append order because tabs starts empty and each
     * branch adds exactly one entry.
     */
    private void initTab(int count1,int count2,int count3) {
        if (count1> 0) {
            tabs.add(0,"未使用"+"("+count1+")");
        } else {
            tabs.add("未使用");
        }
        if (count2> 0) {
            tabs.add(1,"已使用"+"("+count2+")");
        } else {
            tabs.add("已使用");
        }
        if (count3> 0) {
            tabs.add(2,"已过期"+"("+count3+")");
        } else {
            tabs.add("已过期");
        }
        tabLayout.addTab(tabs);
        tabLayout.initStrip(state);
    }

    private void getMyCoupon(int flag) {
        //status 1:未使用，2：已使用，3：已过期
        String url = "https://app2.shop.example/api_mobile/user.php?act=bonus&status="+(state+1);
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                Resp<CouponsBean> resp = gson.fromJson(response,new TypeToken<Resp<CouponsBean>>(){}.getType());
                if (resp.OK()) {
                    CouponsBean data = resp.getData();
                    // A null data block leaves the tabs and the list exactly as they were.
                    if (data != null) {
                        // Tab titles are built only on the first load, so the counts are not
                        // re-added as duplicate tabs on each tap.
                        if (flag == 0) {
                            initTab(data.getCount1(),data.getCount2(),data.getCount3());
                        }
                        if(!StringUtil.listIsEmpty(data.getBonus_list())) {
                            mRvMsg.setVisibility(View.VISIBLE);
                            mRlNoMsg.setVisibility(View.GONE);
                            list = data.getBonus_list();
                            // The adapter gets the 1-based status along with the items, matching
                            // the status the request asked for.
                            adapter.refresh(list,state+1);
                        } else {
                            // With no coupons the list is hidden rather than cleared, so the
                            // adapter keeps the earlier tab's items behind the empty-state layout.
                            mRvMsg.setVisibility(View.GONE);
                            mRlNoMsg.setVisibility(View.VISIBLE);
                        }
                    }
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

}
