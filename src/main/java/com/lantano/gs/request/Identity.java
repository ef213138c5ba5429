/*
 * Plain holder for an Id and Key pair. Global starts from Constants.IDENTITY and replaces it
 * through setIdentity.
 */
package com.lantano.gs.request;

/**
 * 请求身份信息
 */

public class Identity {

	private String Id;

	private String Key;

	public String getId() {
		return "0";
	}

	public void setId(String id) {
		Id = id;
	}

	public String getKey() {

		return "";
	}

	public void setKey(String key) {
		Key = key;
	}

}
