/*
 * Continuation with an empty coroutine context that, when resumed, stores the outcome in result
 * and clears delegate.
 */
package app.coroutines;

import app.functions.Function3;
import context.Continuation2;
import context.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class ResultContinuation implements Continuation2 {
    public Continuation2 delegate;
    public Object result;
    public Function3 scope;

    @Override // context.Continuation2
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override // context.Continuation2
    public final void resumeWith(Object obj) {
        // delegate is cleared before result is written, so a null delegate goes with a recorded
        // outcome.
        this.delegate = null;
        this.result = obj;
    }
}
