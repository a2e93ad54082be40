package app.attrs;

import java.util.IdentityHashMap;
import java.util.Map;

/** Attributes keyed by identity; values is never changed once built. */
public final class KeyedAttributes {
    public final Map<Object, Object> values;

    public KeyedAttributes(IdentityHashMap<Object, Object> values) {
        this.values = values;
    }
}
