/*
 * Serves image models that point into the app's assets. handles() recognises the android_asset URI
 * prefix, and fetcher() strips that prefix so the factory receives a path relative to the assets
 * root.
 */
package model;

import android.content.res.AssetManager;
import com.bumptech.glide.load.data.DataFetcher;

/** Loads "file:///android_asset/..." models from the app's assets through factory's fetchers. */
public final class AssetLoader implements Loader {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    public final int kind;
    public final AssetManager assets;
    public final AssetFetcherFactory factory;

    public AssetLoader(int kind, AssetManager assets, AssetFetcherFactory factory) {
        this.kind = kind;
        this.assets = assets;
        this.factory = factory;
    }

    public boolean handles(String model) {
        return model.startsWith(ASSET_PREFIX);
    }

    public DataFetcher<?> fetcher(String model) {
        return factory.buildFetcher(assets, model.substring(ASSET_PREFIX.length()));
    }
}
