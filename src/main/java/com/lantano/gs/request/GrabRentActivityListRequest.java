/*
 * Conditions packet that sends one integer under the JSON key "Val".
 */
package com.lantano.gs.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 团购
 */
public class GrabRentActivityListRequest implements Conditions{
	/**
	 * Val : 团购编号
	 */
	@JsonProperty("Val")
	private int Val;
	
	public void setVal(int val) {
		Val = val;
	}

}
