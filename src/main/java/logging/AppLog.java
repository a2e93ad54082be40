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

    /** A string field of a UXT record: null becomes "". */
    public static String v(String s) {
        return s == null ? "" : s;
    }

    /**
     * A UXT count about to be stored in one byte: logs a warning when it does not fit (the caller
     * still narrows it, keeping the low 8 bits).
     */
    public static void u(int count) {
        if (count < 0 || count > 0xFF) {
            Logger.warn("UXT count does not fit one byte", count);
        }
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
