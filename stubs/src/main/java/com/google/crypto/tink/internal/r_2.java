package com.google.crypto.tink.internal;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Tink's primitive registry: its constructors (a) and wrappers (b). */
public class r_2 {
    public final Map<Object, Object> a = new HashMap<>();
    public final Map<Object, Object> b = new HashMap<>();
}
