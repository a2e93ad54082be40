package com.bratenor.base;

import com.bratenor.util.base.LogChannel;

/**
 * Static error log of the SDK's shared types: reports an exception with a message to the log.
 */
public class WeLog {
    private static final LogChannel LOG = new WeFiSimpleLogger("WeFi");

    public static void ex(Throwable e, Object... msg) {
        LOG.ex(e, msg);
    }
}
