/*
 * Adds drop-down refresh to the lazy-loading list view contract: a listener is told of a
 * drop-down, and the view is told when loading starts and completes.
 */
package org.lanravio.http.frame.toolbox;

public interface DropDownLazyLoadListView extends DropDownParentLazyLoadListView {

	public void setOnDropDownListener(OnDropDownListener i);

	public void setDropDownEnable(boolean enable);
	
	public void onDropDownComplete();
	
	public void onLoadingStart();
	
	public static interface OnDropDownListener {
		public void onDropDown(DropDownLazyLoadListView view);
	}
}
