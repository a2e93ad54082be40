package http;

import com.android.volley.Request;
import java.io.IOException;
import java.util.Map;

/** Sends one request with extra headers over HTTP and hands back the raw response. */
public interface ProtocolConverter {
    com.android.volley.toolbox.a performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException;
}
