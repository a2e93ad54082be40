package app.tasks;

import java.util.HashSet;
import java.util.Set;

/** The task sources still waiting for a result, guarded by lock. */
public final class PendingTaskRegistry {
    public final Object lock = new Object();
    public final Set<Object> pendingSources = new HashSet<>();
}
