package app.dotsindicator;

import android.util.Log;

/**
 * String building helpers of the SDK's log and error messages (also imported under the name
 * TextBuilder): parts joined in order, builders started with text, and log lines made of parts.
 */
public class StringFormatter {

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String join(String first, String second) {
        return first + second;
    }

    public static StringBuilder start(String first) {
        return new StringBuilder(first);
    }

    public static StringBuilder of(String first) {
        return new StringBuilder(first);
    }

    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder startBuilder(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder startWith(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    public static void appendNumbers(StringBuilder sb, Object... parts) {
        for (Object part : parts)
            sb.append(part);
    }

    /** Appends what to sb, then logs message as an error under tag. */
    public static void appendAndLog(Object what, StringBuilder sb, String tag, Object message) {
        sb.append(what);
        Log.e(tag, String.valueOf(message));
    }

    public static void logConcat(String first, String second, String tag) {
        Log.d(tag, first + second);
    }

    public static void logWithTag(String first, String second, String tag) {
        Log.d(tag, first + second);
    }
}
