// Replacement for the type token that ships with the appliedxml XML library (no registry serves
// it): captures the generic type of an anonymous subclass.
package com.google.gsoncode.internal;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeToken<T> {
    private final Type type;

    protected TypeToken() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
