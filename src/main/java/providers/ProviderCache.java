package providers;

/**
 * Wraps a provider so that it builds its value once, on the first get, and hands the same value
 * to every later caller (also across threads).
 */
public final class ProviderCache implements InstanceProvider {
    private static final Object UNSET = new Object();
    private volatile javax.inject.Provider<?> provider;
    private volatile Object instance = UNSET;

    private ProviderCache(javax.inject.Provider<?> provider) {
        this.provider = provider;
    }

    public static InstanceProvider cached(javax.inject.Provider<?> provider) {
        if (provider instanceof ProviderCache) return (ProviderCache) provider;
        return new ProviderCache(provider);
    }

    @Override
    public Object get() {
        Object result = instance;
        if (result == UNSET) {
            synchronized (this) {
                result = instance;
                if (result == UNSET) {
                    result = provider.get();
                    instance = result;
                    provider = null;
                }
            }
        }
        return result;
    }
}
