package com.welvavik.huazan.widget.refreshlayout;

/**
 * Refresh and load-more callbacks that receive the RefreshLayout. Extend RefreshListenerAdapter to
 * override only the ones needed.
 */
public interface PullListener {
    /**
     * 下拉监听
     * @param fraction 下拉值
     */
    void onPullingDown(RefreshLayout refreshLayout, float fraction);

    /**
     * 上拉监听
     * @param fraction 上拉值
     */
    void onPullingUp(RefreshLayout refreshLayout, float fraction);

    /**
     * 释放下拉监听
     * @param fraction 释放下拉值
     */
    void onPullDownReleasing(RefreshLayout refreshLayout, float fraction);

    /**
     * 刷新回调
     */
    void onRefresh(RefreshLayout refreshLayout);

    /**
     * 加载更多回调
     */
    void onLoadMore(RefreshLayout refreshLayout);

    /**
     * 刷新完成回调
     */
    void onFinishRefresh();

    /**
     * 加载更多完成回调
     */
    void onFinishLoadMore();

    /**
     * 刷新取消回调
     */
    void onRefreshCanceled();

    /**
     * 加载更多取消回调
     */
    void onLoadMoreCanceled();
}
