/*
 * Data packet pairing the order id with an integer pay type, sent under the keys "OrderID" and
 * "PayType".
 */
package com.lantano.gs.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 订单支付
 */
public class OrderPayRequest implements Data {
	@JsonProperty("OrderID")
	private int	OrderID;
	@JsonProperty("PayType")
	private int PayType;
	
	
	
	public void setPayType(int payType) {
		PayType = payType;
	}
	public void setOrderID(int orderID) {
		OrderID = orderID;
	}
	
	
}
