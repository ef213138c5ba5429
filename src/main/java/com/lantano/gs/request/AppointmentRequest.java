/*
 * Data packet for a customer appointment. Each of its four fields is written to JSON under the
 * capitalized key in its annotation. The class has only setters, so callers fill in the values
 * before the packet is serialized.
 */
package com.lantano.gs.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 客户预约
 */
public class AppointmentRequest implements Data {
	/**
	 * Id : 预约客户编号
	 * MId : 团购编号
	 * Mold : 团购类型 1-不转账 2-转账
	 * ClientID : 手机端的唯一标识
	 */
	@JsonProperty("Id")
	private int		Id;
	@JsonProperty("MId")
	private int		MId;
	@JsonProperty("Mold")
	private int		Mold;
	@JsonProperty("ClientID")
	private String	ClientID;
	
	public void setId(int id) {
		Id = id;
	}
	public void setMId(int mId) {
		MId = mId;
	}
	/**
	 * The setter stores the type code as given and does not check it.
	 */
	public void setMold(int mold) {
		Mold = mold;
	}
	public void setClientID(String clientID) {
		ClientID = clientID;
	}
	

	

}
