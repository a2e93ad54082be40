package app.remoteconfig;

/** Holds the last remote-config snapshot (active values or defaults). */
public final class RemoteConfigCache {
    private RemoteConfigSnapshot cached;

    public synchronized RemoteConfigSnapshot getCached() {
        return cached;
    }

    public synchronized void put(RemoteConfigSnapshot snapshot) {
        cached = snapshot;
    }
}
