/*
 * Wraps a continuation so that it is resumed at most once and so that a suspending call can tell
 * whether its result arrived before or after it returned. The volatile result moves by
 * compare-and-set from UNDECIDED either to the result itself, when resumeWith runs first, or to
 * COROUTINE_SUSPENDED, when getOrThrow runs first; a later resumeWith then sets RESUMED and
 * forwards the result to the delegate.
 */
package context;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class SafeContinuation implements Continuation, frames.CoroutineStackFrame {
    public static final AtomicReferenceFieldUpdater RESULT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafeContinuation.class, Object.class, "result");

    public final Continuation delegate;
    private volatile Object result;

    public CoroutineContext getContext() {
        return delegate.getContext();
    }

    public final void resumeWith(Object result) {
        Object old;
        Object newResult;
        // Retries until the compare-and-set wins, since getOrThrow may change the state between
        // the read and the swap.
        do {
            Object cur = this.result;
            CoroutineSingletons kFU = CoroutineSingletons.UNDECIDED;
            if (cur == kFU) {
                old = kFU;
                newResult = result;
            } else {
                CoroutineSingletons kFS = CoroutineSingletons.COROUTINE_SUSPENDED;
                if (cur == kFS) {
                    old = kFS;
                    newResult = CoroutineSingletons.RESUMED;
                } else {
                    // Any state other than UNDECIDED or COROUTINE_SUSPENDED means a result was
                    // already stored or forwarded.
                    throw new IllegalStateException("Already resumed");
                }
            }
        } while (!RESULT_UPDATER.compareAndSet(this, old, newResult));
        // The delegate is resumed here only when the caller has already suspended; an early result
        // is picked up by getOrThrow instead.
        if (old == CoroutineSingletons.COROUTINE_SUSPENDED) {
            delegate.resumeWith(result);
        }
    }

    public final Object getOrThrow() {
        CoroutineSingletons kFU = CoroutineSingletons.UNDECIDED;
        Object result = this.result;
        if (result == kFU) {
            AtomicReferenceFieldUpdater atomicFieldUpdater = RESULT_UPDATER;
            CoroutineSingletons kFS = CoroutineSingletons.COROUTINE_SUSPENDED;
            do {
                // Winning this swap means no result has arrived, so the caller suspends; losing
                // means resumeWith stored one, which is read again and handled below.
                if (atomicFieldUpdater.compareAndSet(this, kFU, kFS)) {
                    return kFS;
                } else {
                    result = this.result;
                }
            } while (result == kFU);
        }
        if (result == CoroutineSingletons.RESUMED) {
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        } else if (result instanceof Result.Failure) {
            throw rethrow(((Result.Failure) result).exception);
        } else {
            return result;
        }
    }

    public final String toString() {
        return "SafeContinuation for " + this.delegate;
    }

    public SafeContinuation(Continuation delegate) {
        CoroutineSingletons undecided = CoroutineSingletons.UNDECIDED;
        this.delegate = delegate;
        this.result = undecided;
    }

    public frames.CoroutineStackFrame getCallerFrame() {
        Continuation c = this.delegate;
        if (c instanceof frames.CoroutineStackFrame) {
            return (frames.CoroutineStackFrame) c;
        } else {
            return null;
        }
    }

    // Throws any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
