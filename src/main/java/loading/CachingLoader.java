package loading;

import model.Loader;

/** A loader that keeps the models it has seen in its factory's cache. */
public final class CachingLoader implements Loader {
    public final Object cache;

    public CachingLoader(Object cache) {
        this.cache = cache;
    }
}
