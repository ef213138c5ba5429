/*
 * Data packet requesting a verification code. Mode is a string, so the purpose code is sent as
 * text, for example "2" rather than the number 2.
 */
package com.lantano.gs.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 发送验证码
 * 
 */
public class GetVerifyCodeRequest implements Data {
	/**
	 * Mode :模块，用于获取验证码 1 注册 2 找回密码 3 绑定手机号
	 * Mobile : 手机号
	 */
		@JsonProperty("Mode")
		private String	Mode;	
		@JsonProperty("Mobile")
		private String	Mobile;	
		
		
		
		public void setMobile(String mobile) {
			Mobile = mobile;
		}

		public void setMode(String mode) {
			Mode = mode;
		}

		
	
}
