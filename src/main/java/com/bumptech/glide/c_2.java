package com.bumptech.glide;

import logging.Logger;

/**
 * The app's short log calls (their messages were left out where they are made): w marks a step,
 * y something missing, x and z a failure. Each writes its arguments through logging.Logger.
 */
public final class c_2 {
    private c_2() {
    }

    public static void w(Object... args) {
        Logger.debug(args);
    }

    public static void x(Object... args) {
        Logger.error(args);
    }

    public static void y(Object... args) {
        Logger.warn(args);
    }

    public static void z(Object... args) {
        Logger.error(args);
    }
}
