package androidx.room;

import app.dispatch2.DispatchedTask;
import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Stand-in for Room's transaction executor (Room 2.4 does not make it public): runs its tasks one at
 * a time, in order, on the executor it wraps. Each task is app.dispatch2.DispatchedTask kind 16,
 * which calls a() once the task has ended.
 */
public final class t_2 implements Executor {
    private final Executor executor;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private Runnable active;

    public t_2(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable command) {
        tasks.offer(new DispatchedTask(16, command, this));
        if (active == null) {
            a();
        }
    }

    /** Starts the next task, if there is one. */
    public synchronized void a() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
