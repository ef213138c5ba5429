package org.lanravio.http.frame.toolbox;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Decodes replies with Gson, which binds JSON keys to field names.
 */
public class JsonSerializer {
	public static JsonSerializer DEFAULT = new JsonSerializer();
	private final Gson gson = new Gson();

	public Object deserialize(String json, Type type) {
		return gson.fromJson(json, type);
	}
}
