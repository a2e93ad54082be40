package runnables;

import com.android.volley.ExecutorDelivery;
import com.android.volley.Request;
import com.android.volley.Response;

/** Delivers a network response to its request on the thread that runs it (then runs listener, if any). */
public final class TaggedRunnable implements Runnable {
    public final Request<?> request;
    public final Response<?> response;
    public final Runnable listener;
    public final int kind;

    public TaggedRunnable(Request<?> request, Response<?> response, Runnable listener, int kind, boolean unused) {
        this.request = request;
        this.response = response;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        new ExecutorDelivery(Runnable::run).postResponse(request, response, listener);
    }
}
