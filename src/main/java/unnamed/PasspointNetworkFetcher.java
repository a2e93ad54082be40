/*
 * Starts a passpoint network fetch by first requesting a device token. The PasspointTokenCallback
 * it creates is given the context, the caller's callback and this fetcher.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import app.coroutines.LazyValue;

import com.bratenor.engine.device.token.DeviceTokenFetcher;
import com.bratenor.engine.profiles.ProfileFetchJob$Companion$fetchPasspointNetworks$1;

public final class PasspointNetworkFetcher {
    private static final String TAG = "PasspointNetworkFetcher";

    public static final LazyValue instance = kotlin.a.a(PasspointNetworkFetcher$Companion$instance$2.INSTANCE);

    public final void fetch(Context context, ProfileFetchJob$Companion$fetchPasspointNetworks$1 callback) {
        // Logs at error level on every call.
        Log.e(TAG, "fetch");
        DeviceTokenFetcher.Companion_2.getInstance().fetch(context, new PasspointTokenCallback(context, callback, this));
    }
}
