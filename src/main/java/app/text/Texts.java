/*
 * Static helpers that concatenate strings; a null argument appears as the text null.
 */
package app.text;

public final class Texts {
    private Texts() {
    }

    public static String concatPair(String first, String second) {
        return first + second;
    }

    public static String concatTriple(String first, String second, String third) {
        return first + second + third;
    }
}
