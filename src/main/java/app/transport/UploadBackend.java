package app.transport;

import json.JsonEncoderConfig;

/** Sends event batches: its read timeout and the encoder its request bodies use. */
public final class UploadBackend {
    /** Encodes request bodies with config. */
    public static final class RequestEncoder {
        public final JsonEncoderConfig config = new JsonEncoderConfig();
    }

    public final int readTimeout;
    public final RequestEncoder requestEncoder = new RequestEncoder();

    public UploadBackend(int readTimeout) {
        this.readTimeout = readTimeout;
    }
}
