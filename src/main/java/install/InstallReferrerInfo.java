/*
 * An immutable record of one install referrer reply: the store, the referrer string, and the click
 * and install-begin times in two forms each, plus whether the install came from the store.
 */
package install;

/** Where and when the app was installed from, as the store's install referrer tells it. */
public final class InstallReferrerInfo {
    public final String store;
    public final long installBeginSeconds;
    public final String referrer;
    public final long clickSeconds;
    public final long installBeginServerSeconds;
    public final long clickServerSeconds;
    public final boolean fromStore;

    /**
     * Four of the arguments are longs in a fixed order, so swapping two of them still compiles and
     * silently mixes up the times.
     */
    public InstallReferrerInfo(String store, long installBeginSeconds, String referrer, long clickSeconds,
            long installBeginServerSeconds, long clickServerSeconds, boolean fromStore) {
        this.store = store;
        this.installBeginSeconds = installBeginSeconds;
        this.referrer = referrer;
        this.clickSeconds = clickSeconds;
        this.installBeginServerSeconds = installBeginServerSeconds;
        this.clickServerSeconds = clickServerSeconds;
        this.fromStore = fromStore;
    }
}
