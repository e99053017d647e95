/*
 * A Fragment-hosted carousel that pages through caller-supplied views in a ViewPager and keeps a
 * row of dot indicators in step with the shown page. showViews fills the page list, builds the
 * dots, installs a fresh adapter and restarts the auto-advance timer. The page-change listener set
 * up in onCreateView maps each selected position to a real page and a dot. Auto-advance is a
 * Runnable on the fragment's Handler that reposts itself every time milliseconds while its
 * conditions hold. onCreateView must run before setData because showViews uses viewPager and
 * indicatorLayout. setCycle must come before setData, since showViews reads isCycle to size the
 * dots and pick the start page.
 */
package com.welvavik.huazan.widget.lunbo;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welvavik.huazan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播（布局里的 &lt;fragment&gt;）。循环时 views[0] 是最后一页的副本、views[n-1] 是第一页的副本：
 * 从 1 开始显示，滑到副本上就无动画地跳到对应的真实页；指示点 n-2 个。不循环时 n 个点。
 * setWheel(true) 时每 setTime 毫秒自动翻一页（只在循环时）。
 */
public class CycleViewPager extends Fragment {
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Pages as last given to showViews; with cycling on, index 0 and the last index are copies, so
     * the real pages are 1..size-2.
     */
    private final List<View> views = new ArrayList<>();
    /**
     * One dot per real page; stays empty when there is at most one real page.
     */
    private final List<ImageView> indicators = new ArrayList<>();
    private boolean isCycle = false;
    private boolean isWheel = false;
    /**
     * Set while the user drags, so a wheel tick skips its advance but keeps its schedule.
     */
    private boolean isDragging = false;
    private int time = 5000;
    /**
     * Page the pager should settle on; it differs from getCurrentItem only while a copy is shown,
     * and onPageScrollStateChanged uses that difference to trigger the jump.
     */
    private int currentPosition = 0;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * the fragment.
     */
    private final Handler handler = new Handler();

    private final Runnable wheelRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling as soon as any condition fails (wheel off, cycling off, two or
            // fewer pages, activity gone or finishing), and only setWheel restarts it. One step
            // forward from the last real page lands on the tail copy, which the listener maps back
            // to page 1.
            if (isWheel && isCycle && views.size() > 2 && getActivity() != null && !getActivity().isFinishing()) {
                if (!isDragging) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }
                handler.postDelayed(this, time);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_cycle_viewpager, container, false);
        viewPager = view.findViewById(R.id.cycle_viewpager);
        indicatorLayout = view.findViewById(R.id.cycle_indicator);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Example with 5 views (3 real pages): max is 4, so position 0 becomes page 3 and
                // dot 2, position 4 becomes page 1 and dot 0, and position 2 stays page 2 and dot
                // 1.
                int max = views.size() - 1;
                currentPosition = position;
                int index = position;
                if (isCycle) {
                    if (position == 0) {
                        currentPosition = max - 1;
                    } else if (position == max) {
                        currentPosition = 1;
                    }
                    index = currentPosition - 1;
                }
                setIndicator(index);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only the dragging state pauses the wheel; settling and idle both count as not
                // dragging.
                isDragging = state == ViewPager.SCROLL_STATE_DRAGGING;
                // 停在副本上时跳到对应的真实页
                if (state == ViewPager.SCROLL_STATE_IDLE && viewPager.getCurrentItem() != currentPosition) {
                    viewPager.setCurrentItem(currentPosition, false);
                }
            }
        });
        return view;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public boolean isCycle() {
        return isCycle;
    }

    public void setData(List<LinearLayout> views, ImageCycleViewListener listener) {
        showViews(views, listener);
    }

    /**
     * 填入页面；listener 不为空时点击页面回调（position 为页码，循环时含开头的副本）。
     */
    protected void showViews(List<? extends View> list, final ImageCycleViewListener listener) {
        // The old adapter holds its own copy of the list, so clearing this one does not change the
        // pages it is still showing.
        views.clear();
        views.addAll(list);
        if (listener != null) {
            // Each listener captures its list index, so with cycling the copies report 0 and
            // size-1, not the real page they mirror.
            for (int i = 0; i < views.size(); i++) {
                final int position = i;
                views.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onImageClick(position, v);
                    }
                });
            }
        }
        // When cycling, the dots leave out the two copies. The count > 1 test in the loop means a
        // single page, or a cycled list of three or fewer views, gets no dots.
        int count = isCycle ? views.size() - 2 : views.size();
        indicators.clear();
        indicatorLayout.removeAllViews();
        // Dot size comes from a dimension resource; margins of half a dot on each side put one dot
        // width between neighbours.
        int dot = getResources().getDimensionPixelSize(R.dimen.cycle_indicator_size);
        for (int i = 0; i < count && count > 1; i++) {
            ImageView indicator = new ImageView(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dot, dot);
            lp.setMargins(dot / 2, 0, dot / 2, 0);
            indicatorLayout.addView(indicator, lp);
            indicators.add(indicator);
        }
        // A new adapter on every call, fed a copy of views.
        viewPager.setAdapter(new ViewPagerAdapter(new ArrayList<View>(views)));
        // Starts on the first real page: index 1 when cycling, because index 0 is the tail copy.
        currentPosition = isCycle ? 1 : 0;
        viewPager.setCurrentItem(currentPosition, false);
        // Highlights dot 0 directly rather than relying on a page-selected callback for the start
        // page.
        setIndicator(0);
        // Re-arms the timer with the current flag, so loading new data restarts the countdown from
        // a full interval.
        setWheel(isWheel);
    }

    public void setWheel(boolean isWheel) {
        this.isWheel = isWheel;
        // Removing first keeps at most one pending tick, however often this is called.
        handler.removeCallbacks(wheelRunnable);
        if (isWheel) {
            handler.postDelayed(wheelRunnable, time);
        }
    }

    public void setTime(int time) {
        this.time = time;
        // Restarts the countdown so the new interval counts from now.
        setWheel(isWheel);
    }

    public void setIndicatorCenter() {
        // Casts the indicator's layout params to FrameLayout.LayoutParams, so the indicator must
        // sit directly in a FrameLayout or this throws ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicatorLayout.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicatorLayout.setLayoutParams(lp);
    }

    private void setIndicator(int index) {
        // An index outside 0..size-1 leaves every dot normal.
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setImageResource(i == index ? R.drawable.cycle_dot_selected : R.drawable.cycle_dot_normal);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending tick before the view is torn down, so the runnable does not reach
        // the destroyed pager.
        handler.removeCallbacks(wheelRunnable);
        super.onDestroyView();
    }

    /**
     * Serves the same View objects every time; a page is added in instantiateItem and removed in
     * destroyItem, so each view has at most one parent at a time.
     */
    private static class ViewPagerAdapter extends PagerAdapter {
        private final List<View> pages;

        ViewPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View v = pages.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    public interface ImageCycleViewListener {
        void onImageClick(int position, View imageView);
    }
}
