package protocol;

import java.util.List;

/** The events of one upload, as JSON objects. */
public final class BatchedRequest {
    public final List<Object> logRequests;

    public BatchedRequest(List<Object> logRequests) {
        this.logRequests = logRequests;
    }
}
