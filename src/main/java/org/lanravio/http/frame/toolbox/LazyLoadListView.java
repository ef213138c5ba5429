/*
 * Declares what a list view with refresh at both ends must offer: the adapter it shows, calls that
 * report footer loading and header refresh states, and listeners that receive the list that fired,
 * so one listener can serve several lists.
 */
package org.lanravio.http.frame.toolbox;

import org.lanravio.http.frame.adapter.ListAdapter;

/**
 * List view with a pull-down refresh at its header and lazy loading at its footer.
 */
public interface LazyLoadListView {

	ListAdapter<?> getListAdapter();

	void reset();

	void onLoadingFailed(int currentStatus);

	void onLoadingStart();

	void onFooterRefreshComplete();

	void onAllFooterRefreshComplete();

	void setOnFooterRefreshListener(OnFooterRefreshListener listener);

	void setOnHeaderRefreshListener(OnHeaderRefreshListener listener);

	void onHeaderRefreshComplete();

	void setHeaderRefreshEnable(boolean enable);

	public interface OnHeaderRefreshListener {
		public void onRefresh(LazyLoadListView listView);
	}

	public interface OnFooterRefreshListener {
		public void onRefresh(LazyLoadListView listView);
	}
}
