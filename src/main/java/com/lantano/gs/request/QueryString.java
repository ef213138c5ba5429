/*
 * One filter entry, made of a string key and a string value serialized as "Key" and "Val". The
 * paged and recommendation requests send these entries as lists.
 */
package com.lantano.gs.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 查询键值对
 */
public class QueryString  {
	@JsonProperty("Key")
	private String	Key;//键
	@JsonProperty("Val")
	private String	Val;//值
	
	public void setKey(String key) {
		Key = key;
	}
	public void setVal(String val) {
		Val = val;
	}
	
	
}
