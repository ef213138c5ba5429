/*
 * Data packet carrying two integers under the JSON keys "Id" and "MID". Note that the second key
 * is written entirely in capitals here.
 */
package com.lantano.gs.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 商品状态
 */
public class GrabRentInfo implements Data {
	/**
	 * Id 商品id
	 * MID 团购id
	 */
	@JsonProperty("Id")
	private int Id;
	@JsonProperty("MID")
	private int MID;
	
	
	
	public void setMID(int mID) {
		MID = mID;
	}
	public void setId(int id) {
		Id = id;
	}
	
	

}
