/*
 * Data packet bundling a delivery address, a list of Oders and an integer pay value for submitting
 * an order. Unlike most packets here it has no JSON annotations, and it exposes all three values
 * through getters as well as setters.
 */
package com.lantano.gs.request;

import com.lantano.gs.entry.AddressInfo;
import com.lantano.gs.entry.Oders;

import java.util.List;

/**
 * 订单提交
 */
public class OderCommitRequest implements Data {
	private AddressInfo address;
	private List<Oders>	orders;
	private int pay;
	


	
	
	
	public void setPay(int pay) {
		this.pay = pay;
	}
	
	public int getPay() {
		return pay;
	}
	public void setAddress(AddressInfo address) {
		this.address = address;
	}
	public void setOrders(List<Oders> orders) {
		this.orders = orders;
	}
	public AddressInfo getAddress() {
		return this.address;
	}
	public List<Oders> getOrders() {
		return this.orders;
	}
	
	
	
}
