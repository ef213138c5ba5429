/*
 * A ListView that reads finished gestures in onTouchEvent. On release, a mostly horizontal move
 * past the touch slop slides the row touched at the start, and a long downward move while the list
 * is at its top fires the refresh listener. At most one row is open: any swipe first scrolls the
 * open row back. Refreshing stays blocked until the caller reports onRefreshComplete.
 */
package com.lantano.gs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.lantano.gs.R;

/**
 * 列表：在顶部下拉时刷新；行向左滑出其右侧区域（R.id.item_right），向右滑收回
 */
public class PullToRefreshSwipeListView extends ListView {
    private final int touchSlop;
    private int rightViewWidth;
    private boolean refreshable = true;
    private boolean refreshing;
    private OnRefreshListener onRefreshListener;
    private float downX;
    private float downY;
    private View touchedRow;
    private View openRow;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRightViewWidth(int width) {
        rightViewWidth = width;
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            // The row is found at press time by turning the adapter position into a child index;
            // outside any row, pointToPosition gives INVALID_POSITION, the index is negative and
            // the lookup gives null.
            touchedRow = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            // Horizontal wins only when it is larger than the vertical move and exceeds the slop;
            // dx -40 and dy 10 with a slop of 16 opens the row, since dx is negative.
            if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > touchSlop) {
                swipe(dx < 0);
                // Turning the release into a cancel keeps the list from treating the swipe as a
                // tap on the row.
                ev.setAction(MotionEvent.ACTION_CANCEL);
            } else if (dy > touchSlop * 4 && isAtTop() && refreshable && !refreshing && onRefreshListener != null) {
                refreshing = true;
                onRefreshListener.onRefresh();
            }
        }
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        // At the top means the first adapter item is visible and its top edge is not above the
        // list's top, or the list has no children.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    private void swipe(boolean open) {
        if (openRow != null) {
            openRow.scrollTo(0, 0);
            openRow = null;
        }
        // A row opens only if it has an item_right child; its content scrolls left by
        // rightViewWidth, which must be set to that child's width beforehand.
        if (open && touchedRow != null && touchedRow.findViewById(R.id.item_right) != null) {
            touchedRow.scrollTo(rightViewWidth, 0);
            openRow = touchedRow;
        }
    }
}
