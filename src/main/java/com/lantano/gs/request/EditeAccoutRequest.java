/*
 * Data packet carrying one account string, written to JSON under the key "Account".
 */
package com.lantano.gs.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 账号绑定
 * 
 */
public class EditeAccoutRequest implements Data {
	/**
	 * Account : 淘宝账号
	 */
	@JsonProperty("Account")
	private String	Account;

	public void setAccount(String account) {
		Account = account;
	}
	

}
