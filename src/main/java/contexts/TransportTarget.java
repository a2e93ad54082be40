package contexts;

/** A destination (transport name) that has events waiting. */
public final class TransportTarget {
    public final String name;

    public TransportTarget(String name) {
        this.name = name;
    }
}
