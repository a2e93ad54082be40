/*
 * Keeps a reference to an API client passed in at construction.
 */
package app.data;

import app.api.ApiClient;

public final class RepositoryHolder {
    public final ApiClient repository;

    public RepositoryHolder(ApiClient apiClient) {
        this.repository = apiClient;
    }
}
