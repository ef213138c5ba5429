/*
 * Adds nothing to LazyloadSwipeListView beyond the two-argument constructor used when inflating
 * from layout XML.
 */
package com.lantano.gs.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 通用列表加载组件：下拉刷新与底部加载更多，行没有侧滑区域
 */
public class LazyloadListView extends LazyloadSwipeListView {

    public LazyloadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
