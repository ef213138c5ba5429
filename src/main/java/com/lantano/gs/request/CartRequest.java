/*
 * Data packet wrapping a list of Oders, which is written to JSON under the key "items".
 */
package com.lantano.gs.request;

import com.lantano.gs.entry.Oders;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 购物车
 */
public class CartRequest implements Data {

	@JsonProperty
	private List<Oders> items;
	
	
	/**
	 * Writes the same field as setItems, so whichever of the two is called last decides the list
	 * that is sent.
	 */
	public void setOrders(List<Oders> items) {
		this.items = items;
	}


	public void setItems(List<Oders> items) {
		this.items = items;
	}


}
