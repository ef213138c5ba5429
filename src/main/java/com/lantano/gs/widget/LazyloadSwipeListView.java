/*
 * A RelativeLayout that wraps a PullToRefreshSwipeListView with a load-more footer row and an
 * overlay for loading, empty and failed states, and pages data through a small footer state
 * machine. The footer starts in the initial state. onLayout or onScroll shows it and moves it to
 * "prepare". onRefresh then moves it to "on refresh" and asks mFooterRefreshListener for the next
 * page. The loader reports back through onFooterRefreshComplete, onAllFooterRefreshComplete or
 * onLoadingFailed, and reset returns to the initial state. Pull-down refresh is passed straight to
 * the inner list and to onHeaderRefreshListener. setAdapter must be called before any completion
 * or failure callback, because those callbacks read mAdapter.getCount() without a null check.
 */
package com.lantano.gs.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantano.gs.R;
import com.lantano.gs.utils.NetworkUtil;

import org.lanravio.http.frame.adapter.ListAdapter;
import org.lanravio.http.frame.toolbox.LazyLoadListView;

/**
 * 通用列表加载组件，支持下拉刷新、底部加载更多以及空数据/加载失败提示。
 */
public class LazyloadSwipeListView extends RelativeLayout implements AbsListView.OnScrollListener, LazyLoadListView {
    
    /** 设置列表无记录提示文字 */
    private int mNoDataPrompt = R.string.not_updated_yet;
    /**
     * Receives every next-page request made by onRefresh. The footer tap and the retry tap both
     * check it for null, so neither starts a load until it is set.
     */
    private  OnFooterRefreshListener mFooterRefreshListener;
    private  OnHeaderRefreshListener onHeaderRefreshListener;
    /**
     * Null until setAdapter is called, and onLayout and onScroll skip their footer work while it
     * is null. Its getCount() counts data rows only, unlike the inner list's adapter.
     */
    private ListAdapter<?> mAdapter;
    
    /**
     * The inner list; the footer, divider, header and pull-to-refresh calls are all delegated to
     * it.
     */
    private PullToRefreshSwipeListView mListView;
    
    /**
     * The overlay with id loading, which holds the mEmptyLoading spinner, the retry label and
     * mEmptyNoData. It stays hidden until a completed load leaves the adapter empty.
     */
    private FrameLayout mEmptyView;
    
    private FrameLayout mEmptyNoData;
    
    private ProgressBar mLoadingBar;
    
    private TextView retry;

    private ProgressBar mEmptyLoading;
    
    private LinearLayout mFooterView;

    private TextView mFooterLoadingMoreLabel;

    private ProgressBar mFooterLoading;
    
    private TextView nodataTips;
    
    /**
     * A string resource id, where 0 means no prompt; updateByPreloadingPrompt acts only on a
     * non-zero value.
     */
    private int preLoadingPrompt;
    
    private View footerDivider;
    /***
     * footer状态
     */
    private int footerState;
    
    /**
     * Footer states: initial (100), waiting for a scroll or tap (101), load in progress (102), all
     * pages loaded (103) and last load failed (104).
     */
    private static final int FOOTER_INITIATED_STATE = 100;
    private static final int FOOTER_PREPARE_TO_REFRESH = 101;
    private static final int FOOTER_ON_REFRESH = 102 ;
    private static final int FOOTER_LOAD_FINISH = 103;
    private static final int FOOTER_REFRESH_ERROR = 104;
    /**
     * Cached result of checkDividerVisible. While it is true, shouldDismissFooter always returns
     * false, so the footer and its divider line stay on screen.
     */
    private boolean dividerVisible =  false;
    
    /**
     * Used as the nodataTips text when a finished load is empty, and as the retry text when a load
     * fails while the network is available.
     */
    private int mLoadFailPrompt = R.string.no_data_reminder;
    

    /**
     * 设置列表无记录提示文字
     * 
     * @param resId
     */
    public void setNoDataPrompt(int resId) {
        
        mNoDataPrompt = resId;
        // Applied at once because init has already put the default text on the view.
        nodataTips.setText(mNoDataPrompt);
    }
    
    public void setPreLoadingPrompt(int preLoadingPrompt) {
        this.preLoadingPrompt = preLoadingPrompt;
        // Applied at once, so a prompt set after construction replaces the spinner in the overlay.
        updateByPreloadingPrompt();
    }
    
    

    private void updateByPreloadingPrompt() {
        if (preLoadingPrompt != 0) {
            // Shows the prompt in place of the overlay spinner.
            retry.setText(preLoadingPrompt);
            retry.setVisibility(View.VISIBLE);
            mEmptyLoading.setVisibility(View.GONE);
        }
    }
    
    public void setLoadFailPrompt(int resId) {
        // Only stored here; it appears at the next empty completion or failure.
        mLoadFailPrompt = resId;
    }
    
    private OnClickListener retryClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Once every page has been loaded, taps on retry are ignored.
            if (footerState == FOOTER_LOAD_FINISH) {
                return;
            }
            if (mFooterRefreshListener != null) {
                // Swaps the retry label back to the spinner before requesting the load.
                mEmptyLoading.setVisibility(View.VISIBLE);
                retry.setVisibility(View.GONE);
                onRefresh();
            }
        }
    };
    
    public LazyloadSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    public LazyloadSwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    
    private void init(Context context, AttributeSet attrs) {
        
        // 初始化组件包含的列表主组件
        LayoutInflater.from(context).inflate(R.layout.lazy_swipe_list_view, this);
        mListView = (PullToRefreshSwipeListView) findViewById(R.id.list_view);
        mListView.setFooterDividersEnabled(false);
        // Sets the width of the right-side view revealed by a swipe to the w75 dimension.
        mListView.setRightViewWidth((int)context.getResources().getDimension(R.dimen.w75));
        mEmptyView = (FrameLayout) findViewById(R.id.loading);
        mEmptyView.setVisibility(View.GONE);
        
        mEmptyLoading = (ProgressBar) findViewById(R.id.progressbar);
        mEmptyNoData = (FrameLayout) findViewById(R.id.empty_view);
        
        nodataTips = (TextView) findViewById(R.id.no_data);
        nodataTips.setText(mNoDataPrompt);
        
        retry = (TextView) mEmptyView.findViewById(R.id.retry);
        retry.setOnClickListener(retryClick);
        
        // preLoadingPrompt is still 0 during construction, so this call leaves the spinner as it
        // is.
        updateByPreloadingPrompt();
        
        // 设置fooer状态 初始化
        footerState = FOOTER_INITIATED_STATE;
        
        // 设置滚动监听事件
        mListView.setOnScrollListener(this);
        
        // 设置footer
        initFooterView();
    }
    
    private View initFooterView() {
        
        mFooterView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.footer, null);
        // Added as a non-selectable footer so that item click listeners are not fired for it; it
        // stays hidden until the footer logic shows it.
        mListView.addFooterView(mFooterView, null, false);
        mFooterView.invalidate();
        mFooterView.setVisibility(View.GONE);
        
        mFooterLoading = (ProgressBar) findViewById(R.id.footer_progressbar);
        mFooterLoadingMoreLabel = (TextView) findViewById(R.id.footer_retry);
        mFooterLoadingMoreLabel.setText("加载更多");
        
        // 设置分割线
        Drawable divider = mListView.getDivider();
        int dividerHeight = mListView.getDividerHeight();
        
        footerDivider = mFooterView.findViewById(R.id.footer_divider);
        // Footer dividers are turned off on the list, so the footer draws its own divider view
        // copied from the list's divider drawable and height.
        dividerVisible = checkDividerVisible(divider);
        if(dividerVisible){
            footerDivider.setVisibility(View.VISIBLE);
            footerDivider.setBackgroundDrawable(divider);
            footerDivider.getLayoutParams().height = dividerHeight;
        }else{
            footerDivider.setVisibility(View.GONE);
        }
        
        // 设置footer点击事件
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // A tap loads only while waiting or after a failure; it is ignored during a load
                // and after the last page.
                if ((footerState == FOOTER_PREPARE_TO_REFRESH || footerState == FOOTER_REFRESH_ERROR)
                        && mFooterRefreshListener != null) {
                    mFooterLoading.setVisibility(View.VISIBLE);
                    mFooterLoadingMoreLabel.setText(R.string.loading_more);
                    onRefresh();
                }
            }
        });
        
        return mFooterView;
    }
    
    public int getRightViewWidth(){
        return mListView.getRightViewWidth();
    }
    public void showFooterView(int visibility) {
        // Removing the footer before re-adding it keeps at most one copy in the list, and any
        // value other than VISIBLE leaves it removed.
        mListView.removeFooterView(mFooterView);
        if (visibility == View.VISIBLE) {
            mListView.addFooterView(mFooterView, null, false);
        }
    }
    
    public void hideProgressBar() {
        mEmptyLoading.setVisibility(View.GONE);
    }
    
    /** 隐藏空列表的加载进度 */
    public void defNodataIcon() {
        mEmptyLoading.setVisibility(View.GONE);
    }
    
    /**
     * 设置分割线
     */
    public void setDivider(Drawable divider){
        mListView.setDivider(divider);
        
        dividerVisible =  checkDividerVisible(divider);
        if(dividerVisible){
            footerDivider.setVisibility(View.VISIBLE);
            // A ColorDrawable reports an intrinsic height of -1, so the height > 0 guard keeps the
            // current footer divider height in that case.
            final int height = divider.getIntrinsicHeight();
            footerDivider.setBackgroundDrawable(divider);
            if(height > 0 && footerDivider != null && footerDivider.getLayoutParams() != null){
                footerDivider.getLayoutParams().height = height;              
            }
        }else{
            footerDivider.setVisibility(View.GONE);
        }
    }
    
    /**
     * 设置分割线高度
     * @param height
     */
    public void setDividerHeight(int height){
        mListView.setDividerHeight(height);
        // Resizes the footer divider only while it is shown.
        if(dividerVisible && footerDivider != null && footerDivider.getLayoutParams() != null){
            footerDivider.getLayoutParams().height = height;
        }
    }
    
    /**
     * Treats a null divider, or a ColorDrawable with alpha 0, as invisible; any other drawable
     * counts as visible. For example, a ColorDrawable of 0x00FFFFFF gives false.
     */
    private boolean checkDividerVisible(Drawable divider){
        
        boolean dividerVisible = true;
        if(divider == null){
            dividerVisible = false;
            
        }else{
            if(divider instanceof ColorDrawable){
                ColorDrawable d =  (ColorDrawable)divider;
                int alpha = d.getAlpha();
                if(alpha == 0){//透明
                    dividerVisible = false;
                }
            }
            
        }
        
        return dividerVisible;
    }
    
    public void setAdapter(ListAdapter<?> adapter) {
        mAdapter = adapter;
        mListView.setAdapter(mAdapter);
    }
    
    public void addHeaderView(View v) {
        // Headers are also added as non-selectable rows.
        mListView.addHeaderView(v, null, false);
    }
    
    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mFooterRefreshListener = listener;
    }
    
    @Override
    public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
    }
    
    /**
     * 滚动到最后一项时，调用onRefresh加载更多
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // When the first child's top is below 0, the list has scrolled past the top of its first
        // row, so the footer is shown and the state moves from initial to prepare.
        if(mListView.getChildAt(0) != null  && mListView.getChildAt(0).getTop() < 0 && mFooterView.getVisibility() != View.VISIBLE){
            enableFooterForRefresh();
        }   
        if (mAdapter != null) {
            mAdapter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            
            // mListView.getAdapter() counts header and footer rows. With 20 items and one footer
            // the count is 21, so loading starts once position 20, the footer, becomes visible.
            // The state check allows one request at a time, and an empty adapter never triggers a
            // load.
            if (footerState == FOOTER_PREPARE_TO_REFRESH && (mListView.getLastVisiblePosition() >= mListView.getAdapter().getCount()-1) && (mAdapter.getCount() >0)  ) {              
               
                onRefresh();
            }
        }
    }
    
    private void onRefresh() {
        // The state changes before the listener is called, so onScroll events that arrive while
        // the load runs do not request it again.
        footerState = FOOTER_ON_REFRESH;
        if (mFooterRefreshListener != null) {
            mFooterRefreshListener.onRefresh(this);
        }
    }
    
    /**
     * 布局改变时触发： 1、当footer不需要显示时隐藏footer 2、否则显示footer
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // While the state is still initial, each layout pass decides whether the footer should
        // appear for the first time.
        if (mAdapter != null && footerState == FOOTER_INITIATED_STATE) {
            if (shouldDismissFooter()) {
                mFooterView.setVisibility(View.GONE);
            } else {
                enableFooterForRefresh();
            }
        }
    }
    
    private boolean shouldDismissFooter() {
        // Hides the footer only when no divider is drawn and either the list is empty or every row
        // fits on screen. For example, with 5 items shown from position 0 to 4, 4 >= 5-1, so the
        // footer is hidden.
        return !dividerVisible&&(mAdapter.getCount() == 0 || (mListView.getFirstVisiblePosition() == 0 && mListView
                .getLastVisiblePosition() >= mAdapter.getCount()-1));
    }
    
    private void enableFooterForRefresh() {
        
        mFooterView.setVisibility(View.VISIBLE);
       
        mFooterLoadingMoreLabel.setVisibility(View.VISIBLE);
        // Showing the footer for the first time arms it for loading; every other state is kept.
        if (footerState == FOOTER_INITIATED_STATE) {
            footerState = FOOTER_PREPARE_TO_REFRESH;
        }
        
        // The footer label and spinner follow the current state: finished, failed, or loading
        // more.
        if(footerState == FOOTER_LOAD_FINISH) {
            mFooterLoadingMoreLabel.setText(R.string.load_finish);
            mFooterLoading.setVisibility(View.GONE);
           
        }else if(footerState == FOOTER_REFRESH_ERROR) {
            mFooterLoading.setVisibility(View.GONE);
            mFooterLoadingMoreLabel.setText(R.string.load_faild);
        } else{
            mFooterLoading.setVisibility(View.VISIBLE);
            mFooterLoadingMoreLabel.setText(R.string.loading_more);
        }
        
        mFooterView.invalidate();
    }
    
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }
    
    /**
     * 该过程要重绘footer
     */
    @Override
    public void onFooterRefreshComplete() {
        // Returns to prepare only if a load was running, so the finished and failed states survive
        // this call.
        if(footerState == FOOTER_ON_REFRESH){
            footerState = FOOTER_PREPARE_TO_REFRESH;
        }
        mEmptyLoading.setVisibility(View.GONE);
        // An empty result shows the overlay with the load-fail prompt in place of the list.
        if (mAdapter.getCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyLoading.setVisibility(View.GONE);
            mEmptyNoData.setVisibility(View.VISIBLE);
            
            nodataTips.setText(mLoadFailPrompt);
        } else if (mAdapter.getCount() > 0) {
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mEmptyNoData.setVisibility(View.GONE);
            
        }
        if (mListView.getFirstVisiblePosition() == 0 && mListView.getLastVisiblePosition() >= mListView.getAdapter().getCount()-1) {
            mFooterView.setVisibility(View.GONE);
        }
        
        // Refreshes the footer label for the new state; the shouldDismissFooter check below
        // decides whether the footer stays visible.
        enableFooterForRefresh();        
        
        if (shouldDismissFooter()) {
            mFooterView.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onAllFooterRefreshComplete() {
        // A terminal state: onScroll, the footer tap and the retry tap all stop loading until
        // reset is called.
        footerState = FOOTER_LOAD_FINISH;
        mFooterLoading.setVisibility(View.GONE);
        mEmptyLoading.setVisibility(View.GONE);
        mFooterLoadingMoreLabel.setText(R.string.load_finish);
        
        enableFooterForRefresh();
        
        if (shouldDismissFooter()) {
            mFooterView.setVisibility(View.GONE);
        }
        
        if(mAdapter.getCount() == 0){
            nodataTips.setText(mLoadFailPrompt);
            
            mEmptyNoData.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.VISIBLE);
        }else{
            mEmptyView.setVisibility(View.GONE);
            mEmptyNoData.setVisibility(View.GONE);
        }
        
    }
    
    @Override
    public ListAdapter<?> getListAdapter() {
        return mAdapter;
    }
    
    @Override
    public void reset() {
        // 设置fooer状态 初始化
        footerState = FOOTER_INITIATED_STATE;
        
        mEmptyLoading.setVisibility(View.VISIBLE);
        mEmptyNoData.setVisibility(View.GONE);
        
        mFooterLoadingMoreLabel.setVisibility(View.GONE);
        mFooterLoading.setVisibility(View.GONE);
        
        mFooterView.setVisibility(View.GONE);
        
        updateByPreloadingPrompt();
    }
    
    @Override
    public void onLoadingFailed(int failedPage) {
        // The failed state stops onScroll from loading automatically, but a tap on the footer can
        // retry.
        footerState = FOOTER_REFRESH_ERROR;
        
        if (shouldDismissFooter()) {
            mFooterView.setVisibility(View.GONE);
        }
        
        if (mAdapter.getCount() == 0) {
            mEmptyLoading.setVisibility(View.GONE);
            retry.setVisibility(View.VISIBLE);
            // With an empty list, the retry text shows the load-fail prompt when the network is
            // available and a network-unavailable message otherwise.
            if(NetworkUtil.isNetworkAvailable(getContext())){
                retry.setText(mLoadFailPrompt);
            }else{
                retry.setText(R.string.network_unavailable);              

            }
            
           
        } else {
            mFooterLoading.setVisibility(View.GONE);
            mFooterLoadingMoreLabel.setVisibility(View.VISIBLE);
            mFooterLoadingMoreLabel.setText(R.string.load_faild);
        }
    }
    
    
    @Override
    public void onLoadingStart() {
        mEmptyLoading.setVisibility(View.VISIBLE);
        retry.setVisibility(View.GONE);
    }
    
    // -----------------///headerrefresh
    @Override
    public void setOnHeaderRefreshListener(LazyLoadListView.OnHeaderRefreshListener onHeaderRefreshListener) {
        this.onHeaderRefreshListener = onHeaderRefreshListener;
        // The inner callback reads the field when the user pulls, so a listener set later replaces
        // an earlier one.
        mListView.setOnRefreshListener(new  PullToRefreshSwipeListView.OnRefreshListener() {
            
            @Override
            public void onRefresh() {
                LazyloadSwipeListView.this.onHeaderRefreshListener.onRefresh(LazyloadSwipeListView.this);
            }
        });
    }  
    
    @Override
    public void onHeaderRefreshComplete() {
        mListView.onRefreshComplete();
    }
    
    @Override
    public void setHeaderRefreshEnable(boolean refreshable) {
        mListView.setRefreshable(refreshable);
    }
}
