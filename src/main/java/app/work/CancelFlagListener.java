package app.work;

import java.util.concurrent.atomic.AtomicBoolean;

/** A future's cancellation listener: it raises the cancelled flag that the future's work shares. */
public final class CancelFlagListener implements Runnable {
    private final AtomicBoolean cancelled;
    public final int kind;

    public CancelFlagListener(AtomicBoolean cancelled, int kind) {
        this.cancelled = cancelled;
        this.kind = kind;
    }

    @Override
    public void run() {
        cancelled.set(true);
    }
}
