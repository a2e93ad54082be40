package app.dotsindicator;

/**
 * String building helpers of the SDK's log and error messages: the parts joined in order, or a
 * number between a prefix and a suffix.
 */
public class StringFormatter {

    public static String format(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts)
            sb.append(part);
        return sb.toString();
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String concat(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    public static StringBuilder builderOf(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static StringBuilder startWith(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder append(StringBuilder sb, Object... parts) {
        for (Object part : parts)
            sb.append(part);
        return sb;
    }

    public static StringBuilder appendAll(StringBuilder sb, Object... parts) {
        return append(sb, parts);
    }
}
