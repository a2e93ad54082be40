package serialization;

import com.google.gson.Gson;

/**
 * Writes a server message as JSON text, for the log.
 */
public class MessageSerializer {
    private final Gson mGson = new Gson();

    public String serialize(Object message) {
        return mGson.toJson(message);
    }
}
