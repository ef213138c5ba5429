package org.lanravio.http.frame;

import java.io.File;
import java.util.Map;

import org.lanravio.http.frame.packet.ApiRequest;

/**
 * Turns an ApiRequest into what goes on the wire: URL, headers, content type and body.
 */
public interface ParamsBuilder {

	String toHttpGetUrl();

	String getRequestUrl();

	Map<String, String> getHeaders();

	String getContentType();

	Map<String, String> getPostParams();

	Map<String, String> getFormHeaders();

	byte[] getPostBody();

	Map<String, File> getFormFiles();

	ApiRequest getRequest();
}
