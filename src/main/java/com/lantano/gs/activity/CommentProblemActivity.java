/*
 * Shows the static common-problem screen: it sets the layout and navigation title and sends no
 * requests.
 */
package com.lantano.gs.activity;

import android.os.Bundle;

import com.lantano.gs.R;

public class CommentProblemActivity extends NetWorkActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_problem);
		setNavigationTitle(getString(R.string.common_problem));
	}

}
