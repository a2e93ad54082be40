package com.bumptech.glide;

import logging.Logger;

/** The app's short log and navigation helpers; F marks a step. */
public final class e_2 {
    private e_2() {
    }

    public static void F(Object... args) {
        Logger.debug(args);
    }
}
