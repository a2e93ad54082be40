/*
 * Sample keyed by an app id hash, with equality, hashing and text form all taken from appIdHash
 * alone.
 */
package app.uxt;

import app.dotsindicator.StringFormatter;

public final class AppSample extends UxtCounters {
    public int appIdHash;

    public AppSample(int appIdHash) {
        this.appIdHash = appIdHash;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The inherited counters play no part in equality, so two samples with the same hash are
        // equal even when their counts differ.
        if (!(o instanceof AppSample)) {
            return false;
        }
        AppSample appSample = (AppSample) o;
        return this.appIdHash == appSample.appIdHash;
    }

    /**
     * The hash comes from the public mutable appIdHash, so changing that field after the sample is
     * placed in a hash-based collection means lookups for it no longer succeed.
     */
    @Override
    public int hashCode() {
        return Integer.hashCode(this.appIdHash);
    }

    @Override
    public String toString() {
        return StringFormatter.wrap(this.appIdHash, "WfUxtAppSample(mAppIdHash=", ")");
    }
}
