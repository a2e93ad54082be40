/*
 * All members are static and there is no shared state, so calls need no order. The String methods
 * use + concatenation, which writes a null part as "null". The StringBuilder methods either make a
 * builder or append to the one passed in, and return it so calls chain. The logging methods send
 * message + value under the given tag, at debug, info or error level depending on the method.
 */
package app.dotsindicator;

import android.util.Log;

import java.io.File;

/**
 * Shared string building and logging helpers: each joins its parts in the order of its parameters,
 * except where a value comes before the text that goes around it (then the text leads).
 */
public final class StringFormatter {

    /**
     * No instances: the class is used only through its static methods.
     */
    private StringFormatter() {
    }

    public static String concat(String a, Object b) {
        return a + b;
    }

    public static String concat(String a, Object b, String c) {
        return a + b + c;
    }

    /** The number goes between the two texts: concat(3, "file.", ".gz") is "file.3.gz". */
    public static String concat(int value, String before, String after) {
        return before + value + after;
    }

    public static String join(Object a, Object b) {
        // String.valueOf makes the expression a String concatenation, which two Object operands
        // alone would not be; join(1, 2) is "12", and a null a gives "null".
        return String.valueOf(a) + b;
    }

    public static String join(Object a, Object b, Object c) {
        return String.valueOf(a) + b + c;
    }

    public static String format(String a, String b) {
        return a + b;
    }

    /** The value follows the message: format(tag, "Received: ") is "Received: " + tag. */
    public static String format(Object value, String message) {
        return message + value;
    }

    public static String format(String a, Object b, String c) {
        return a + b + c;
    }

    public static String wrap(Object value, String before, String after) {
        return before + value + after;
    }

    public static String combinePath(String dir, String fileName) {
        // File puts the platform's separator between the parts, so combinePath("logs", "a.txt") is
        // "logs/a.txt" on Android; a null dir gives fileName alone.
        return new File(dir, fileName).getPath();
    }

    public static StringBuilder builderOf(String a, String b) {
        return new StringBuilder(a).append(b);
    }

    public static StringBuilder builderOf(int value, String before, String after) {
        // builderOf(3, "n=", ";") holds "n=3;"; unlike the + methods, a null before throws, as the
        // StringBuilder(String) constructor does.
        return new StringBuilder(before).append(value).append(after);
    }

    public static StringBuilder startWith(String a, String b) {
        return new StringBuilder(a).append(b);
    }

    public static StringBuilder startWith(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder of(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder startBuilder(Object... parts) {
        StringBuilder sb = new StringBuilder();
        // With no parts the builder stays empty; a null part is appended as "null".
        for (Object part : parts) {
            sb.append(part);
        }
        return sb;
    }

    public static StringBuilder append(StringBuilder sb, Object a, Object b, Object c) {
        // The builder passed in is changed and returned, not copied.
        return sb.append(a).append(b).append(c);
    }

    public static StringBuilder appendAll(StringBuilder sb, Object a, Object b, Object c) {
        return sb.append(a).append(b).append(c);
    }

    public static String appendAndBuild(StringBuilder sb, Object a, Object b, Object c) {
        // The result holds the builder's earlier contents as well as the three new parts.
        return sb.append(a).append(b).append(c).toString();
    }

    public static StringBuilder appendNumbers(StringBuilder sb, Object a, String b, Object c, String d) {
        return sb.append(a).append(b).append(c).append(d);
    }

    /** Appends the value to the builder and logs the message as an error. */
    public static void appendAndLog(Object value, StringBuilder sb, String tag, Object message) {
        // The builder is changed before the log call, and String.valueOf logs a null message as
        // "null".
        sb.append(value);
        Log.e(tag, String.valueOf(message));
    }

    public static void debug(String message, Object value, String tag) {
        Log.d(tag, message + value);
    }

    public static void log(String message, Object value, String tag) {
        Log.i(tag, message + value);
    }

    public static void logDebug(String message, Object value, String tag) {
        Log.d(tag, message + value);
    }

    public static void logConcat(String message, Object value, String tag) {
        Log.d(tag, message + value);
    }

    public static void logWithTag(String message, Object value, String tag) {
        Log.e(tag, message + value);
    }
}
