/*
 * Login payload that ends up inside a Request's JSON body, with mobile, password and client id
 * under capitalized keys. It has setters only, so other Java code can fill it but not read it
 * back.
 */
package com.lantano.gs.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 登录
 */
public class LoginRequest implements Data {
	@JsonProperty("Mobile")
	private String Mobile;
	@JsonProperty("Password")
	private String Password;
	@JsonProperty("ClientID")
	private String ClientID;

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public void setClientID(String clientID) {
		ClientID = clientID;
	}
}
