package com.google.crypto.tink.internal;

import java.util.HashMap;
import java.util.Map;

/** The app's obfuscated name for a components container (not a Tink class): a looks up a component by its type. */
public class s_2 {
    private final Map<Class<?>, Object> components = new HashMap<>();

    public <T> void put(Class<T> type, T component) {
        components.put(type, component);
    }

    public Object a(Class<?> type) {
        return components.get(type);
    }
}
