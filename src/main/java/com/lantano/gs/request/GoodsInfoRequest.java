/*
 * Conditions packet carrying one integer id under the JSON key "Val".
 */
package com.lantano.gs.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 商品详情
 * 
 */
public class GoodsInfoRequest implements Conditions{
	/**
	 * Val :  商品编号
	 */
	@JsonProperty("Val")
	private int Val;
	public void setVal(int val) {
		Val = val;
	}


}
