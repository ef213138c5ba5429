/*
 * Fills the shared ResponseTypeProvider singleton with one Gson type per string key, so that a
 * later lookup by key can deserialize into a full generic response type rather than a bare class.
 * The single method init first sets Response.class as the default type and then registers each key
 * in turn. The class holds no state of its own, so everything it sets up lives in the provider and
 * has to be in place before lookups rely on it.
 */
package com.lantano.gs.api;

import com.google.gson.reflect.TypeToken;
import com.lantano.gs.response.ActivityGoodsInfoResponse;
import com.lantano.gs.response.AddressListResponse;
import com.lantano.gs.response.CartResponse;
import com.lantano.gs.response.CommentResponse;
import com.lantano.gs.response.CustomerServiceResponse;
import com.lantano.gs.response.GoodsInfoResponse;
import com.lantano.gs.response.GoodsInfoStockResponse;
import com.lantano.gs.response.GoodsSeriesListResponse;
import com.lantano.gs.response.GoodsTypeResponse;
import com.lantano.gs.response.GrabRentActivityListResponse;
import com.lantano.gs.response.GrabRentResponse;
import com.lantano.gs.response.LoginResponse;
import com.lantano.gs.response.LogisticsInfoResponse;
import com.lantano.gs.response.MyAppointmentResponse;
import com.lantano.gs.response.OrderInfoResponse;
import com.lantano.gs.response.OrderListResponse;
import com.lantano.gs.response.OrderPayResponse;
import com.lantano.gs.response.RecommendGoodsResponse;
import com.lantano.gs.response.Response;
import com.lantano.gs.response.ServiceLogResponse;
import com.lantano.gs.response.UploadImageresponse;
import com.lantano.gs.response.UserDataResponse;
import com.lantano.gs.response.UserRegisterResponse;

import java.util.List;

import org.lanravio.http.frame.ResponseTypeProvider;

public class ServiceApi {
	/**
	 * Each call goes through getInstance(), so all registrations land on the same instance;
	 * calling init twice repeats every registration with the same key and type.
	 */
	public static void init() {
		// The default is the raw Response class, which carries no type argument, so it cannot say
		// what the payload holds the way the registered types below do.
		ResponseTypeProvider.getInstance().setDefaultType(Response.class);
		// The empty anonymous subclass of TypeToken is what keeps the generic argument: erasure
		// drops Response<List<RecommendGoodsResponse>> from a plain class literal, while the
		// subclass records it in its superclass signature for getType() to read.
		ResponseTypeProvider.getInstance().registerResponseType("200",
				new TypeToken<Response<List<RecommendGoodsResponse>>>() {
				}.getType());

		// Keys registered with a List inside Response describe a payload that is a list of items;
		// the others describe a single object.
		ResponseTypeProvider.getInstance().registerResponseType("250",
				new TypeToken<Response<List<GoodsTypeResponse>>>() {
				}.getType());

		ResponseTypeProvider.getInstance().registerResponseType("201",
				new TypeToken<Response<List<GoodsSeriesListResponse>>>() {
				}.getType());

		ResponseTypeProvider.getInstance().registerResponseType("202",
				new TypeToken<Response<GoodsInfoResponse>>() {
				}.getType());

		ResponseTypeProvider.getInstance().registerResponseType("203",
				new TypeToken<Response<GoodsInfoStockResponse>>() {
				}.getType());

		ResponseTypeProvider.getInstance().registerResponseType("101",
				new TypeToken<Response<LoginResponse>>() {
				}.getType());

		ResponseTypeProvider.getInstance().registerResponseType("100",
				new TypeToken<Response<UserRegisterResponse>>() {
				}.getType());

		ResponseTypeProvider.getInstance().registerResponseType("102",
				new TypeToken<Response<List<AddressListResponse>>>() {
				}.getType());

		// This key and the last key registered both map to Response<OrderPayResponse>, so two keys
		// share one target type.
		ResponseTypeProvider.getInstance().registerResponseType("301",
				new TypeToken<Response<OrderPayResponse>>() {
				}.getType());
		
		
		ResponseTypeProvider.getInstance().registerResponseType("300",
				new TypeToken<Response<CartResponse>>() {
				}.getType());
		
		
		ResponseTypeProvider.getInstance().registerResponseType("111",
				new TypeToken<Response<UploadImageresponse>>() {
				}.getType());
		
		ResponseTypeProvider.getInstance().registerResponseType("302",
				new TypeToken<Response<List<OrderListResponse>>>() {
				}.getType());
		
		// From here the same registration is written on fewer lines; the empty anonymous class
		// body is still required.
		ResponseTypeProvider.getInstance().registerResponseType("400",
				new TypeToken<Response<List<GrabRentResponse>>>(){}.getType());
		
		ResponseTypeProvider.getInstance().registerResponseType("401",
				new TypeToken<Response<GrabRentActivityListResponse>>(){}.getType());
		
		ResponseTypeProvider.getInstance().registerResponseType("420",
				new TypeToken<Response<ActivityGoodsInfoResponse>>(){}.getType());
		
		ResponseTypeProvider.getInstance().registerResponseType("303",
				new TypeToken<Response<OrderInfoResponse>>(){}.getType());
		
		ResponseTypeProvider.getInstance().registerResponseType("305",
				new TypeToken<Response<LogisticsInfoResponse>>(){}.getType());
	
		ResponseTypeProvider.getInstance().registerResponseType("308",
				new TypeToken<Response<List<CommentResponse>>>(){}.getType());
	
		ResponseTypeProvider.getInstance().registerResponseType("311",
				new TypeToken<Response<List<MyAppointmentResponse>>>(){}.getType());
	
		ResponseTypeProvider.getInstance().registerResponseType("113",
				new TypeToken<Response<UserDataResponse>>(){}.getType());
		
		ResponseTypeProvider.getInstance().registerResponseType("314",
				new TypeToken<Response<ServiceLogResponse>>(){}.getType());
		
		ResponseTypeProvider.getInstance().registerResponseType("313",
				new TypeToken<Response<List<CustomerServiceResponse>>>(){}.getType());
		
		ResponseTypeProvider.getInstance().registerResponseType("315",
				new TypeToken<Response<OrderPayResponse>>(){}.getType());
	}
}
