package app.work;

/** Runs work on the background task thread. */
public interface TaskRunner {
    void runOnTaskThread(Runnable runnable);
}
