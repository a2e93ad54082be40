package app.uxt;

/** The UXT files' small helpers: string hashes, time intervals, and the partial-collection switch. */
public final class UxtHelpers {
    /** The UXT partial-collection switch: set from the UXT config, read when a UXT file is written. */
    public static boolean partialCollection;

    /**
     * The hash a UXT file and its database row store for a string (vendor, model, OS version,
     * carrier, hardware, key-value names): the string's hashCode, 0 for null.
     */
    public static int stringHash(String s) {
        return s == null ? 0 : s.hashCode();
    }

    /**
     * The number of whole intervals of intervalMinutes minutes from 0 to time (in milliseconds):
     * with 60, the hour a UXT file was made or uploaded in.
     */
    public static long intervalsSinceEpoch(long time, long intervalMinutes) {
        return time / (intervalMinutes * 60 * 1000);
    }

    private UxtHelpers() {
    }
}
