/*
 * A ListView with a single text footer that reports the state of loading more rows. Callers drive
 * it: onBottomBegin shows the loading text, then onBottomComplete or onBottomLoadingFailed shows
 * the next state, depending on hasMore and showFooterWhenNoMore. Tapping the footer calls the
 * bottom listener only while more data is declared. With onBottomStyle off, the footer stays
 * hidden whatever state is reported.
 */
package com.lantano.gs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lantano.gs.R;

/**
 * 底部带加载更多的列表：加载中、还有更多、没有更多、加载失败
 */
public class DropDownListView extends ListView {
    private final TextView footer;
    private boolean hasMore = true;
    private boolean showFooterWhenNoMore;
    private boolean dropDownStyle;
    private boolean onBottomStyle = true;
    private String noMoreText;
    private OnClickListener onBottomListener;

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        // Gives 12dp of padding on each side, converted by screen density; at density 2.0 that is
        // 24px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasMore && onBottomListener != null) {
                    onBottomListener.onClick(v);
                }
            }
        });
        // Added as not selectable, so the list's own item clicks skip the footer and taps reach it
        // only through its listener. It starts hidden until a loading state is shown.
        addFooterView(footer, null, false);
        footer.setVisibility(View.GONE);
    }

    public void setShowFooterWhenNoMore(boolean show) {
        showFooterWhenNoMore = show;
    }

    public void setDropDownStyle(boolean dropDownStyle) {
        this.dropDownStyle = dropDownStyle;
    }

    public void setFooterNoMoreText(String text) {
        noMoreText = text;
    }

    public void setOnBottomListener(OnClickListener listener) {
        onBottomListener = listener;
    }

    public void setOnBottomStyle(boolean onBottomStyle) {
        this.onBottomStyle = onBottomStyle;
        // Turning the style on keeps the footer's current visibility rather than showing it; the
        // footer appears at the next reported state.
        footer.setVisibility(onBottomStyle ? footer.getVisibility() : View.GONE);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void onBottomBegin() {
        showFooter(getResources().getString(R.string.loading_more));
    }

    /**
     * With more data, the footer offers to load more. With none, it shows the text from
     * setFooterNoMoreText if showFooterWhenNoMore is set, and otherwise hides.
     */
    public void onBottomComplete() {
        if (hasMore) {
            showFooter(getResources().getString(R.string.more));
        } else if (showFooterWhenNoMore) {
            showFooter(noMoreText);
        } else {
            footer.setVisibility(View.GONE);
        }
    }

    public void onBottomLoadingFailed() {
        showFooter(getResources().getString(R.string.load_faild));
    }

    /** 下拉刷新由外层的 SwipeRefreshLayout 完成 */
    public void onDropDownComplete() {
    }

    public void removeFooterView() {
        // Detaches the footer from the list; later state calls still change its text and
        // visibility, but it is no longer shown.
        removeFooterView(footer);
    }

    private void showFooter(String text) {
        footer.setText(text);
        if (onBottomStyle) {
            footer.setVisibility(View.VISIBLE);
        }
    }
}
