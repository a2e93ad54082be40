package config;

/** How a remote-config fetch ended: its status and the snapshot it brought (if any). */
public final class FetchOutcome {
    public final int status;
    public final ConfigSnapshot snapshot;

    public FetchOutcome(int status, ConfigSnapshot snapshot) {
        this.status = status;
        this.snapshot = snapshot;
    }
}
