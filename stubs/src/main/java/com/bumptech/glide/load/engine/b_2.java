package com.bumptech.glide.load.engine;

/** Stand-in for an obfuscated library class that the app's merged callback classes name (no served library has it under this name): only the members they call. A decode job made by the pool factory, holding its disk cache provider and pool. */
public final class b_2 {
    public final N6.N_2 a;
    public final androidx.core.util.Pools.Pool<?> b;

    public b_2(N6.N_2 diskCacheProvider, androidx.core.util.Pools.Pool<?> pool) {
        this.a = diskCacheProvider;
        this.b = pool;
    }
}
