/*
 * Describes one HTTP call for the request framework. The URL is the base URL plus the request's
 * method key, and GET and POST use that same URL. The POST body is the whole Request serialized to
 * JSON by Jackson, while headers, form fields and files all return null.
 */
package com.lantano.gs.api;

import com.lantano.gs.request.Request;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.lanravio.http.frame.ParamsBuilder;
import org.lanravio.http.frame.packet.ApiRequest;

/**
 * POSTs the request as JSON to the base URL followed by the method key.
 */
public class JsonParamsBuilder implements ParamsBuilder {
	/**
	 * One mapper is shared by all builders; with empty-bean failure off, a Data or Conditions
	 * object with no serializable properties is written as {} instead of throwing.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
	private final String url;
	private final Request request;

	public JsonParamsBuilder(String url, Request request) {
		this.url = url;
		this.request = request;
	}

	@Override
	public String toHttpGetUrl() {
		return getRequestUrl();
	}

	@Override
	public String getRequestUrl() {
		// Plain concatenation: a base ending in "/" and method key "X" give base + "X", so the
		// base must carry its own trailing slash.
		return url + request.getMethod();
	}

	@Override
	public Map<String, String> getHeaders() {
		return null;
	}

	@Override
	public String getContentType() {
		return "application/json; charset=utf-8";
	}

	@Override
	public Map<String, String> getPostParams() {
		return null;
	}

	@Override
	public Map<String, String> getFormHeaders() {
		return null;
	}

	@Override
	public byte[] getPostBody() {
		try {
			return MAPPER.writeValueAsBytes(request);
		} catch (IOException e) {
			// Serialization errors are rethrown unchecked, wrapping the original IOException.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public Map<String, File> getFormFiles() {
		return null;
	}

	@Override
	public ApiRequest getRequest() {
		return request;
	}
}
