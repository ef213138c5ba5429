/*
 * Data packet for a password change. It sends the current password as "Original" and the
 * replacement as "Password" in the JSON body, and both stay null until their setters are called.
 */
package com.lantano.gs.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 编辑用户密码
 * 
 */
public class EditePassWordRequest implements Data {
	/**
	 * Original : 原密码
	 * Password : 新密码
	 */
	@JsonProperty("Original")
	private String	Original;
	@JsonProperty("Password")
	private String	Password;
	
	
	
	public void setOriginal(String original) {
		Original = original;
	}

	public void setPassword(String password) {
		Password = password;
	}

	
	
}
