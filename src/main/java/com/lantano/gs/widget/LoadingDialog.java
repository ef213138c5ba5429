/*
 * A dialog in the LoadingDialog style whose layout is set in onCreate, so its content exists only
 * once the dialog is first created or shown.
 */
package com.lantano.gs.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.lantano.gs.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_dialog);
	}
}
