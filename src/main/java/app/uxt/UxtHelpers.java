package app.uxt;

import logging.Logger;

/**
 * The UXT files' small helpers: string hashes, null strings, one-byte counts, length-prefixed
 * strings, time intervals, and the partial-collection switch.
 */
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

    /** A string field of a UXT record: null becomes "". */
    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * A UXT count about to be stored in one byte: logs a warning when it does not fit (the caller
     * still narrows it, keeping the low 8 bits).
     */
    public static void warnIfNotOneByte(int count) {
        if (count < 0 || count > 0xFF) {
            Logger.warn("UXT count does not fit one byte", count);
        }
    }

    /** Bytes a UXT length-prefixed string takes in a file: 2 for the length plus its UTF-8 bytes ("" for null). */
    public static int prefixedStringSize(String s) {
        String text = s == null ? "" : s;
        return 2 + text.getBytes(java.nio.charset.StandardCharsets.UTF_8).length;
    }

    /** Writes a UXT length-prefixed string (null as "") at loc of a 512-byte record buffer; returns the next offset. */
    public static int writePrefixedString(String s, byte[] buf, int loc) throws java.io.IOException {
        return com.bratenor.file.WfFileFormat.SerializeUTF8InclSize(s, buf, loc, Math.min(buf.length, 512) - loc);
    }
}
