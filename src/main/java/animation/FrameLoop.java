/*
 * Holds one frame loop's state: a thread-local slot for the current thread's loop, a pool, a
 * callback list, a dispatcher built around this loop, and a flag for whether a frame is scheduled.
 */
package animation;

import app.core.SettingsStore;

import app.collections.IndexedMapBase;

import app.factory.CallbackBinder;

import java.util.ArrayList;

public final class FrameLoop {
    public static final ThreadLocal<FrameLoop> threadFrame = new ThreadLocal<>();

    public final IndexedMapBase pool = new IndexedMapBase(0);
    public final ArrayList callbacks = new ArrayList<>();
    public final CallbackBinder dispatcher = new CallbackBinder(this, 20);
    public boolean scheduled = false;
    public SettingsStore callback;
}
