package com.lantano.gs.utils;

import com.lantano.gs.entry.Oders;
import com.lantano.gs.request.Identity;
import com.lantano.gs.response.AddressListResponse;

import java.util.ArrayList;
import java.util.List;

public class Constants {
	/** API base, ending in "/"; the method key follows it. Set by the system property gs.api.url. */
	public static String URL = System.getProperty("gs.api.url", "http://127.0.0.1:8360/");

	/** 默认身份：系统用户 */
	public static final Identity IDENTITY = new Identity();

	/** 选中的地址，在地址列表与编辑、结算页面之间传递 */
	public static AddressListResponse address;

	/** 购物车中勾选去结算的商品 */
	public static final List<Oders> mOrders = new ArrayList<Oders>();
}
