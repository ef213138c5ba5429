/*
 * Conditions packet carrying the order id as an integer under the JSON key "Val".
 */
package com.lantano.gs.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 订单详情
 */
public class OrderInfoRequest implements Conditions {
	/**
	 * Val : 订单id
	 */
	@JsonProperty("Val")
	private int Val;
	
	public void setVal(int val) {
		Val = val;
	}
}
