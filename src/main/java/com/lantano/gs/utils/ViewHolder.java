/*
 * Caches a row's child views in a SparseArray stored as the row's tag, so repeated lookups of the
 * same id skip findViewById.
 */
package com.lantano.gs.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

	/** 在 convertView 的 tag 中缓存找到的子 View */
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View convertView, int id) {
		// The row's tag is reserved for this cache; any other object stored there makes this cast
		// fail.
		SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			convertView.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = convertView.findViewById(id);
			// An id missing from the row caches null, so it is searched again on the next call.
			holder.put(id, child);
		}
		return (T) child;
	}
}
