/*
 * Conditions packet whose only field is an integer, serialized under the JSON key "Val".
 */
package com.lantano.gs.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 商品库存(手机端)
 * 
 */
public class GoodsInfoStockRequest implements Conditions {
	/**
	 * Val :  商品编号
	 */
	@JsonProperty("Val")
	private int Val;
	public void setVal(int val) {
		Val = val;
	}

}
