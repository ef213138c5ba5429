/*
 * Shows the static detail string under the goods-info title. It is loaded as a URL when the "type"
 * extra is 2, and otherwise, including when type is absent, as inline UTF-8 HTML with no base URL.
 * Callers must set detail before launching.
 */
package com.lantano.gs.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.lantano.gs.R;

/**
 * 商品详情页面：detail 在 type 为 1 时是 HTML，为 2 时是地址
 */
public class WebViewActivity extends BaseActivity {
	public static String detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		setNavigationTitle(getString(R.string.goods_info));
		WebView webView = (WebView) findViewById(R.id.web_view);
		if (getIntent().getIntExtra("type", 1) == 2) {
			webView.loadUrl(detail);
		} else {
			webView.loadDataWithBaseURL(null, detail, "text/html", "utf-8", null);
		}
	}
}
