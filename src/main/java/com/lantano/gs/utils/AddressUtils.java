/*
 * Formats a saved address as one line with no separators.
 */
package com.lantano.gs.utils;

import com.lantano.gs.response.AddressListResponse;

public class AddressUtils {

	/** 省,市,区 + 详细地址 */
	public static String getAddressToStr(AddressListResponse address) {
		// CityName "A,B,C" with Address "D" gives "ABCD"; a null part contributes nothing instead
		// of the text "null".
		String city = address.getCityName() == null ? "" : address.getCityName().replace(",", "");
		return city + (address.getAddress() == null ? "" : address.getAddress());
	}
}
