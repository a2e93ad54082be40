/*
 * Writes an upload body to a writer as one JSON object: add writes a body, and close flushes. The
 * encoder maps, fallback and ignoreNulls are kept in fields.
 */
package json;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import org.json.JSONObject;
import protocol.BatchedRequest;

/** Writes a request body as JSON to writer. */
public final class JsonWriterContext {
    public final Writer writer;
    public final Map<Class<?>, Object> objectEncoders;
    public final Map<Class<?>, Object> valueEncoders;
    public final Object fallbackEncoder;
    public final boolean ignoreNulls;

    public JsonWriterContext(Writer writer, Map<Class<?>, Object> objectEncoders, Map<Class<?>, Object> valueEncoders,
            Object fallbackEncoder, boolean ignoreNulls) {
        this.writer = writer;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNulls = ignoreNulls;
    }

    /** Writes body ({"logRequest": [...]}); a null body writes nothing unless nulls are kept. */
    public JsonWriterContext add(Object body) throws IOException {
        if (body == null) {
            if (!ignoreNulls) {
                writer.write("null");
            }
            return this;
        }
        org.json.JSONArray requests = new org.json.JSONArray();
        // A body that is not a BatchedRequest still writes an object, with an empty array:
        // {"logRequest":[]}.
        if (body instanceof BatchedRequest) {
            for (Object request : ((BatchedRequest) body).logRequests) {
                requests.put(request);
            }
        }
        // The one-entry map makes JSONObject write exactly one key. Returning this lets calls be
        // chained.
        writer.write(new JSONObject(java.util.Collections.singletonMap("logRequest", requests)).toString());
        return this;
    }

    public void close() throws IOException {
        // Only flushes; the writer itself is not closed here.
        writer.flush();
    }
}
