package store;

import java.util.ArrayList;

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
}
