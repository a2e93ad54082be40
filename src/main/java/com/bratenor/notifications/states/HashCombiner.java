package com.bratenor.notifications.states;

/**
 * String building helpers shared by the SDK's log and error messages: a prefix followed by a value,
 * or the parts joined in order.
 */
public class HashCombiner {

    public static String prefixedInt(int value, String prefix) {
        return prefix + value;
    }

    public static String formatWithPrefix(int value, String prefix) {
        return prefix + value;
    }

    public static String formatElapsed(long value, String prefix) {
        return prefix + value;
    }

    public static String combine(Object value, String prefix) {
        return prefix + value;
    }

    public static String concat(Object value, String prefix) {
        return prefix + value;
    }

    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts)
            sb.append(part);
        return sb.toString();
    }

    public static StringBuilder startMessage(String first, Object value, String second) {
        return new StringBuilder().append(first).append(value).append(second);
    }

    public static String appendAndBuild(StringBuilder sb, String value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }
}
