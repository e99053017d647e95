package com.welvavik.huazan.widget.refreshlayout;

import android.view.View;

/**
 * Header view contract for pull-down refresh. Unlike IBottomView, onFinish here receives an
 * OnAnimEndListener to call back through.
 */
public interface IHeaderView {
    /**
     * 获取view
     */
    View getView();

    /**
     * 下拉松开监听
     *
     * @param pullDownHeight 距离
     * @param offsetTop      位移距离
     * @param refreshHeight  刷新头部高度
     */
    void onPullReleasing(float pullDownHeight, float offsetTop, float refreshHeight);

    /**
     * 重置方法
     */
    void reset();

    /**
     * 下拉高度变化监听
     *
     * @param pullDownY         距离
     * @param offsetTop         位移距离
     * @param refreshHeadHeight 刷新头部高度
     */
    void onPullingDown(float pullDownY, float offsetTop, float refreshHeadHeight);

    /**
     * 刷新完成的操作
     */
    void onFinish(OnAnimEndListener animEndListener);

    /**
     * 开始动画
     */
    void startAnim(float deltaY, float mRefreshDist);
}
