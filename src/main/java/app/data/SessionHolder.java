/*
 * Bundles an API client and an app storage instance, both given at construction and exposed as
 * final fields.
 */
package app.data;

import app.api.ApiClient;
import storage.AppStorage;

public final class SessionHolder {
    public final ApiClient repository;
    public final AppStorage store;

    public SessionHolder(ApiClient apiClient, AppStorage appStorage) {
        this.repository = apiClient;
        this.store = appStorage;
    }
}
