package com.google.crypto.tink.internal;

/**
 * A screen module of the app's injection under an obfuscated library name (not a Tink class);
 * kind names the screen. It also trims over-long stack traces (s).
 */
public final class i {
    public final int kind;

    public i(int kind) {
        this.kind = kind;
    }

    /** The trace cut to 1024 frames: the first 512 and the last 512, the middle dropped. */
    public StackTraceElement[] s(StackTraceElement[] trace) {
        int max = 1024;
        if (trace.length <= max) {
            return trace;
        }
        StackTraceElement[] trimmed = new StackTraceElement[max];
        System.arraycopy(trace, 0, trimmed, 0, max / 2);
        System.arraycopy(trace, trace.length - max / 2, trimmed, max / 2, max / 2);
        return trimmed;
    }
}
