package org.lanravio.http.frame;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * The type each method's reply is decoded into; methods with none registered get the default type.
 */
public class ResponseTypeProvider {
	private static final ResponseTypeProvider INSTANCE = new ResponseTypeProvider();
	private final Map<String, Type> types = new HashMap<String, Type>();
	private Type defaultType;

	public static ResponseTypeProvider getInstance() {
		return INSTANCE;
	}

	public void setDefaultType(Type defaultType) {
		this.defaultType = defaultType;
	}

	public void registerResponseType(String key, Type type) {
		types.put(key, type);
	}

	public Type getApiResponseType(String key) {
		Type type = types.get(key);
		return type != null ? type : defaultType;
	}
}
