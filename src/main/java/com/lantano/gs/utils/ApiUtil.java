package com.lantano.gs.utils;

import java.lang.reflect.Method;

public class ApiUtil {

	/** 把 src 的每个 getXxx 的值交给 dst 同名同类型的 setXxx */
	public static void setFrom(Object src, Object dst) {
		for (Method getter : src.getClass().getMethods()) {
			String name = getter.getName();
			if (!name.startsWith("get") || getter.getParameterTypes().length != 0 || name.equals("getClass")) {
				continue;
			}
			try {
				Method setter = dst.getClass().getMethod("set" + name.substring(3), getter.getReturnType());
				setter.invoke(dst, getter.invoke(src));
			} catch (NoSuchMethodException e) {
				// dst has no such property
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
