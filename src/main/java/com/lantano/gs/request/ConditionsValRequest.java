/*
 * Conditions packet whose only content is an integer written to JSON as "Val".
 */
package com.lantano.gs.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 获取我的收藏列表
 * 
 */
public class ConditionsValRequest implements Conditions {
	/**
	* Val :  用户编号
	 */
	@JsonProperty("Val")
	private int Val;
	public void setVal(int val) {
		Val = val;
	}
	
}
