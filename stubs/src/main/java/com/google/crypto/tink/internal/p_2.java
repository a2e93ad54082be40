package com.google.crypto.tink.internal;

/** Stand-in for a Tink primitive constructor (Tink is not on the class path): the key class a it builds from. */
public class p_2 {
    public final Class<?> a;

    public p_2(Class<?> a) {
        this.a = a;
    }
}
