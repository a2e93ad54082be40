package trace;

/** Shortens a stack trace that is too long to report. */
public interface StackTraceTrimmer {
    StackTraceElement[] trim(StackTraceElement[] elements);
}
