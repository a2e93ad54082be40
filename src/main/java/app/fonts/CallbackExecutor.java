package app.fonts;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;

/** Runs font callbacks on the main thread. */
public final class CallbackExecutor implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
