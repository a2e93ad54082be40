package c4;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

/**
 * Stand-in for Firebase components' optional provider (package-private in the served library): it is
 * handed its value's provider once (app.dispatch2.DispatchedTask kind 19); a holds the handler that
 * waits for it, b the provider (d until it is handed over).
 */
public final class l_2 {
    /** The provider's place before one is handed over. */
    public static final Provider<Object> d = () -> null;

    public Deferred.DeferredHandler<Object> a = provider -> { };
    public volatile Provider<Object> b = d;
}
