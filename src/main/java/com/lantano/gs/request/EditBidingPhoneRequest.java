/*
 * Data packet for rebinding a phone number. It carries the mobile number, its verification code
 * and a password, each sent under the JSON key named in its annotation.
 */
package com.lantano.gs.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 编辑绑定的手机
 */
public class EditBidingPhoneRequest implements Data {
	/**
	 * Mobile : 电话
	 * Code :  验证码
	 */
	@JsonProperty("Mobile")
	private String	Mobile;
	@JsonProperty("Code")
	private String	Code;
	/**
	 * Password is not listed in the field comment above, but it is serialized under its own key
	 * like the other two fields.
	 */
	@JsonProperty("Password")
	private String	Password;
	
	
	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public void setCode(String code) {
		Code = code;
	}

	public void setPassword(String password) {
		Password = password;
	}
	
	
}
