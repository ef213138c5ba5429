/*
 * Data packet carrying the new user name, which is serialized under the JSON key "Name".
 */
package com.lantano.gs.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 编辑用户名
 * 
 */
public class EditeNameRequest implements Data {
	/**
	 * Name : 名字
	 */
	@JsonProperty("Name")
	private String	Name;
	
	public void setName(String name) {
		Name = name;
	}

	
	
}
