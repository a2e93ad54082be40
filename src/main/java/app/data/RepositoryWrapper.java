/*
 * Keeps a reference to an API client passed in at construction.
 */
package app.data;

import app.api.ApiClient;

public final class RepositoryWrapper {
    public final ApiClient repository;

    public RepositoryWrapper(ApiClient apiClient) {
        this.repository = apiClient;
    }
}
