package androidx.fragment.app;

/** The app's obfuscated name for a follow-up run after a cancellation (not a Fragment class). */
public final class c_2 implements Runnable {
    private final Runnable action;

    public c_2(Runnable action) {
        this.action = action;
    }

    @Override
    public void run() {
        action.run();
    }
}
