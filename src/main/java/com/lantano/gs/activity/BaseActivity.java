/*
 * Base screen that looks up the topbar navigation view on first use, wires its left controls to
 * finish the activity, and keeps one reusable loading dialog. Each navigation setter must run
 * after setContentView with a layout containing R.id.topbar, because the lookup happens on first
 * use and is then cached in mNavigation.
 */
package com.lantano.gs.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;

import com.lantano.gs.R;
import com.lantano.gs.widget.LoadingDialog;
import com.lantano.gs.widget.TopNavigation;

/**
 * 所有页面的基类：顶部导航条与加载对话框
 */
public class BaseActivity extends FragmentActivity {
	protected TopNavigation mNavigation;
	private LoadingDialog loadingDialog;
	private final OnClickListener back = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * The bar is looked up once; if the layout lacks it, mNavigation stays null and the next call
	 * looks again.
	 */
	private TopNavigation findNavigation() {
		if (mNavigation == null) {
			mNavigation = (TopNavigation) findViewById(R.id.topbar);
		}
		return mNavigation;
	}

	/** 标题居中，左侧返回 */
	public void setNavigationTitle(String title) {
		findNavigation().setMiddleText(title);
		mNavigation.showLeftIcon();
		mNavigation.findViewById(R.id.nav_left_imgbtn).setOnClickListener(back);
		mNavigation.findViewById(R.id.nav_left).setOnClickListener(back);
	}

	/** 左侧文字关闭页面，右侧按钮文字 */
	public void setNavigationLeftAndRight(String left, String right) {
		findNavigation().setTitle(left);
		mNavigation.setRightButtonText(right);
		mNavigation.findViewById(R.id.nav_left).setOnClickListener(back);
	}

	public void setNavigationRight(String right) {
		findNavigation().setRightButtonText(right);
	}

	public void showLoadingDialog() {
		// The dialog is created on the first show and reused afterwards, so repeated calls do not
		// stack dialogs; touches outside it do not close it.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		loadingDialog.show();
	}

	public void dismissDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
