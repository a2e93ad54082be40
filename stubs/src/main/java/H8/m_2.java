package H8;

/** Stand-in for an obfuscated class of the in-app messaging SDK (not served by a registry) that app.messaging.MultiDelegate names: only the members it calls. The SDK's fetch and impression limits. */
public final class m_2 {
    public final Object runner;
    public final int maxImpressions;
    public final int durationMinutes;
    public final int minFetchIntervalSeconds;
    public final int initialFetchTimeoutSeconds;
    public final boolean enabled;
    public final boolean suppressInitialScreen;
    public final B4.q sender;

    public m_2(Object runner, int maxImpressions, int durationMinutes, int minFetchIntervalSeconds,
            int initialFetchTimeoutSeconds, boolean enabled, boolean suppressInitialScreen, B4.q sender) {
        this.runner = runner;
        this.maxImpressions = maxImpressions;
        this.durationMinutes = durationMinutes;
        this.minFetchIntervalSeconds = minFetchIntervalSeconds;
        this.initialFetchTimeoutSeconds = initialFetchTimeoutSeconds;
        this.enabled = enabled;
        this.suppressInitialScreen = suppressInitialScreen;
        this.sender = sender;
    }
}
