/*
 * Data packet holding one address record: an integer Id, plus the city id, city name, street
 * address, zip code, contact, mobile and landline as strings. Each field maps to the JSON key in
 * its annotation. The class has only setters, so callers fill every field they need before
 * serialization. Strings that are never set stay null, and an Id that is never set stays 0.
 */
package com.lantano.gs.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 编辑地址
 * 
 */
public class EditAddressRequest implements Data {
	@JsonProperty("Id")
	private int		Id;
	@JsonProperty("CityId")
	private String	CityId;
	@JsonProperty("CityName")
	private String	CityName;
	@JsonProperty("Address")
	private String	Address;
	@JsonProperty("ZipCode")
	private String	ZipCode;
	@JsonProperty("Contact")
	private String	Contact;
	@JsonProperty("Mobile")
	private String	Mobile;
	@JsonProperty("Telphone")
	private String	Telphone;
	
	public void setId(int id) {
		Id = id;
	}
	public void setCityId(String cityId) {
		CityId = cityId;
	}
	public void setCityName(String cityName) {
		CityName = cityName;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public void setZipCode(String zipCode) {
		ZipCode = zipCode;
	}
	public void setContact(String contact) {
		Contact = contact;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public void setTelphone(String telphone) {
		Telphone = telphone;
	}
	
	
}
