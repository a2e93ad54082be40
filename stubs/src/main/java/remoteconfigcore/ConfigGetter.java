package remoteconfigcore;

import android.util.Log;

import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import java.util.regex.Pattern;

/**
 * Part of the remote-config stand-in (its SDK is not served by a registry): reads a value from the
 * activated configs, else from the defaults.
 */
public final class ConfigGetter {
    public static final Pattern TRUE_PATTERN = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    public static final Pattern FALSE_PATTERN = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    private final ConfigCacheClient activatedConfigs;
    private final ConfigCacheClient defaultConfigs;

    public ConfigGetter(ConfigCacheClient activatedConfigs, ConfigCacheClient defaultConfigs) {
        this.activatedConfigs = activatedConfigs;
        this.defaultConfigs = defaultConfigs;
    }

    public ConfigCacheClient getActivatedConfigs() {
        return activatedConfigs;
    }

    public ConfigCacheClient getDefaultConfigs() {
        return defaultConfigs;
    }

    /** The value of {@code key} in the cache's container, or null. */
    public static String readFromCache(ConfigCacheClient cache, String key) {
        ConfigContainer container = cache.blockingGet();
        return container == null ? null : container.getConfigs().get(key);
    }

    public void notifyListeners(String key, ConfigContainer container) {
        if (container != null) {
            Log.d("FirebaseRemoteConfig", "Activated value of '" + key + "' read");
        }
    }

    public static void logMissingValue(String key, String type) {
        Log.w("FirebaseRemoteConfig", "No value of type '" + type + "' exists for parameter key '" + key + "'.");
    }

    /** The activated value, else the default, else "". */
    public String getString(String key) {
        String value = readFromCache(activatedConfigs, key);
        if (value != null) {
            notifyListeners(key, activatedConfigs.blockingGet());
            return value;
        }
        value = readFromCache(defaultConfigs, key);
        if (value != null) {
            return value;
        }
        logMissingValue(key, "String");
        return "";
    }
}
