package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Part of the remote-config stand-in (its SDK is not served by a registry). There is no config
 * server here: a fetch takes the values in {@link #serverConfigs}, which stand for what the
 * server would send (empty unless set), and keeps them as the fetched configs. A fetch is skipped
 * while the fetched configs are younger than the given expiry.
 */
public final class ConfigFetchHandler {
    /** The kind of fetch, sent in the fetch-type header. */
    public enum FetchType {
        BASE("BASE"),
        REALTIME("REALTIME");

        private final String value;

        FetchType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private final Map<String, String> customHeaders = new HashMap<>();
    private final ConfigCacheClient fetchedConfigs;
    private final Executor executor = Executors.newSingleThreadExecutor();
    /** The values the config server would send. */
    public final Map<String, String> serverConfigs = new HashMap<>();

    public ConfigFetchHandler(ConfigCacheClient fetchedConfigs) {
        this.fetchedConfigs = fetchedConfigs;
    }

    public Map<String, String> getCustomHeaders() {
        return customHeaders;
    }

    public ConfigCacheClient getFetchedConfigs() {
        return fetchedConfigs;
    }

    public Executor getExecutor() {
        return executor;
    }

    /**
     * Fetches unless the fetched configs (the result of {@code cachedFetch}) are younger than
     * {@code expirySeconds}; gives the fetched configs.
     */
    public Task<ConfigContainer> fetchIfCacheExpired(Task<ConfigContainer> cachedFetch, long expirySeconds,
                                                     Map<String, String> headers) {
        long now = System.currentTimeMillis();
        ConfigContainer cached = cachedFetch.isSuccessful() ? cachedFetch.getResult() : null;
        if (cached != null && now - cached.getFetchTimeMillis() < expirySeconds * 1000L) {
            return Tasks.forResult(cached);
        }
        ConfigContainer fetched;
        synchronized (serverConfigs) {
            fetched = new ConfigContainer(serverConfigs, now);
        }
        return fetchedConfigs.put(fetched);
    }
}
