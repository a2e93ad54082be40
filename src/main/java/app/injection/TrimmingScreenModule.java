package app.injection;

/**
 * A screen module of the app's injection (the component's screen factories hand one to each
 * screen's injector); kind names the screen. It also trims over-long stack traces (trimMiddle).
 */
public final class TrimmingScreenModule {
    public final int kind;

    public TrimmingScreenModule(int kind) {
        this.kind = kind;
    }

    /** The trace cut to 1024 frames: the first 512 and the last 512, the middle dropped. */
    public StackTraceElement[] trimMiddle(StackTraceElement[] trace) {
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
