/*
 * Blocks the caller until a Task completes or four seconds pass. It then returns the result, or
 * throws TimeoutException, CancellationException or the task's own exception.
 */
package crash;

import com.google.android.gms.tasks.Task;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** Waits for a task, even on the main thread, for at most a few seconds. */
public final class TaskAwaiter {
    private static final long TIMEOUT_SECONDS = 4;

    private TaskAwaiter() {
    }

    public static <T> T await(Task<T> task) throws Exception {
        CountDownLatch latch = new CountDownLatch(1);
        // Runnable::run runs the listener on the completing thread rather than the main thread, so
        // awaiting on the main thread cannot deadlock.
        task.addOnCompleteListener(Runnable::run, done -> latch.countDown());
        if (!latch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
            throw new TimeoutException();
        }
        if (task.isSuccessful()) {
            return task.getResult();
        }
        if (task.isCanceled()) {
            throw new java.util.concurrent.CancellationException("Task is already canceled");
        }
        throw task.getException();
    }
}
