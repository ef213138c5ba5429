/*
 * Data packet for rating an order. It carries three float scores for logistics, quality and
 * service, plus the integer order id, each serialized under the key in its annotation. Because the
 * scores are floats, fractional ratings such as 4.5 are kept as given.
 */
package com.lantano.gs.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 订单评论
 */
public class OderCommentRequest implements Data {
	/**
	 * OrderID :订单id
	 */
		@JsonProperty("Logistics")
		private float	Logistics;
		@JsonProperty("Quality")
		private float	Quality;
		@JsonProperty("Service")
		private float	Service;
		@JsonProperty("OrderID")
		private int	OrderID;
		
		
		
		public void setLogistics(float logistics) {
			Logistics = logistics;
		}
		public void setQuality(float quality) {
			Quality = quality;
		}
		public void setService(float service) {
			Service = service;
		}
		public void setOrderID(int orderID) {
			OrderID = orderID;
		}
		
		
}
