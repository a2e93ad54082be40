package com.bumptech.glide;

import logging.Logger;

/**
 * A screen module of the app's injection (kind names the screen), and the app's short log calls (their messages were left out where they are made): w marks a step,
 * y something missing, x and z a failure. Each writes its arguments through logging.Logger.
 */
public final class c_2 {
    public final int kind;

    public c_2(int kind) {
        this.kind = kind;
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
