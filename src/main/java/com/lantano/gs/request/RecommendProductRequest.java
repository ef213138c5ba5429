/*
 * Conditions packet that asks for a number of rows instead of a page. It sends Rows, a sort code
 * and a list of QueryString filters, with no page index or page size.
 */
package com.lantano.gs.request;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 推荐商品列表
 * 
 */
public class RecommendProductRequest implements Conditions{
	/**
	 * Rows :  总条数
	 * OrderBy : 排序规则
	 * QueryString : 查询
	 */
	@JsonProperty("Rows")
	private int Rows;
	@JsonProperty("OrderBy")
	private int OrderBy;
	@JsonProperty("QueryString")
	private List<QueryString>	QueryString;//查询键值对集合
	
	public void setRows(int rows) {
		Rows = rows;
	}

	public void setOrderBy(int orderBy) {
		OrderBy = orderBy;
	}

	public void setQueryString(List<QueryString> queryString) {
		QueryString = queryString;
	}
	
}
