package com.bumptech.glide;

import logging.Logger;

/** The app's short log and navigation helpers; F marks a step. */
public final class e_2 {
    /** The UXT partial-collection switch: set from the UXT config, read when a UXT file is written. */
    public static boolean d;

    private e_2() {
    }

    public static void F(Object... args) {
        Logger.debug(args);
    }
}
