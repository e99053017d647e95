/*
 * Intercepts vertical drags once the wrapped child cannot scroll further that way, then moves the
 * child by half the finger distance and reports progress to the IBottomView and PullListener. On
 * release the offset is compared with bottomHeight: a pull up that far enters the loading state
 * and parks the child at -bottomHeight, a pull down that far fires the refresh callbacks, and
 * anything shorter animates back. While loading, interception stops until finishLoadmore animates
 * back to zero. offset holds the current displacement and is shared by the touch handlers and
 * moveTo.
 */
package com.welvavik.huazan.widget.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 上拉加载的布局：包住一个可滚动的子 view。子 view 滚到底后继续上拉，内容随手指上移并露出底部的 IBottomView；
 * 拉过底部高度松手就回调 onLoadMore，直到 finishLoadmore 收回。下拉（setEnableRefresh(true) 时）拉过
 * 同样的高度松手回调 onRefresh，随即收回。
 */
public class RefreshLayout extends FrameLayout {
    private PullListener pullListener;
    private boolean enableRefresh = true;
    /**
     * True from a qualifying pull-up release until finishLoadmore, and blocks new gestures
     * meanwhile.
     */
    private boolean loading = false;
    /**
     * True once a drag has passed the touch slop at a scroll edge; it routes the rest of the
     * gesture to onTouchEvent.
     */
    private boolean pulling = false;
    private float downY;
    /**
     * Current translation of the child in pixels: negative when pulled up, positive when pulled
     * down, clamped to three footer heights.
     */
    private float offset;
    private final int touchSlop;
    private final int bottomHeight;
    private View content;
    private IBottomView bottomView;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Footer height and pull threshold: 50dp in pixels, for example 150 px at density 3.
        bottomHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content must be the first child in XML; it is captured before the footer is inserted
        // at index 0.
        content = getChildAt(0);
        bottomView = new TextBottomView(getContext());
        View footer = bottomView.getView();
        footer.setVisibility(INVISIBLE);
        // 放在内容下面（先画），内容上移时才露出来
        addView(footer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, bottomHeight, Gravity.BOTTOM));
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setOnRefreshListener(PullListener pullListener) {
        this.pullListener = pullListener;
    }

    public void finishLoadmore() {
        // Ignored unless loading, so repeated calls fire onFinishLoadMore at most once per load.
        if (!loading) {
            return;
        }
        loading = false;
        bottomView.onFinish();
        moveTo(0);
        if (pullListener != null) {
            pullListener.onFinishLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no child or a load in progress, every event passes through to the child.
        if (content == null || loading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Each new gesture starts unclaimed.
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // canScrollVertically(1) false means the child is at its bottom;
                // canScrollVertically(-1) false means it is at its top. The slop keeps small
                // jitters from claiming the gesture.
                if ((dy < -touchSlop && !content.canScrollVertically(1))
                        || (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1))) {
                    pulling = true;
                    // Moves the anchor to where the claim happened, so the child starts from zero
                    // instead of jumping by the slop.
                    downY = ev.getY();
                }
                break;
        }
        // Returning true takes the gesture from the child; later events arrive in onTouchEvent.
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            // 子 view 没接手的触摸：在这里判断是否开始拉动
            return onInterceptTouchEvent(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Halving gives drag resistance. With bottomHeight 150 px, a finger 240 px up
                // gives offset -120 and fraction 0.8, while 330 px up gives -165 and 1.1, past the
                // load threshold. Offsets cap at ±450 px, and a move back across the start sets
                // offset to 0 for that event.
                float dy = (ev.getY() - downY) / 2;
                // 只沿开始拉动的方向移动
                offset = offset <= 0 && dy < 0 ? Math.max(dy, -bottomHeight * 3)
                        : (offset >= 0 && dy > 0 && enableRefresh ? Math.min(dy, bottomHeight * 3) : 0);
                content.setTranslationY(offset);
                float fraction = Math.abs(offset) / bottomHeight;
                if (offset < 0) {
                    // The footer is shown only for upward pulls; a downward pull just uncovers
                    // what lies behind the child.
                    bottomView.getView().setVisibility(VISIBLE);
                    bottomView.onPullingUp(-offset, fraction, bottomHeight);
                    if (pullListener != null) {
                        pullListener.onPullingUp(this, fraction);
                    }
                } else if (offset > 0 && pullListener != null) {
                    pullListener.onPullingDown(this, fraction);
                }
                return true;
            case MotionEvent.ACTION_UP:
            // A cancel is handled like a lift, so it too can start a load or a refresh.
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                // Load threshold: one footer height or more upward, for example an offset of -150
                // px or less.
                if (offset <= -bottomHeight) {
                    loading = true;
                    bottomView.startAnim(-offset, bottomHeight);
                    // Parks the child exactly one footer height up so the footer stays fully
                    // visible while loading.
                    moveTo(-bottomHeight);
                    if (pullListener != null) {
                        pullListener.onLoadMore(this);
                    }
                } else {
                    // Refresh has no held state: the callbacks fire and the child returns to zero
                    // in the same step.
                    if (offset >= bottomHeight && pullListener != null) {
                        pullListener.onPullDownReleasing(this, offset / bottomHeight);
                        pullListener.onRefresh(this);
                    }
                    moveTo(0);
                }
                return true;
        }
        return true;
    }

    private void moveTo(final float target) {
        // offset takes the target at once, not at the end of the animation, so a gesture started
        // mid-animation computes from the target.
        offset = target;
        content.animate().translationY(target).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Only a return to zero resets and hides the footer; parking at -bottomHeight
                // keeps it showing the loading text.
                if (target == 0) {
                    bottomView.reset();
                    bottomView.getView().setVisibility(INVISIBLE);
                }
            }
        }).start();
    }

    /**
     * 默认的底部：一行文字。
     */
    private static class TextBottomView implements IBottomView {
        private final TextView textView;

        TextBottomView(Context context) {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(0xff999999);
            reset();
        }

        @Override
        public View getView() {
            return textView;
        }

        @Override
        public void onPullingUp(float pulledUpDistance, float pulledUpPercent, float loadMoreHeight) {
            // pulledUpPercent reaches 1 exactly when the pull equals the footer height, which
            // matches the release threshold.
            textView.setText(pulledUpPercent >= 1 ? "释放加载更多" : "上拉加载更多");
        }

        @Override
        public void reset() {
            textView.setText("上拉加载更多");
        }

        @Override
        public void startAnim(float pulledUpDistance, float offsetTop) {
            textView.setText("加载中...");
        }

        @Override
        public void onFinish() {
            textView.setText("加载完成");
        }
    }
}
