package transport;

/** Where and how events are sent (the destination's name). */
public final class TransportConfig {
    public final String destination;

    public TransportConfig(String destination) {
        this.destination = destination;
    }
}
