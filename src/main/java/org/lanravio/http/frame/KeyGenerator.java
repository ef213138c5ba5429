package org.lanravio.http.frame;

import org.lanravio.http.frame.packet.ApiRequest;

/**
 * Key under which a request is queued and cancelled.
 */
public interface KeyGenerator {

	/** The method and the identity of the request object, so each request has its own key. */
	public static KeyGenerator DEFAULT_KEY_GENERATOR = new KeyGenerator() {
		@Override
		public String generateKey(ApiRequest request) {
			return request.getMethod() + "@" + System.identityHashCode(request);
		}
	};

	String generateKey(ApiRequest request);
}
