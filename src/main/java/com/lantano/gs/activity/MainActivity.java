/*
 * Hosts the app's five tabs by swapping one fragment per tab into the content frame, starting on
 * the rent tab. It keeps a cart badge in step with Session through a listener. It opens a detail
 * screen when launched or relaunched with a push type extra, and asks for a pending update on
 * create. Leaving takes two back presses within three seconds. A volatile flag, cleared by a timer
 * thread, carries that window from one press to the next.
 */
package com.lantano.gs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.HttpError;
import com.umeng.update.UmengUpdateAgent;
import com.lantano.gs.R;
import com.lantano.gs.common.Session;
import com.lantano.gs.fragment.AllGoodsFragment;
import com.lantano.gs.fragment.HomeFragment;
import com.lantano.gs.fragment.MyFragment;
import com.lantano.gs.fragment.RentFragment;
import com.lantano.gs.fragment.ShoppingCartFragment;

import java.util.Timer;
import java.util.TimerTask;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;

public class MainActivity extends NetWorkActivity implements
		RadioGroup.OnCheckedChangeListener {
	private RadioGroup radioGroup;
	private Toast mExitToast;
	/**
	 * Written by the timer thread and read on the UI thread, hence volatile.
	 */
	private volatile boolean isWaitingExit = false;
	private TextView cart_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		showFragment(RentFragment.class);
		radioGroup = (RadioGroup) findViewById(R.id.main_radio_group);
		radioGroup.setOnCheckedChangeListener(this);
		cart_num = (TextView) findViewById(R.id.cart_num);
		// Session calls this whenever the cart count changes, which keeps the badge current while
		// this screen lives; the direct call below shows the count at start.
		Session.getInstance().setCartGoodsNumListener(new Session.CartGoodsNumListener() {
			@Override
			public void onChangeNum() {
				showCartNum();
			}
		});
		showCartNum();
		handlePushIntent(getIntent());
		UmengUpdateAgent.update(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handlePushIntent(intent);
	}

	private void showCartNum() {
		int size = Session.getInstance().getCartGoodsNum();
		// A count of 0 or less hides the badge, while a count of 3 shows the text 3.
		if (size > 0) {
			cart_num.setText(String.valueOf(size));
			cart_num.setVisibility(View.VISIBLE);
		}else{
			cart_num.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void handlePushIntent(Intent intent){
		// A missing type reads as -1, and like any type other than 1, 3, 4 or 5 it opens nothing.
		int type=intent.getIntExtra("type", -1);
		switch (type) {
		case 1:
			Intent mIntent = new Intent(this, GrabRentInfoActivity.class);
			mIntent.putExtra("id", intent.getIntExtra("id", -1));
			// Missing ids are passed on as -1.
			mIntent.putExtra("mid", intent.getIntExtra("mid", -1));
			startActivity(mIntent);
			break;
		case 3:
			Intent mIntent3 = new Intent(this, GoodsInfoActivity.class);
			// GoodsInfoActivity reads the goods id as a decimal string.
			mIntent3.putExtra("id", String.valueOf(intent.getIntExtra("id", -1)));
			startActivity(mIntent3);
			break;
		case 4:
			Intent mIntent5 = new Intent(this, ReceivedOrderInfoActivity.class);
			mIntent5.putExtra("id", intent.getIntExtra("id", -1));
			startActivity(mIntent5);
			break;
		case 5:
			Intent mIntent6 = new Intent(this, AfterSaleProgressActivity.class);
			mIntent6.putExtra("id", intent.getIntExtra("id", -1));
			startActivity(mIntent6);
			break;
		default:
			break;
		}

	}

	/**
	 * 主tab的选中监听
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {

		case R.id.main_tab_home:// 首页
			showFragment(HomeFragment.class);
			break;
		case R.id.main_tab_rent:// 限时抢租
			showFragment(RentFragment.class);
			break;
		case R.id.main_tab_shopping_cart:// 购物车
			showFragment(ShoppingCartFragment.class);
			break;
		case R.id.main_tab_all_goods:// 全部商品
			showFragment(AllGoodsFragment.class);
			break;
		case R.id.main_tab_my:// 我
			showFragment(MyFragment.class);
			break;

		default:
			break;
		}
	}

	/**
	 * Each tab's fragment is tagged with its class's simple name, so the same instance is found
	 * and reused on later clicks.
	 */
	public Fragment showFragment(Class<? extends Fragment> fragmentClass) {
		return replace(getSupportFragmentManager(), R.id.content_frame,
				fragmentClass);
	}

	public Fragment replace(FragmentManager fm, int replaceLayoutId,
			Class<? extends Fragment> fragmentClass) {
		return replace(fm, fragmentClass, replaceLayoutId,
				fragmentClass.getSimpleName(), null);
	}

	public Fragment replace(FragmentManager fm,
			Class<? extends Fragment> fragmentClass, int replaceLayoutId,
			String tag, Bundle args) {
		// Looks up an earlier instance by tag first. A new one gets the given args or an empty
		// Bundle, so its arguments are never null; a reused one has any given args merged into
		// what it already holds.
		Fragment fragment = fm.findFragmentByTag(tag);
		boolean isFragmentExist = true;
		if (fragment == null) {
			isFragmentExist = false;
			try {
				// Needs an accessible no-argument constructor; if creation fails, the stack trace
				// is printed and fragment stays null.
				fragment = fragmentClass.newInstance();
				if (args != null) {
					fragment.setArguments(args);
				} else {
					fragment.setArguments(new Bundle());
				}
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} else {
			if (args != null) {
				if (fragment.getArguments() != null) {
					fragment.getArguments().putAll(args);
				} else {
					fragment.setArguments(args);
				}
			}
		}

		// 实例化失败时返回null
		if (fragment == null) {
			return null;
		}

		// 该fragment已经添加则不再提交事务
		if (fragment.isAdded()) {
			return fragment;
		}

		FragmentTransaction ft = fm.beginTransaction();

		// Only a new fragment is given its tag here; a reused one already carries the tag from its
		// first commit.
		if (isFragmentExist) {
			ft.replace(replaceLayoutId, fragment);
		} else {
			ft.replace(replaceLayoutId, fragment, tag);
		}

		ft.addToBackStack(tag);
		// Lets the swap go through even after the activity's state has been saved, at the cost
		// that the change may be lost if the activity is later restored.
		ft.commitAllowingStateLoss();
		return fragment;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a press counts, so auto-repeats from a held key do nothing.
		// Example: a press at 0 s shows the toast, a press at 2 s finishes, and a press at 4 s
		// would only show the toast again.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {

			if (isWaitingExit) {
				if (mExitToast != null) {
					mExitToast.cancel();
				}
				finish();
			} else {
				if (mExitToast == null) {
					mExitToast = Toast.makeText(this, "再按一次退出程序",
							Toast.LENGTH_SHORT);
				}
				mExitToast.show();
				isWaitingExit = true;
				// The second press must come within 3000 ms; the timer clears the flag on its own
				// thread after that, then ends that thread.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						isWaitingExit = false;
						timer.cancel();
					}
				}, 3000);

			}
		}
		// Back is reported as handled; other keys, such as volume, go on to the system.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
		super.doStuffWithResult(request, result);
	}

	@Override
	public void onRequestFailed(ApiRequest request, HttpError error) {
		super.onRequestFailed(request, error);
	}
}
