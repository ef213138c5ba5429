/*
 * Holds two small helpers: one picks the message shown for a failed request that carries no server
 * reason, and one finds the external storage root when media is mounted.
 */
package com.lantano.gs.utils;

import android.os.Environment;

import com.android.volley.HttpError;
import com.lantano.gs.R;
import com.lantano.gs.common.YiZuApplication;

public class Utils {

	/** 非服务器返回的错误的提示文字 */
	public static String parseReason(HttpError error) {
		YiZuApplication app = YiZuApplication.getInstance();
		// The error itself is not inspected; only connectivity at the moment of the call chooses
		// between the network-unavailable text and the generic load-failure text.
		if (!NetworkUtil.isNetworkAvailable(app)) {
			return app.getString(R.string.network_unavailable);
		}
		return app.getString(R.string.load_faild);
	}

	/** 外部存储的路径，没有存储卡时为 null */
	public static String getExternalStoragePath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return null;
	}
}
