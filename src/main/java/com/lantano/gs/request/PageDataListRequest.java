/*
 * Conditions packet for paged list queries. It carries the page index, page size, sort code and
 * key-value filters, and its fields and JSON keys match OrderListRequest exactly.
 */
package com.lantano.gs.request;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class PageDataListRequest implements Conditions {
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
