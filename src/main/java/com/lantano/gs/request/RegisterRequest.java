/*
 * Data packet for registration. It carries the device client id, mobile number, password and
 * verification code as strings under their annotated JSON keys. It uses the same Mobile, Password
 * and Code keys as the password-recovery packet, and the same ClientID key as AppointmentRequest.
 */
package com.lantano.gs.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 注册
 * 
 */
public class RegisterRequest implements Data {
	/**
     * ClientID : 手机端的唯一标识 
     * Mobile : 电话
     * Password : 密码
     * Code : 验证码
     */
		@JsonProperty("ClientID")
		private String ClientID;	
		@JsonProperty("Mobile")
		private String	Mobile;	
		@JsonProperty("Password")
		private String	Password;	
		@JsonProperty("Code")
		private String	Code;	

		
		
		
		public void setClientID(String clientID) {
			ClientID = clientID;
		}
		
		public void setMobile(String mobile) {
			Mobile = mobile;
		}
		public void setPassword(String password) {
			Password = password;
		}
		public void setCode(String code) {
			Code = code;
		}
		
		
}
