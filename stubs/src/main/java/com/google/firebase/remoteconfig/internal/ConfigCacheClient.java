package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Part of the remote-config stand-in (its SDK is not served by a registry): holds one
 * {@link ConfigContainer} (fetched, activated or defaults) in memory.
 */
public final class ConfigCacheClient {
    private ConfigContainer container;

    /** The held container, or null when none has been put. */
    public synchronized Task<ConfigContainer> get() {
        return Tasks.forResult(container);
    }

    public synchronized ConfigContainer blockingGet() {
        return container;
    }

    public synchronized Task<ConfigContainer> put(ConfigContainer newContainer) {
        container = newContainer;
        return Tasks.forResult(newContainer);
    }
}
