/*
 * Shows centered custom toasts built from the my_toast layout through one shared static Toast. The
 * previous toast is cancelled first, so a new message replaces the last one instead of queueing
 * behind it. A null context falls back to the application's base context.
 */
package com.lantano.gs.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lantano.gs.R;
import com.lantano.gs.common.YiZuApplication;

public class ToastMaster {

	/**
	 * The most recently shown toast, kept so cancelToast can hide it; each show overwrites it.
	 */
	private static Toast sToast = null;

	private ToastMaster() {

	}

	public static void cancelToast() {
		if (sToast != null) {
			sToast.cancel();
		}
	}

	public static void showMiddleToast(Context activity, int resourceId) {
		cancelToast();
		if (activity == null) {
			activity = YiZuApplication.getInstance().getBaseContext();
		}
		showMiddleToast(activity, activity.getString(resourceId));

	}

	public static void showMiddleToastLong(Context activity, int resourceId) {
		cancelToast();
		if (activity == null) {
			activity = YiZuApplication.getInstance().getBaseContext();
		}
		sToast = new Toast(activity);
		View view = LayoutInflater.from(activity).inflate(R.layout.my_toast,
				null);
		TextView tv = (TextView) view.findViewById(R.id.my_toast_text);
		tv.setText(resourceId);
		sToast.setGravity(Gravity.CENTER, 0, 0);
		sToast.setDuration(Toast.LENGTH_LONG);
		sToast.setView(view);
		sToast.show();

	}

	/**
	 * Empty or null text shows nothing, but the earlier toast has already been cancelled.
	 */
	public static void showMiddleToast(Context activity, String toastText) {
		cancelToast();
		if (!TextUtils.isEmpty(toastText)) {
			if (activity == null) {
				activity = YiZuApplication.getInstance().getBaseContext();
			}
			sToast = new Toast(activity);
			View view = LayoutInflater.from(activity).inflate(R.layout.my_toast,
					null);
			TextView tv = (TextView) view.findViewById(R.id.my_toast_text);
			tv.setText(toastText);
			sToast.setGravity(Gravity.CENTER, 0, 0);
			sToast.setDuration(Toast.LENGTH_SHORT);
			sToast.setView(view);
			sToast.show();

		}
	}

	/**
	 * Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3 dp at density
	 * 1.5 gives 4.5 + 0.5 = 5 px.
	 */
	public static int dip2px(float dipValue, Context context) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

}
