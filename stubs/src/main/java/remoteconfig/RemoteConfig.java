package remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import remoteconfigcore.ConfigGetter;

/**
 * Stand-in for the remote-config SDK (not served by a registry): one in-memory instance per
 * process with fetched, activated and default configs; see {@link ConfigFetchHandler} for where a
 * fetch takes its values.
 */
public final class RemoteConfig {
    private static RemoteConfig instance;

    private final ConfigCacheClient fetchedConfigs = new ConfigCacheClient();
    private final ConfigCacheClient activatedConfigs = new ConfigCacheClient();
    private final ConfigCacheClient defaultConfigs = new ConfigCacheClient();
    private final ConfigFetchHandler fetchHandler = new ConfigFetchHandler(fetchedConfigs);
    private final ConfigGetter configGetter = new ConfigGetter(activatedConfigs, defaultConfigs);

    private RemoteConfig() {
    }

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public ConfigGetter getConfigGetter() {
        return configGetter;
    }

    public ConfigFetchHandler getFetchHandler() {
        return fetchHandler;
    }

    public String getString(String key) {
        return configGetter.getString(key);
    }

    /**
     * Makes the fetched configs the active ones when they are newer; true when it did.
     */
    public Task<Boolean> activate() {
        ConfigContainer fetched = fetchedConfigs.blockingGet();
        ConfigContainer active = activatedConfigs.blockingGet();
        if (fetched == null || (active != null && active.getFetchTimeMillis() >= fetched.getFetchTimeMillis())) {
            return Tasks.forResult(false);
        }
        activatedConfigs.put(fetched);
        return Tasks.forResult(true);
    }
}
