/*
 * Advances its pages on a timer: one runnable, posted on the view's own message queue, moves to
 * the next page and reposts itself after each interval until stopAutoScroll removes it.
 */
package com.lantano.gs.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 按间隔自动翻到下一页（最后一页之后回到第一页）的翻页视图
 */
public class AutoScrollViewPager extends ViewPager {
    private long interval = 3000;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            // With zero or one page nothing moves, but the runnable still reposts, so paging
            // begins once the adapter has more pages; with 3 pages, page 2 wraps to (2 + 1) % 3 =
            // 0.
            if (count > 1) {
                setCurrentItem((getCurrentItem() + 1) % count);
            }
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A new interval applies from the next repost, since the pending delay is already queued.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        // Removing first keeps repeated starts from stacking several loops that would page faster
        // than the interval.
        removeCallbacks(next);
        postDelayed(next, interval);
    }

    public void stopAutoScroll() {
        removeCallbacks(next);
    }
}
