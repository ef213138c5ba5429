/*
 * Small helpers: a mobile-number check and access to the shared HTTP executor.
 */
package com.lantano.gs.utils;

import android.content.Context;

import java.util.regex.Pattern;

import org.lanravio.http.frame.toolbox.HttpTaskExecutor;

public class CommonUtil {
	/**
	 * Anchored at both ends: exactly 11 digits with a leading 1, so strings of 10 or 12 digits do
	 * not match.
	 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	/** 11 位手机号码 */
	public static boolean isPhone(String mobile) {
		return mobile != null && PHONE.matcher(mobile).matches();
	}

	/**
	 * The context is not used; every caller gets the same executor instance.
	 */
	public static HttpTaskExecutor getDefaultExecutor(Context context) {
		return HttpTaskExecutor.getInstance();
	}
}
