/*
 * Helpers for Volley responses. One builds the result of a 304 answer from the request's cache
 * entry; the other reads a response body stream fully into a byte array.
 */
package netutil;

import com.android.volley.Cache;
import com.android.volley.Header;
import com.android.volley.Request;
import httpcore.HttpResult;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class NetworkHelper {
    private NetworkHelper() {
    }

    /**
     * A 304 answer: the cached body with the cached headers, updated by the response's headers.
     * Without a cache entry the body is empty.
     */
    public static HttpResult notModifiedResponse(Request<?> request, List<Header> responseHeaders) {
        Cache.Entry entry = request.getCacheEntry();
        if (entry == null) {
            // With no cache entry there is no body to reuse, so the result carries null data and
            // only the server's headers.
            return new HttpResult(304, null, true, responseHeaders);
        }
        // Keys are compared case-insensitively, so "ETag" and "etag" count as the same header when
        // deciding which cached headers to keep.
        Map<String, Header> merged = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Header header : responseHeaders) {
            merged.put(header.getName(), header);
        }
        // The response's headers come first and take precedence; a cached header is appended only
        // when its name is absent. Example: response [Date] with cache [Date, ETag] gives [new
        // Date, cached ETag].
        List<Header> combined = new ArrayList<>(responseHeaders);
        if (entry.allResponseHeaders != null) {
            for (Header header : entry.allResponseHeaders) {
                if (!merged.containsKey(header.getName())) {
                    combined.add(header);
                }
            }
        }
        return new HttpResult(304, entry.data, true, combined);
    }

    /** Reads the whole body (length bytes when known). */
    public static byte[] readBytes(InputStream content, int length, Object pool) throws IOException {
        // Presizes the output to the known length, using 1024 when the length is 0 or negative.
        // The stream still grows past either size.
        ByteArrayOutputStream out = new ByteArrayOutputStream(length > 0 ? length : 1024);
        byte[] buffer = new byte[1024];
        try {
            int count;
            while ((count = content.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            // The input stream is closed even when a read throws.
            content.close();
        }
        return out.toByteArray();
    }
}
