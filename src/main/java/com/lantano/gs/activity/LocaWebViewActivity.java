/*
 * Loads the "url" extra in a WebView under the "title" extra, with the base class wiring the back
 * control.
 */
package com.lantano.gs.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.lantano.gs.R;

/**
 * 规则与常见问题页面：标题与地址由 Intent 的 title、url 给出
 */
public class LocaWebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		setNavigationTitle(getIntent().getStringExtra("title"));
		((WebView) findViewById(R.id.web_view)).loadUrl(getIntent().getStringExtra("url"));
	}
}
