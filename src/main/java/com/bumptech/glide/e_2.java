package com.bumptech.glide;

import logging.Logger;

/** The app's short log and navigation helpers; F marks a step. */
public final class e_2 {
    /** The UXT partial-collection switch: set from the UXT config, read when a UXT file is written. */
    public static boolean d;

    /**
     * The hash a UXT file and its database row store for a string (vendor, model, OS version,
     * carrier, hardware, key-value names): the string's hashCode, 0 for null.
     */
    public static int b(String s) {
        return s == null ? 0 : s.hashCode();
    }

    /**
     * The number of whole intervals of intervalMinutes minutes from 0 to time (in milliseconds):
     * with 60, the hour a UXT file was made or uploaded in.
     */
    public static long c(long time, long intervalMinutes) {
        return time / (intervalMinutes * 60 * 1000);
    }

    private e_2() {
    }

    public static void F(Object... args) {
        Logger.debug(args);
    }
}
