/*
 * Runs a block to complete a CallbackToFutureAdapter future. It shares an AtomicBoolean with the
 * future's cancellation listener, so work cancelled before it starts never runs.
 */
package app.work;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.jvm.functions.Function0;

/**
 * A future's work: unless cancelled meanwhile, it runs block and completes the future with its
 * value or its failure.
 */
public final class BlockCompleter implements Runnable {
    private final AtomicBoolean cancelled;
    private final CallbackToFutureAdapter.Completer<Object> completer;
    private final Function0<Object> block;
    public final int kind;

    public BlockCompleter(AtomicBoolean cancelled, CallbackToFutureAdapter.Completer<Object> completer, Function0<Object> block, int kind) {
        this.cancelled = cancelled;
        this.completer = completer;
        this.block = block;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The flag is checked only once, before the block runs. A cancel that arrives while the
        // block is running still lets the block complete the future.
        if (cancelled.get()) {
            return;
        }
        try {
            completer.set(block.invoke());
        } catch (Throwable e) {
            completer.setException(e);
        }
    }
}
