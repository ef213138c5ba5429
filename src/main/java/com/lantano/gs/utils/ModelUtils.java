/*
 * Maps an int rental-period code to its localized unit label from string resources.
 */
package com.lantano.gs.utils;

import android.content.Context;

import com.lantano.gs.R;

public class ModelUtils {

	/** 租期单位：1 天，2 月，3 季，4 年 */
	public static String getModel(Context context, int model) {
		switch (model) {
		case 1:
			return context.getString(R.string.model_day);
		case 2:
			return context.getString(R.string.model_month);
		case 3:
			return context.getString(R.string.model_quarter);
		case 4:
			return context.getString(R.string.damodel_year);
		default:
			// Any code outside 1 to 4, including 0 from an unset field, gives an empty string.
			return "";
		}
	}
}
