/*
 * Shows every item of an adapter in one horizontally scrolling row, creating all the views up
 * front inside a single LinearLayout child, with no recycling.
 */
package com.lantano.gs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向滚动的一排图片，由适配器生成
 */
public class MyHorizontalScorllView extends HorizontalScrollView {
    private final LinearLayout container;

    public MyHorizontalScorllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        addView(container);
    }

    public void initDatas(BaseAdapter adapter) {
        // Each call rebuilds the row from scratch, so later adapter changes show only when this is
        // called again.
        container.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            container.addView(adapter.getView(i, null, container));
        }
    }
}
