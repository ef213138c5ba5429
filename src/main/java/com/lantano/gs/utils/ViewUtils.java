/*
 * Converts density-independent pixels to pixels, rounding by adding 0.5 before truncating: at
 * density 2.0, 10.3dp gives 20.6 + 0.5, so 21.
 */
package com.lantano.gs.utils;

import android.content.Context;

public class ViewUtils {

	public static int dip2px(Context context, float dipValue) {
		return (int) (context.getResources().getDisplayMetrics().density * dipValue + 0.5f);
	}
}
