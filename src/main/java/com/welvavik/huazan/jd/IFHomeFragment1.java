/*
 * Same paged two-column goods grid as IFHomeFragment, but with the sort field fixed at
 * "sort_order" and no arguments or clearList. The by flag and the page counter work as there:
 * refreshLayout flips the direction and reloads page 1, load-more requests the next page, a
 * failure steps back one page, and page 1 replaces the list while later pages append.
 */
package com.welvavik.huazan.jd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseFragment;
import com.welvavik.huazan.bean.YSHListModel;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.adapter.YSHAdapter;
import com.welvavik.huazan.utils.RVSpace;
import com.welvavik.huazan.utils.ScrollLayoutManager;

import org.xutils.common.Callback;

public class IFHomeFragment1 extends BaseFragment {
    private static final String TAG = "IFHomeFragment";
    private SmartRefreshLayout srlIFHome;
    private RecyclerView rvYSHHome;
    private YSHAdapter yshAdapter;
    private ScrollLayoutManager manager;

    private boolean by = false;
    private int page = 1;
    // Nothing sets another sort field, so this is the shop's default order.
    private String order = "sort_order";

    /**
     * Starting from false, the first call requests ascending and the second descending; page 1
     * makes the response replace the list.
     */
    public void refreshLayout() {
        by = !by;
        page = 1;
        initList();
    }
    /**
     * Resets the direction to descending without loading.
     */
    public void init() {
        by = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_if_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        yshAdapter = new YSHAdapter(getActivity());

        rvYSHHome = view.findViewById(R.id.rvYSHHome);
        rvYSHHome.addItemDecoration(new RVSpace(5, 5, 5, 5));

        manager = new ScrollLayoutManager(getActivity(), 2);
        rvYSHHome.setLayoutManager(manager);

        rvYSHHome.setAdapter(yshAdapter);

        srlIFHome = view.findViewById(R.id.srlIFHome);
        // Only the load-more gesture is active.
        srlIFHome.setEnableRefresh(false);
        srlIFHome.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request and lowered in onFail if it fails.
                page++;
                initList();
            }
        });

        // 按价格排序时不在此处加载
        if (!order.equals("shop_price")) {
            // order is only ever "sort_order" here, so the first page is always requested when the
            // view is created.
            initList();
        }
    }

    public void initList() {
        // With the initial values this requests "&order=sort_order&by=desc&page=1".
        String url = "https://app2.shop.example/api_mobile/immortal_flower/category.php?act=goods_list" +
                "&order=" + order +
                "&by=" + (by ? "asc" : "desc") +
                "&page=" + page;
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (srlIFHome != null) {
                    srlIFHome.finishLoadMore();
                    YSHListModel yshListModel = new Gson().fromJson(result, YSHListModel.class);
                    // page is read when the response arrives, not when the request was sent.
                    if (page == 1) {
                        yshAdapter.setList(yshListModel.getData().getGoods_list());
                    } else {
                        yshAdapter.addList(yshListModel.getData().getGoods_list());
                    }
                }
            }

            @Override
            public void onFail(String failResult) {
                if (srlIFHome != null) {
                    srlIFHome.finishLoadMore();
                }
                // A failed page 1 leaves page at 0, so the next load-more requests page 1 again.
                page--;
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }
        });
    }

}
