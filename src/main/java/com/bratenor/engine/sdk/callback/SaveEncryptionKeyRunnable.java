/*
 * Persists a secret string in the app's private SharedPreferences file named by STORE_PREF_NAME,
 * under the key AES_SECRET. activate ignores both of its arguments and takes the Context from the
 * SingleWeFiApp singleton instead.
 */
package com.bratenor.engine.sdk.callback;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkEventsHandler;
import com.bratenor.engine.sdk.action.SdkDirectRunnable;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;

public class SaveEncryptionKeyRunnable extends SdkDirectRunnable {

    /**
     * Public so other code can open the same preferences file and read the stored value back.
     */
    public static final String STORE_PREF_NAME = "AES_STORE_PREFS";
    public static final String AES_SECRET = "AES_SECRET";

    private String secret;

    public SaveEncryptionKeyRunnable(WeFiSdkClientIdentity identity, SdkEventsHandler eventsHandler, String secret) {
        super(identity, eventsHandler);
        this.secret = secret;
    }

    @Override
    public boolean nullCallbackAllowed() {
        return false;
    }

    @Override
    public void activate(SdkClient client, WeFiSdkClientIdentity weFiClientIdentity) {
        Context ctx = SingleWeFiApp.getInstance().App();
        SharedPreferences sharedPreferences = ctx.getSharedPreferences (STORE_PREF_NAME,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Per SharedPreferences.Editor, putting a null value is the same as removing the key, so a
        // null secret clears any earlier entry.
        editor.putString(AES_SECRET, secret);
        // apply updates the in-memory preferences at once and writes to disk in the background. It
        // reports no failure, so activate cannot tell whether the write reached storage.
        editor.apply();
    }
}
