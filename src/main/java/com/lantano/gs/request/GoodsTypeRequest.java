/*
 * Conditions packet carrying a single integer under the JSON key "Val".
 */
package com.lantano.gs.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 左边分类
 * 
 */
public class GoodsTypeRequest implements Conditions{
	/**
	 * Val :  商品编号
	 */
	@JsonProperty("Val")
	private int Val;
	public void setVal(int val) {
		Val = val;
	}

}
