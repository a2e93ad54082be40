package common;

/** Joins a text and a number into one string. */
public final class TextBuilder {

    private TextBuilder() {
    }

    public static String concat(String text, int value) {
        return text + value;
    }
}
