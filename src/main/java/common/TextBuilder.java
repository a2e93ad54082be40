package common;

/** Joins texts and numbers into one string, or starts a builder with a text. */
public final class TextBuilder {

    private TextBuilder() {
    }

    public static String concat(String text, int value) {
        return text + value;
    }

    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static StringBuilder startBuilder(String text) {
        return new StringBuilder(text);
    }
}
