package protocol;

import java.io.BufferedReader;
import java.io.IOException;
import org.json.JSONException;
import org.json.JSONObject;

/** The upload server's answer: how long to wait before the next upload. */
public final class UploadResponse {
    public final long nextRequestWaitMillis;

    public UploadResponse(long nextRequestWaitMillis) {
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    /** Reads {"nextRequestWaitMillis": n} (0 when absent). */
    public static UploadResponse parse(BufferedReader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            text.append(line);
        }
        try {
            JSONObject json = new JSONObject(text.length() == 0 ? "{}" : text.toString());
            return new UploadResponse(json.optLong("nextRequestWaitMillis", 0L));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
