/*
 * Bundles an API client and app storage given at construction; the mock API argument is accepted
 * but not kept.
 */
package app.data;

import app.api.ApiClient;
import app.api.MockApi;
import storage.AppStorage;

public final class StoreHolder {
    public final ApiClient repository;
    public final AppStorage store;

    public StoreHolder(ApiClient apiClient, MockApi mockApi, AppStorage appStorage) {
        this.repository = apiClient;
        this.store = appStorage;
    }
}
