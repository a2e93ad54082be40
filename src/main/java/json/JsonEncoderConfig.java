package json;

import java.util.HashMap;
import java.util.Map;

/** How objects are written as JSON: encoders by class, a fallback, and whether nulls are left out. */
public final class JsonEncoderConfig {
    public final Map<Class<?>, Object> objectEncoders = new HashMap<>();
    public final Map<Class<?>, Object> valueEncoders = new HashMap<>();
    public Object fallbackEncoder;
    public boolean ignoreNulls;
}
