/*
 * Base for screen fragments. Subclasses supply the layout id, inflater and content view, and
 * report completion through isCompleted. They may also override the empty hooks for pre-inflate,
 * post-inflate, first data load and refresh.
 */
package com.lantano.gs.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantano.gs.R;
import com.lantano.gs.widget.TopNavigation;

/**
 * 所有页面片段的基类：子类给出布局，并在各个阶段得到回调
 */
public abstract class BaseFragment extends Fragment {

	protected abstract int getContentViewId();

	protected void setNavigationTitle(View view, String title) {
	}

	/** 标签页的标题：居中，没有返回 */
	protected void setNavigationMidTitleStyle(View contentView, String title) {
		// Requires the content view to contain R.id.topbar. Only the middle text is set, and no
		// back control is wired, unlike the activity version.
		TopNavigation navigation = (TopNavigation) contentView.findViewById(R.id.topbar);
		navigation.setMiddleText(title);
	}

	protected void onPreInflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	}

	public void onInflateView(View contentView) {
	}

	public void onPrepareData() {
	}

	public void onRefreshData() {
	}

	protected void back() {
		getActivity().finish();
	}

	public abstract boolean isCompleted();

	protected abstract LayoutInflater getInflater();

	public abstract View getContentView();
}
