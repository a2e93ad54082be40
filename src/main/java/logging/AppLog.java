package logging;

/**
 * The app's short log calls (their messages were left out where they are made): debug marks a step,
 * warn something missing, error a failure. Each writes its arguments through Logger.
 */
public final class AppLog {
    /**
     * The config tree's shared lock: CoreFactoryImpl.CreateWfConfig makes it (kind 6) before the
     * first tree, and each tree and branch locks on it.
     */
    public static AppLog configLock;

    /** What this instance stands for (6 the config lock, 10 ValueHolder's pool). */
    public final int kind;

    private AppLog() {
        this(0);
    }

    public AppLog(int kind) {
        this.kind = kind;
    }

    public static void debug(Object... args) {
        Logger.debug(args);
    }

    public static void error(Object... args) {
        Logger.error(args);
    }

    public static void warn(Object... args) {
        Logger.warn(args);
    }
}
