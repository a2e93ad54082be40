/*
 * Adapts an Android Handler to Executor: each command is posted to the handler's queue and runs
 * later on its looper's thread.
 */
package executors;

import android.os.Handler;
import java.util.concurrent.Executor;

/** Runs each command on handler's thread. */
public final class HandlerExecutor implements Executor {
    private final Handler handler;
    public final int kind;

    public HandlerExecutor(Handler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
