/*
 * Data packet for password recovery. It carries the mobile number, the verification code and the
 * new password under the same three JSON keys that the phone-rebinding packet uses.
 */
package com.lantano.gs.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 找回密码
 */
public class FindPassWordRequest implements Data {
	/**
	 * Mobile : 电话
	 * Password : 密码
	 * Code : 验证码
	 */
	@JsonProperty("Mobile")
	private String	Mobile;
	@JsonProperty("Code")
	private String	Code;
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
