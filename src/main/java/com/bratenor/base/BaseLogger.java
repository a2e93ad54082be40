package com.bratenor.base;

import com.bratenor.util.base.LogChannel;

/**
 * Holds the log channel of the SDK's base classes: a plain Android log until the application
 * sets its own (SingleWeFiApp sets the SDK section logger).
 */
public class BaseLogger {
    private static LogChannel s_logger = new WeFiSimpleLogger("WeFi");

    public static LogChannel getLogger() {
        return s_logger;
    }

    public static void setLogger(LogChannel logger) {
        s_logger = logger;
    }
}
