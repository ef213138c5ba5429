/*
 * Contract for a list view that loads more items through a footer refresh: it exposes its adapter,
 * notifies a listener to load, and takes completion, all-loaded, failure and reset signals.
 */
package org.lanravio.http.frame.toolbox;

import org.lanravio.http.frame.adapter.ListAdapter;

public interface DropDownParentLazyLoadListView {

	ListAdapter<?> getListAdapter();

	void setOnFooterRefreshListener(OnFooterRefreshListener onRefreshListener);

	void onFooterRefreshComplete();

	void onAllFooterRefreshComplete();

	void onLoadingFailed(int currentStatus);

    void reset();

	public interface OnFooterRefreshListener {

		public void onRefresh(DropDownParentLazyLoadListView listView);
	}
}
