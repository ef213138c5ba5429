package org.lanravio.http.frame.adapter;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list it shares with its caller; adding and clearing refresh the views.
 */
public abstract class ListAdapter<T> extends BaseAdapter {
	private List<T> list = new ArrayList<T>();

	public ListAdapter(Context context) {
	}

	/** Keeps the caller's list itself; null gives an empty one. */
	public void setList(List<T> list) {
		this.list = list != null ? list : new ArrayList<T>();
		notifyDataSetChanged();
	}

	public List<T> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addAll(List<? extends T> items) {
		if (items != null) {
			list.addAll(items);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	/** Called as the list scrolls. */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
