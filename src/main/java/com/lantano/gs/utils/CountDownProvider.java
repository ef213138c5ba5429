/*
 * Counts down against uptime rather than wall-clock time, reporting on the given handler.
 * startCount cancels any running count first, and cancel removes the pending tick.
 */
package com.lantano.gs.utils;

import android.os.Handler;
import android.os.SystemClock;

/**
 * 倒计时：每秒在给定的 Handler 上报告剩余毫秒数，最后一次报告不足 1000 毫秒。
 */
public class CountDownProvider {
	private Handler handler;
	private Runnable tick;

	public interface CountListener {
		void remain(long millis);
	}

	public void startCount(Handler handler, long remainMillis, final CountListener listener) {
		cancel();
		this.handler = handler;
		final long end = SystemClock.uptimeMillis() + remainMillis;
		tick = new Runnable() {
			@Override
			public void run() {
				long remain = Math.max(0, end - SystemClock.uptimeMillis());
				if (remain >= 1000) {
					// Starting from 2500 ms, the first report of 1500 comes after one second. The
					// next wait is 501 ms, so the last report is 999 and no further tick is
					// scheduled.
					CountDownProvider.this.handler.postDelayed(this, Math.min(1000, remain - 999));
				}
				listener.remain(remain);
			}
		};
		handler.postDelayed(tick, remainMillis < 1000 ? 0 : 1000);
	}

	public void cancel() {
		if (handler != null && tick != null) {
			handler.removeCallbacks(tick);
		}
		tick = null;
	}
}
