package httpcore;

import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import java.util.List;

/** A network response: status, body, whether the cached copy is still good, and headers. */
public class HttpResult extends NetworkResponse {
    public HttpResult(int statusCode, byte[] data, boolean notModified, List<Header> headers) {
        super(statusCode, data, notModified, 0L, headers);
    }
}
