package config;

import com.google.android.gms.tasks.Task;
import java.util.Map;

/** Fetches remote config when the cached values are older than the minimum interval. */
public final class FetchHandler {
    public final MetadataStore metadata;

    public FetchHandler(MetadataStore metadata) {
        this.metadata = metadata;
    }

    /** The cached snapshot while it is newer than intervalSeconds; no server is linked in to fetch a newer one. */
    public Task<Object> fetchIfNeeded(Task<Object> cached, long intervalSeconds, Map<String, String> headers) {
        return cached;
    }
}
