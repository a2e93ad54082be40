package transport;

/** Sends events to config's destination for the app's context. */
public final class TransportClient {
    public final Object context;
    public final TransportConfig config;

    public TransportClient(Object context, TransportConfig config) {
        this.context = context;
        this.config = config;
    }
}
