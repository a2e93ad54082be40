package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The referral SDK's stored values (one preferences file per app). */
public final class NetworkKey {
    private static NetworkKey instance;
    private final SharedPreferences preferences;

    private NetworkKey(Context context) {
        preferences = context.getSharedPreferences("branch_referral_shared_pref", Context.MODE_PRIVATE);
    }

    public static synchronized NetworkKey getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkKey(context.getApplicationContext());
        }
        return instance;
    }

    /** The stored value of key, or "bnc_no_value" when none is stored. */
    public String getString(String key) {
        return preferences.getString(key, "bnc_no_value");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
