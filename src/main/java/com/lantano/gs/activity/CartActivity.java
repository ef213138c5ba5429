package com.lantano.gs.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lantano.gs.R;
import com.lantano.gs.fragment.ShoppingCartFragment;

/**
 * Shell activity that only hosts ShoppingCartFragment in page_cart_list_frame.
 */
public class CartActivity extends NetWorkActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.page_cart_list);
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		
		// The fragment is added on the first onCreate only; a recreated screen gets it back from
		// its saved state.
		if (savedInstanceState == null) {
			Fragment fragment = Fragment.instantiate(this, ShoppingCartFragment.class.getName());
			ft.add(R.id.page_cart_list_frame, fragment).commit();
		}
		
	}
}
