/*
 * Keeps the API client, app storage and Android context for cache work; the mock API constructor
 * argument is accepted but not stored.
 */
package app.data;

import android.content.Context;

import app.api.ApiClient;
import app.api.MockApi;
import app.cache.Cache;
import storage.AppStorage;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class CacheManager implements Cache {
    /**
     * Shared formatter for a two-digit year, a dash and a two-digit month in the US locale; a
     * SimpleDateFormat instance holds mutable state.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yy-MM", Locale.US);
    public final Context context;
    public final ApiClient repository;
    public final AppStorage store;

    public CacheManager(ApiClient apiClient, MockApi mockApi, AppStorage appStorage, Context context) {
        this.repository = apiClient;
        this.store = appStorage;
        this.context = context;
    }
}
