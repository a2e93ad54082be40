/*
 * Builds a Glide DataFetcher for a path inside an AssetManager.
 */
package model;

import android.content.res.AssetManager;
import com.bumptech.glide.load.data.DataFetcher;

public interface AssetFetcherFactory {
    DataFetcher<?> buildFetcher(AssetManager manager, String path);
}
