package com.tapjoy;

/**
 * Stand-in for a Tapjoy request (the SDK is not served): it keeps the error that ended it and
 * hands that error to the task handler it is given.
 */
public final class c0_2 {
    private TJError error;

    /** The request failed with error (app.dispatch2.DispatchedTask kind 11). */
    public synchronized void a(TJError error) {
        this.error = error;
    }

    /** Hands the request's outcome (its error, null if none) to handler (kind 12). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a(TJTaskHandler<?> handler) {
        TJError outcome;
        synchronized (this) {
            outcome = error;
        }
        if (handler != null) {
            ((TJTaskHandler) handler).onComplete(outcome);
        }
    }
}
