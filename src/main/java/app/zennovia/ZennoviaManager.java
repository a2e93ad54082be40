package app.zennovia;

import app.cache.DiskCacheWrapper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bratenor.sdk.client.ZennoViaClient;

import presentation.core.NetworkStatusStream;

/**
 * Holds one ZennoVia client and a disk cache config for the given context. The network status
 * stream passed in is not kept.
 */
public final class ZennoviaManager {
    public final Context context;
    public final ZennoViaClient wefiClient;
    public String lastSsid;
    public String lastBssid;
    public final DiskCacheWrapper config;

    public ZennoviaManager(Context context, NetworkStatusStream networkStatusStream) {
        this.context = context;
        this.wefiClient = new ZennoViaClient();

        DiskCacheWrapper diskCacheWrapper = new DiskCacheWrapper();
        new Handler(Looper.getMainLooper());
        String filename = "";
        diskCacheWrapper.directory = filename;
        this.config = diskCacheWrapper;
    }
}
