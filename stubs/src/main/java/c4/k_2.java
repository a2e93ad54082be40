package c4;

import com.google.firebase.inject.Provider;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Firebase components' lazy set (package-private in the served library): providers
 * wait in a until the set's values b are first built; after that a new provider's value goes
 * straight into b (app.dispatch2.DispatchedTask kind 20).
 */
public final class k_2 {
    public final Set<Provider<Object>> a = Collections.newSetFromMap(new ConcurrentHashMap<>());
    public volatile Set<Object> b;
}
