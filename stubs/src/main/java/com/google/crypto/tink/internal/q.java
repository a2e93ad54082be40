package com.google.crypto.tink.internal;

import java.util.Objects;

/** Stand-in for Tink's registry index: a key class and a primitive class. */
public final class q {
    public final Class<?> keyClass;
    public final Class<?> primitiveClass;

    public q(Class<?> keyClass, Class<?> primitiveClass) {
        this.keyClass = keyClass;
        this.primitiveClass = primitiveClass;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof q && ((q) other).keyClass == keyClass && ((q) other).primitiveClass == primitiveClass;
    }

    @Override
    public int hashCode() {
        return Objects.hash(keyClass, primitiveClass);
    }

    @Override
    public String toString() {
        return keyClass.getSimpleName() + " with primitive type: " + primitiveClass.getSimpleName();
    }
}
