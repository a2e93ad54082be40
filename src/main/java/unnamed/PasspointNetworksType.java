package unnamed;

import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/** The JSON type of the Passpoint networks list (a list of objects). */
public final class PasspointNetworksType {
    public final Type type = new TypeToken<List<Map<String, Object>>>() { }.getType();
}
