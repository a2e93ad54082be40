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

    public static StringBuilder newBuilder(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    public static StringBuilder joinThree(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    public static String joinFour(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    public static String concatToString(StringBuilder sb, String first, String second) {
        return sb.append(first).append(second).toString();
    }

    public static String combine(StringBuilder sb, String first, String second) {
        return sb.append(first).append(second).toString();
    }

    public static void appendGroup(StringBuilder sb, String first, String second, String third, String fourth) {
        sb.append(first).append(second).append(third).append(fourth);
    }

    public static String concatLong(long value, String prefix) {
        return prefix + value;
    }

    public static String concatBoolean(String prefix, boolean value) {
        return prefix + value;
    }

    public static String describeBoolean(String prefix, boolean value) {
        return prefix + value;
    }

    public static String withFlag(String prefix, boolean value) {
        return prefix + value;
    }

    public static String describeInt(int value, String prefix) {
        return prefix + value;
    }

    public static String withLabel(int value, String prefix) {
        return prefix + value;
    }

    /** Logs prefix and result under tag. */
    public static void logResult(int result, String prefix, String tag) {
        android.util.Log.d(tag, prefix + result);
    }
}
