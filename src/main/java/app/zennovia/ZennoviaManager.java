package app.zennovia;

import app.cache.DiskCacheWrapper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bratenor.sdk.client.ZennoViaClient;

import presentation.core.NavigationProcessor;

/**
 * Holds one ZennoVia client and a disk cache config for the given context. The network status
 * stream passed in is not kept. The config is also the observer handed to the client's init.
 */
public final class ZennoviaManager {
    public final Context context;
    public final ZennoViaClient wefiClient;
    public String lastSsid;
    public String lastBssid;
    public final DiskCacheWrapper config;
    /**
     * Account id and phone number kept until the client is initialized; they are then handed to
     * setTag and setUserMDM and cleared.
     */
    public String pendingAccountId;
    public String pendingPhoneNumber;

    public ZennoviaManager(Context context, NavigationProcessor networkStatusStream) {
        this.context = context;
        this.wefiClient = new ZennoViaClient();

        DiskCacheWrapper diskCacheWrapper = new DiskCacheWrapper();
        new Handler(Looper.getMainLooper());
        String filename = "";
        diskCacheWrapper.directory = filename;
        this.config = diskCacheWrapper;
    }

    /** The client, as App and the account screen read it. */
    public ZennoViaClient getClient() {
        return wefiClient;
    }

    /** The client, as the nearby Wi-Fi screen reads it. */
    public ZennoViaClient getSdk() {
        return wefiClient;
    }

    /** The observer that App hands to the client's init. */
    public DiskCacheWrapper getCallback() {
        return config;
    }

    /** The observer that the nearby Wi-Fi screen installs its callback in. */
    public DiskCacheWrapper getCallbackHolder() {
        return config;
    }

    /** The pending tag is the pending account id under the name MainViewModel uses. */
    public String getPendingTag() {
        return pendingAccountId;
    }

    public void setPendingTag(String tag) {
        this.pendingAccountId = tag;
    }
}
