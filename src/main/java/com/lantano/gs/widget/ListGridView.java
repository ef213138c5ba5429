/*
 * Measures its height against a huge AT_MOST limit, so the grid reports the full height of all its
 * rows instead of scrolling inside a list.
 */
package com.lantano.gs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在列表行中的网格：展开显示全部格子
 */
public class ListGridView extends GridView {

    public ListGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift by two keeps the size within the bits MeasureSpec leaves for size, since its
        // top two bits hold the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
