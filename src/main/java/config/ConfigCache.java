package config;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** A cached remote-config snapshot: the task that reads it. */
public final class ConfigCache {
    public Task<Object> cachedTask = Tasks.forResult(null);
}
