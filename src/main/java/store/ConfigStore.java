package store;

import java.util.ArrayList;

import app.config.ConfigValueBase;
import app.config.ConfigWatcher;

/**
 * Shared state of the configuration: the listeners watching config paths, and the changes queued
 * while the store is not ready yet (the core factory sets ready once the config is loaded).
 */
public final class ConfigStore {
    public final int kind;
    public ArrayList watchers = new ArrayList();
    public boolean dispatching;
    public boolean ready;
    public ArrayList pendingPaths;
    public ArrayList pendingValues;

    public ConfigStore(int kind) {
        this.kind = kind;
    }

    /**
     * Queues a value change while the store is not ready (only a store that was given pending
     * lists queues); returns false when the change is to be told to the watchers now.
     */
    public synchronized boolean queue(String path, ConfigValueBase value) {
        if (ready || pendingPaths == null)
            return false;
        pendingPaths.add(path);
        pendingValues.add(value);
        return true;
    }

    /**
     * Tells the watchers of each queued path (of the path itself or of a branch above it) its value,
     * in the order queued, and empties the queue.
     */
    public synchronized void flushPending() {
        if (pendingPaths == null)
            return;
        dispatching = true;
        try {
            for (int i = 0; i < pendingPaths.size(); i++) {
                String path = (String) pendingPaths.get(i);
                for (Object o : new ArrayList(watchers)) {
                    ConfigWatcher watcher = (ConfigWatcher) o;
                    if (path.equals(watcher.path) || path.startsWith(watcher.path + "/"))
                        watcher.listener.WfConfig_OnValueCreated(path, (ConfigValueBase) pendingValues.get(i));
                }
            }
            pendingPaths.clear();
            pendingValues.clear();
        } finally {
            dispatching = false;
        }
    }
}
