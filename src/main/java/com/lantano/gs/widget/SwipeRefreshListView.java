/*
 * Wraps a DropDownListView in a SwipeRefreshLayout inflated from a layout, adding pull-down
 * refresh, tap-to-load-more at the bottom, and a loading/empty/retry overlay over the list. A
 * lazy-loading controller drives it through the DropDownLazyLoadListView callbacks: reset and
 * onLoadingStart put the overlay into its loading look, then onFooterRefreshComplete,
 * onAllFooterRefreshComplete or onLoadingFailed settle the overlay and footer by the adapter's
 * item count. footerState follows the load-more cycle and decides whether the retry text may start
 * a new load. Scroll callbacks and intercepted touch moves are also turned into upward or downward
 * fling notifications.
 */
package com.lantano.gs.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantano.gs.R;
import com.lantano.gs.utils.NetworkUtil;

import org.lanravio.http.frame.adapter.ListAdapter;
import org.lanravio.http.frame.toolbox.DropDownLazyLoadListView;
import org.lanravio.http.frame.toolbox.DropDownParentLazyLoadListView;

public class SwipeRefreshListView extends RelativeLayout implements
		DropDownLazyLoadListView, AbsListView.OnScrollListener {

	/**
	 * Values of footerState: init and reset set INITIATED, onRefresh sets ON_REFRESH,
	 * onFooterRefreshComplete moves ON_REFRESH to PREPARE_TO_REFRESH, onLoadingFailed sets
	 * REFRESH_ERROR, and onAllFooterRefreshComplete sets LOAD_FINISH, the only state in which
	 * retry clicks are ignored.
	 */
	private static final int FOOTER_ON_REFRESH = 102;
	private static final int FOOTER_LOAD_FINISH = 103;
	private static final int FOOTER_REFRESH_ERROR = 104;
	private static final int FOOTER_PREPARE_TO_REFRESH = 101;
	private static final int FOOTER_INITIATED_STATE = 100;

	private SwipeRefreshLayout refreshLayout;

	/**
	 * When false, the loading, empty and retry overlay is left alone by most state changes;
	 * disableEmptyView and addHeaderView clear it, while enableEmptyView and showEmptyView set it
	 * again.
	 */
	private boolean mEmptyViewEnable = true;

	public DropDownListView mListView;
	private ListAdapter<?> mAdapter;
	private FrameLayout mEmptyView;
	private View mEmptyLoading;
	private FrameLayout mEmptyNoData;
	private TextView mEmptyTips;
	private TextView retryWhenEmpty;
	private int mLoadFailPrompt = R.string.load_faild;
	private OnFlingListener mOnFlingListener;
	/**
	 * Top edge of the first child while item 0 is visible, otherwise 1; a value of 0 or less means
	 * the list sits at its top, which onInterceptTouchEvent requires before reporting a downward
	 * fling.
	 */
	private int mTop;
	private float mEventDownY;
	private int mTouchSlop;
	/**
	 * Screen Y of this view, refreshed on every layout and added to both the down and the move Y
	 * so the two are compared in screen coordinates.
	 */
	private int mOffsetTop;

	private AbsListView.OnScrollListener mOnScrollListener;
	private DropDownParentLazyLoadListView.OnFooterRefreshListener mFooterRefreshListener;
	private LoadingFailedListener loadingFailedListener;

	private int footerState;

	private DropDownLazyLoadListView.OnDropDownListener onHeaderRefreshListener;

	private static final int DISABLE = 1;
	/**
	 * String resource shown in place of the spinner before loading; 0 means none.
	 */
	private int preLoadingPrompt;

	public SwipeRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public SwipeRefreshListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public void setPreLoadingPrompt(int preLoadingPrompt) {
		this.preLoadingPrompt = preLoadingPrompt;
		updateByPreloadingPrompt();
	}

	/**
	 * Does nothing when no prompt is set or the overlay is disabled; because reset calls this
	 * after showing the spinner, a set prompt replaces the spinner with tappable retry text.
	 */
	private void updateByPreloadingPrompt() {
		if (preLoadingPrompt != 0 && mEmptyViewEnable) {
			retryWhenEmpty.setText(preLoadingPrompt);
			retryWhenEmpty.setVisibility(View.VISIBLE);
			mEmptyLoading.setVisibility(View.GONE);
		}
	}

	public void setLoadFailPrompt(int resId) {
		this.mLoadFailPrompt = resId;
	}

	/**
	 * Ignored once every page has loaded or when no footer listener exists; otherwise swaps the
	 * retry text for the spinner and asks the listener for the next page.
	 */
	private OnClickListener retryClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (footerState != FOOTER_LOAD_FINISH && mFooterRefreshListener != null) {
				if (mEmptyViewEnable) {
					mEmptyLoading.setVisibility(View.VISIBLE);
					retryWhenEmpty.setVisibility(View.GONE);
				}
				onRefresh();
			}
		}

	};

	private boolean mIsLoadingFailed = false;
	private boolean mTouchEnable = true;

	/**
	 * Records the screen position after each layout pass for use by onInterceptTouchEvent.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int[] location = new int[2];
		getLocationOnScreen(location);
		mOffsetTop = location[1];
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollListener != null)
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& mOnFlingListener != null) {
			// When scrolling stops with the first visible child flush at the top, the listener
			// gets onFling(false). A list with no child views gets nothing.
			if (view.getChildCount() > 0 && view.getChildAt(0).getTop() == 0)
				mOnFlingListener.onFling(false);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (mOnScrollListener != null)
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		// Example: item 0 visible and scrolled up by 20px gives mTop = -20; item 0 flush gives 0;
		// any later first item, or no children, gives 1.
		if (firstVisibleItem == 0) {
			if (view.getChildCount() > 0)
				mTop = view.getChildAt(0).getTop();
			else
				mTop = 1;
		} else
			mTop = 1;
	}

	/**
	 * Only watches the gesture and always returns the superclass result, so it never steals events
	 * from the list. A move past the touch slop reports onFling(true) when the finger went up, and
	 * onFling(false) when it went down with the list at its top; e.g. slop 8, down at 300, move to
	 * 290 gives -10 and onFling(true). It fires on every such move event, not once per gesture.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean b = super.onInterceptTouchEvent(ev);
		if (!mTouchEnable)
			return b;
		int action = ev.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mEventDownY = ev.getY() + mOffsetTop;
			break;
		case MotionEvent.ACTION_MOVE:
			float y = ev.getY() + mOffsetTop;
			float scrollY = y - mEventDownY;
			if (Math.abs(scrollY) > mTouchSlop && mOnFlingListener != null) {
				if (scrollY < 0) {
					mOnFlingListener.onFling(true);
				} else if (scrollY > 0 && mTop <= 0) {
					mOnFlingListener.onFling(false);
				}
			}
			break;
		}
		return b;
	}

	public void setTouchEnable(boolean touchEnable) {
		this.mTouchEnable = touchEnable;
	}

	public void setOnFlingListener(OnFlingListener onFlingListener) {
		this.mOnFlingListener = onFlingListener;
	}

	public interface OnFlingListener {
		public void onFling(boolean upward);
	}

	@SuppressLint("ResourceAsColor")
	private void init(Context context, AttributeSet attrs) {
		// Reads the touch slop first, then inflates the layout into this view; every findViewById
		// below depends on that inflation. The progress circle is placed from -100 to 0 pixels,
		// starting above the top edge.
		ViewConfiguration viewConfiguration = ViewConfiguration
				.get(getContext());
		mTouchSlop = viewConfiguration.getScaledTouchSlop();
		LayoutInflater.from(context).inflate(
				R.layout.swipe_to_refresh_list_view, this);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		refreshLayout.setColorSchemeResources(R.color.swipe_color_1,
				R.color.swipe_color_2, R.color.swipe_color_3,
				R.color.swipe_color_4);
		refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		refreshLayout
				.setProgressBackgroundColor(R.color.swipe_background_color);
		refreshLayout.setProgressViewOffset(false, -100, 0);
		mListView = (DropDownListView) findViewById(R.id.list_view);
		mListView.setShowFooterWhenNoMore(true);
		mListView.setDropDownStyle(false);
		mListView.setFooterNoMoreText(getResources().getString(
				R.string.drop_down_list_footer_no_more_text));
		mListView.setOnScrollListener(this);

		// add EmptyView
		mEmptyView = (FrameLayout) findViewById(R.id.loading);
		// The overlay starts hidden and is handed to the ListView via setEmptyView, which shows it
		// again whenever the adapter is empty.
		mEmptyView.setVisibility(View.GONE);
		mEmptyLoading = mEmptyView.findViewById(R.id.progressbar);
		mEmptyNoData = (FrameLayout) mEmptyView.findViewById(R.id.empty_view);
		mEmptyTips = (TextView) mEmptyView.findViewById(R.id.no_data);
		retryWhenEmpty = (TextView) mEmptyView.findViewById(R.id.retry);
		retryWhenEmpty.setOnClickListener(retryClick);
		footerState = FOOTER_INITIATED_STATE;

		mListView.setEmptyView(mEmptyView);
		// A tap on the bottom footer always requests the next page; the loading footer is shown
		// first only after a failure.
		mListView.setOnBottomListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 加一个判断,只有在加载失败的时候才会显示loading
				if (mIsLoadingFailed) {
					mListView.onBottomBegin();
				}
				onRefresh();
			}
		});
	}

	public void setOnBottomStyle(boolean isOnBottomStyle) {
		mListView.setOnBottomStyle(isOnBottomStyle);
	}

	public void hideLoading() {
		mEmptyLoading.setVisibility(View.GONE);
	}

	public void setAdapter(ListAdapter<?> adapter) {
		mAdapter = adapter;
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Detaching the overlay from the ListView keeps the list from making it visible again when
	 * empty.
	 */
	public void disableEmptyView() {
		mEmptyViewEnable = false;
		mEmptyView.setVisibility(View.GONE);
		mListView.setEmptyView(null);
	}

	public void enableEmptyView() {
		mEmptyViewEnable = true;
		mListView.setEmptyView(mEmptyView);
	}

	public void showProgressBar() {
		mEmptyLoading.setVisibility(View.VISIBLE);
	}

	/*************************************************** 与上拉刷新有关 ***************************************************************/
	@Override
	public void setOnFooterRefreshListener(DropDownParentLazyLoadListView.OnFooterRefreshListener listener) {
		this.mFooterRefreshListener = listener;
	}

	/**
	 * The state is set before the listener runs, so a listener that completes synchronously still
	 * sees ON_REFRESH and onFooterRefreshComplete can advance it.
	 */
	private void onRefresh() {
		footerState = FOOTER_ON_REFRESH;
		if (mFooterRefreshListener != null)
			mFooterRefreshListener.onRefresh(this);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	/**
	 * Stops both spinners and moves the state to PREPARE_TO_REFRESH only if a load was in
	 * progress. With the overlay enabled, zero items shows the empty view with the failure prompt
	 * and any items hide it; setAdapter must have been called because the adapter count is read
	 * here.
	 */
	@Override
	public void onFooterRefreshComplete() {
		mListView.onBottomComplete();
		refreshLayout.setRefreshing(false);
		if (footerState == FOOTER_ON_REFRESH)
			footerState = FOOTER_PREPARE_TO_REFRESH;
		if (mEmptyViewEnable) {
			mEmptyLoading.setVisibility(View.GONE);
			if (mAdapter.getCount() == 0) {
				showEmptyView();
				mEmptyTips.setText(mLoadFailPrompt);
			} else if (mAdapter.getCount() > 0) {
				mEmptyView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Re-enables a disabled overlay before showing its no-data part and hiding the spinner.
	 */
	public void showEmptyView() {
		if (!mEmptyViewEnable)
			enableEmptyView();
		mEmptyView.setVisibility(View.VISIBLE);
		mEmptyLoading.setVisibility(View.GONE);
		mEmptyNoData.setVisibility(View.VISIBLE);
	}

	/**
	 * Marks loading finished so retry clicks are ignored, and tells the list there is no more data
	 * so it stops offering load-more.
	 */
	@Override
	public void onAllFooterRefreshComplete() {
		refreshLayout.setRefreshing(false);
		footerState = FOOTER_LOAD_FINISH;
		mEmptyLoading.setVisibility(View.GONE);
		mListView.setHasMore(false);
		mListView.onBottomComplete();
		if (mAdapter.getCount() == 0 && mEmptyViewEnable) {
			mEmptyNoData.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public ListAdapter<?> getListAdapter() {
		return mAdapter;
	}

	/**
	 * Returns to the initial state and allows more pages again; the overlay shows the spinner
	 * unless a pre-loading prompt replaces it.
	 */
	@Override
	public void reset() {
		footerState = FOOTER_INITIATED_STATE;
		if (mEmptyViewEnable) {
			mEmptyLoading.setVisibility(View.VISIBLE);
			mEmptyNoData.setVisibility(View.GONE);
		}
		mListView.setHasMore(true);
		updateByPreloadingPrompt();
	}

	/**
	 * With an empty list and overlay enabled, the retry text replaces the spinner and reads either
	 * the failure prompt or a network-unavailable message depending on connectivity; otherwise the
	 * footer shows the failure and later bottom taps show loading. The failure listener is told in
	 * both cases.
	 */
	@Override
	public void onLoadingFailed(int failedPage) {
		footerState = FOOTER_REFRESH_ERROR;
		if (mAdapter.getCount() == 0 && mEmptyViewEnable) {
			mEmptyLoading.setVisibility(View.GONE);
			retryWhenEmpty.setVisibility(View.VISIBLE);
			if (NetworkUtil.isNetworkAvailable(getContext())) {
				retryWhenEmpty.setText(mLoadFailPrompt);
			} else {
				retryWhenEmpty.setText(R.string.network_unavailable);
			}
		} else {
			mIsLoadingFailed = true;
			mListView.onBottomLoadingFailed();
		}
		if (loadingFailedListener != null) {
			loadingFailedListener.onLoadingFailed(failedPage);
		}

	}

	public void setSelection(int position) {
		mListView.setSelection(position);
	}

	public static interface LoadingFailedListener {
		public void onLoadingFailed(int failedPage);
	}

	public void setLoadingFailedListener(LoadingFailedListener loadingFailedListener) {
		this.loadingFailedListener = loadingFailedListener;
	}

	@Override
	public void onLoadingStart() {
		if (mEmptyViewEnable) {
			mEmptyLoading.setVisibility(View.VISIBLE);
			retryWhenEmpty.setVisibility(View.GONE);
		}
	}

	@Override
	public void setOnDropDownListener(DropDownLazyLoadListView.OnDropDownListener onHeaderRefreshListener) {
		this.onHeaderRefreshListener = onHeaderRefreshListener;
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				mListView.onBottomBegin();
				SwipeRefreshListView.this.onHeaderRefreshListener
						.onDropDown(SwipeRefreshListView.this);
			}
		});
	}

	/**
	 * Ends the swipe spinner and lets the inner list finish its own drop-down state.
	 */
	@Override
	public void onDropDownComplete() {
		refreshLayout.setRefreshing(false);
		mListView.onDropDownComplete();

	}

	@Override
	public void setDropDownEnable(boolean refreshable) {
	}

	public void setDivider(Drawable divider) {
		mListView.setDivider(divider);
	}

	public void setDividerHeight(int height) {
		mListView.setDividerHeight(height);
	}

	/**
	 * Only VISIBLE keeps the footer shown when there is no more data; INVISIBLE and GONE both hide
	 * it.
	 */
	public void setFootViewVisible(int visible) {
		mListView.setShowFooterWhenNoMore(visible == View.VISIBLE);
	}

	/**
	 * Adding a header this way disables the empty overlay, since the list is then never blank.
	 */
	public void addHeaderView(View headerView) {
		addHeaderView(headerView, true);
	}

	public void removeFooterView() {
		mListView.removeFooterView();
	}

	public void addHeaderView(View headerView, boolean disableEmptyView) {
		if (disableEmptyView)
			disableEmptyView();
		mListView.setDropDownStyle(false);
		mListView.addHeaderView(headerView);
	}

	public ListView getListView() {
		return mListView;
	}
}
