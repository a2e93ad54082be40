package androidx.work;

import java.util.concurrent.atomic.AtomicBoolean;

/** The app's obfuscated name for a cancellation hook (not a WorkManager class): it raises the shared cancelled flag. */
public final class m_2 implements Runnable {
    private final AtomicBoolean cancelled;
    public final int kind;

    public m_2(AtomicBoolean cancelled, int kind) {
        this.cancelled = cancelled;
        this.kind = kind;
    }

    @Override
    public void run() {
        cancelled.set(true);
    }
}
