/*
 * Top-level request body serialized to JSON under the keys Method, Global, Data and Conditions.
 * The same method key also forms the end of the request URL in JsonParamsBuilder.
 */
package com.lantano.gs.request;

import org.codehaus.jackson.annotate.JsonProperty;
import org.lanravio.http.frame.packet.ApiRequest;

/**
 * 请求主体：接口编号、公共参数、数据与条件
 */
public class Request implements ApiRequest {
	/**
	 * This field has no annotation of its own; it reaches the JSON through the annotated getter.
	 */
	private String Method;
	@JsonProperty("Data")
	private Data Data;
	@JsonProperty("Conditions")
	private Conditions Conditions;

	@Override
	@JsonProperty("Method")
	public String getMethod() {
		return Method;
	}

	public void setMethod(String method) {
		Method = method;
	}

	/** 每次发送时重新生成，使用当时的 Token */
	@JsonProperty("Global")
	public Global getGlobal() {
		return new Global();
	}

	public void setData(Data data) {
		Data = data;
	}

	public void setConditions(Conditions conditions) {
		Conditions = conditions;
	}
}
