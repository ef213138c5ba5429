/*
 * Data packet carrying the order number as an integer under the JSON key "Val".
 */
package com.lantano.gs.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 提醒发货
 * 
 */
public class RemindDeliveryRequest implements Data {
	/**
	 * Val : 订单编号
	 */
	@JsonProperty("Val")
	private int	 Val;
	
		public void setVal(int val) {
			Val = val;
		}
}
