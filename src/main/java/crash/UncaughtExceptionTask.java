/*
 * Logs one fatal exception, with its timestamp and the name of the thread it was thrown on, under
 * the crash reporter's log tag; call then returns a task already completed with a null result, so
 * anything chained on it continues at once.
 */
package crash;

import android.util.Log;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.concurrent.Callable;

/** Records one uncaught exception (thread, time) for the crash reporter, on its worker. */
public final class UncaughtExceptionTask implements Callable<Task<Object>> {
    public final Object core;
    public final long timestamp;
    public final Throwable exception;
    public final Thread thread;
    public final Object settings;

    public UncaughtExceptionTask(Object core, long timestamp, Throwable exception, Thread thread, Object settings) {
        this.core = core;
        this.timestamp = timestamp;
        this.exception = exception;
        this.thread = thread;
        this.settings = settings;
    }

    @Override
    public Task<Object> call() {
        Log.e("FirebaseCrashlytics", "Fatal exception at " + timestamp + " on thread " + thread.getName(), exception);
        return Tasks.forResult(null);
    }
}
