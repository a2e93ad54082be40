/*
 * Persists remote config's failed-fetch count and backoff end time to shared preferences, writing
 * both values in one edit under lock.
 */
package config;

import android.content.SharedPreferences;
import java.util.Date;

/** Remote config's fetch metadata (status, time, backoff), in preferences guarded by lock. */
public final class MetadataStore {
    /**
     * Time -1 ms lies just before the epoch, so it precedes every real backoff end.
     */
    public static final Date NO_BACKOFF = new Date(-1L);
    public final Object lock = new Object();
    public final SharedPreferences preferences;

    public MetadataStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void setBackoff(int failures, Date endTime) {
        synchronized (lock) {
            preferences.edit().putInt("num_failed_fetches", failures).putLong("backoff_end_time_in_millis", endTime.getTime()).apply();
        }
    }
}
