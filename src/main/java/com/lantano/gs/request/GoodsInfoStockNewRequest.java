/*
 * Data packet carrying two integers, sent under the JSON keys "Id" and "MC". Both default to 0
 * until their setters are called.
 */
package com.lantano.gs.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 更新商品库存
 * 
 * 
 */
public class GoodsInfoStockNewRequest implements Data{
	/**
	 * Id :  商品编号
	 * MC : 商品库存编号
	 */
	@JsonProperty("Id")
	private int Id;
	@JsonProperty("MC")
	private int MC;
	public void setMC(int mC) {
		MC = mC;
	}
	public void setId(int id) {
		Id = id;
	}

}
