/*
 * Makes a finite adapter seem endless by wrapping it in one that reports ROUNDS copies of every
 * page and maps each position back by modulo. Callers see only the real adapter and real page
 * numbers: getAdapter returns it, getCurrentItem and page-change callbacks reduce positions modulo
 * the real count, and setCurrentItem jumps into the middle round so copies lie on both sides.
 */
package com.lantano.gs.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 商品图片的翻页视图：翻过最后一张回到第一张。对外的页码、适配器与翻页监听都是原图片的
 */
public class LoopViewPager extends ViewPager {
    /** 每张图片重复的轮数，从中间一轮开始，向两边都能一直翻 */
    private static final int ROUNDS = 1000;
    private PagerAdapter pictures;

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int count() {
        return pictures == null ? 0 : pictures.getCount();
    }

    @Override
    public void setAdapter(final PagerAdapter adapter) {
        pictures = adapter;
        super.setAdapter(adapter == null ? null : new PagerAdapter() {
            @Override
            public int getCount() {
                // A single page or an empty adapter is not repeated, so it cannot be swiped into a
                // copy of itself; with 5 pictures the pager sees 5000 positions.
                return count() > 1 ? count() * ROUNDS : count();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // With 5 pictures, position 2503 asks the real adapter for page 3.
                return adapter.instantiateItem(container, position % count());
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                adapter.destroyItem(container, position % count(), object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return adapter.isViewFromObject(view, object);
            }
        });
        // Placing the pager in the middle round right away leaves room to swipe in both
        // directions.
        setCurrentItem(0);
    }

    @Override
    public PagerAdapter getAdapter() {
        return pictures;
    }

    @Override
    public int getCurrentItem() {
        // Reduces the inner position, so with 5 pictures 2503 reads as 3.
        return count() == 0 ? 0 : super.getCurrentItem() % count();
    }

    @Override
    public void setCurrentItem(int item) {
        // Jumps without animation to the matching page of the middle round; item 2 of 5 pictures
        // goes to 5 * 500 + 2 = 2502.
        super.setCurrentItem(count() > 1 ? count() * (ROUNDS / 2) + item : item, false);
    }

    @Override
    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        super.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position % count(), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position % count());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }
}
