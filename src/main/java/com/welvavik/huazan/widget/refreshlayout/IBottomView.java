package com.welvavik.huazan.widget.refreshlayout;

import android.view.View;

/**
 * Footer counterpart of IHeaderView. Its onFinish takes no listener, so completion cannot be
 * signalled back through it.
 */
public interface IBottomView {
    /**
     * 获取view
     */
    View getView();

    /**
     * 上拉高度变化监听
     *
     * @param pulledUpDistance 距离
     * @param pulledUpPercent  百分比
     * @param loadMoreHeight   加载底部高度
     */
    void onPullingUp(float pulledUpDistance, float pulledUpPercent, float loadMoreHeight);

    /**
     * 重置方法
     */
    void reset();

    /**
     * 开始动画
     *
     * @param pulledUpDistance 距离
     * @param offsetTop        位移距离
     */
    void startAnim(float pulledUpDistance, float offsetTop);

    /**
     * 加载完成的操作
     */
    void onFinish();
}
