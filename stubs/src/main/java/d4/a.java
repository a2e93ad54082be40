package d4;

import android.os.StrictMode;
import app.dispatch2.DispatchedTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for Firebase's thread factory (package-private in the served library): each thread runs
 * its work at priority c and under the StrictMode policy d (app.dispatch2.DispatchedTask kind 27).
 */
public final class a implements ThreadFactory {
    public final int c;
    public final StrictMode.ThreadPolicy d;

    public a(int priority, StrictMode.ThreadPolicy policy) {
        this.c = priority;
        this.d = policy;
    }

    @Override
    public Thread newThread(Runnable work) {
        return Executors.defaultThreadFactory().newThread(new DispatchedTask(27, this, work));
    }
}
