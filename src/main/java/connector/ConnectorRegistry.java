package connector;

import java.util.concurrent.ConcurrentHashMap;

/** The analytics connector's subscribers by origin. */
public final class ConnectorRegistry {
    public final ConcurrentHashMap<String, Object> listeners = new ConcurrentHashMap<>();
}
