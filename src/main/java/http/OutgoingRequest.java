package http;

/** An upload: where it goes (url), its API key (or none) and its batched body. */
public final class OutgoingRequest {
    public final Object url;
    public final Object apiKey;
    public final Object body;

    public OutgoingRequest(Object url, Object apiKey, Object body) {
        this.url = url;
        this.apiKey = apiKey;
        this.body = body;
    }
}
