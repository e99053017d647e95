/*
 * Gives every PullListener callback an empty body, so a subclass overrides only the refresh or
 * load-more events it needs. Because the class is abstract, it must be subclassed, even if
 * anonymously.
 */
package com.welvavik.huazan.widget.refreshlayout;

public abstract class RefreshListenerAdapter implements PullListener {

    @Override
    public void onPullingDown(RefreshLayout refreshLayout, float fraction) {
        // 默认无操作
    }

    @Override
    public void onPullingUp(RefreshLayout refreshLayout, float fraction) {
        // 默认无操作
    }

    @Override
    public void onPullDownReleasing(RefreshLayout refreshLayout, float fraction) {
        // 默认无操作
    }

    /**
     * Left empty, so a refresh does nothing for the app unless a subclass overrides this.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // 默认无操作
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // 默认无操作
    }

    @Override
    public void onFinishRefresh() {
        // 默认无操作
    }

    @Override
    public void onFinishLoadMore() {
        // 默认无操作
    }

    @Override
    public void onRefreshCanceled() {
        // 默认无操作
    }

    @Override
    public void onLoadMoreCanceled() {
        // 默认无操作
    }
}
