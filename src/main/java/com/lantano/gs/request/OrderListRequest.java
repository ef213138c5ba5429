/*
 * Conditions packet for a paged query. It carries the page index, page size, a sort code and a
 * list of QueryString key-value filters, each sent under its annotated JSON key. Its fields and
 * keys are the same as those of PageDataListRequest.
 */
package com.lantano.gs.request;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class OrderListRequest implements Conditions {
	@JsonProperty("Index")
	private int	Index;//第几页
	@JsonProperty("Size")
	private int	Size;
	@JsonProperty("OrderBy")
	private int OrderBy;
	@JsonProperty("QueryString")
	private List<QueryString>	QueryString;//查询键值对集合
	
	public void setIndex(int index) {
		Index = index;
	}

	public void setSize(int size) {
		Size = size;
	}

	public void setOrderBy(int orderBy) {
		OrderBy = orderBy;
	}

	public void setQueryString(List<QueryString> queryString) {
		QueryString = queryString;
	}

	
	
}
