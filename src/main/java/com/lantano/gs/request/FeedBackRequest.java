/*
 * Data packet carrying feedback text as a string under the JSON key "Val".
 */
package com.lantano.gs.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 发送意见
 * 
 */
public class FeedBackRequest implements Data {
	/**
	* Val :  意见内容
	 */
	@JsonProperty("Val")
	private String Val;
	public void setVal(String val) {
		Val = val;
	}
	
	
}
