/*
 * Conditions packet carrying a single integer that is written to JSON under the key "Val".
 */
package com.lantano.gs.request;

import org.codehaus.jackson.annotate.JsonProperty;

public class AddressEditRequest implements Conditions {
	/**
	 * Val : 编号
	 */
	@JsonProperty("Val")
	private int	Val;

	public void setVal(int val) {
		Val = val;
	}

}
