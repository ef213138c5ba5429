/*
 * Sets the message center layout and title only; it sends no request and handles no results.
 */
package com.lantano.gs.activity;

import android.os.Bundle;

import com.lantano.gs.R;

public class MessageCenterActivity extends NetWorkActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);
		setNavigationTitle(getString(R.string.message_center));
	}


}
