/*
 * Tracks timer runnables and timeouts for each WorkSpec in two maps that share one lock. stopTimer
 * removes the WorkSpec's runnable and, only when one was present, logs and drops its timeout
 * entry, all while holding the lock.
 */
package androidx.work.impl.utils;

import app.factory.CallbackBinder;
import app.core.WorkSpec;

import androidx.work.t_2;

import java.util.HashMap;

public final class WorkTimer {
    public static final String TAG = t_2.g("WorkTimer");
    public final CallbackBinder listener;
    public final HashMap timers = new HashMap();
    public final HashMap timeouts = new HashMap();
    public final Object lock = new Object();

    public WorkTimer(CallbackBinder listener) {
        this.listener = listener;
    }

    public final void stopTimer(WorkSpec workSpec) {
        synchronized (this.lock) {
            r_2 runnable = (r_2) this.timers.remove(workSpec);
            if (runnable != null) {
                t_2.e().a(TAG, "Stopping timer for " + workSpec);
                this.timeouts.remove(workSpec);
            }
        }
    }
}
