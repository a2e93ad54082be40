/*
 * Fails fast with a NullPointerException carrying the given message, else returns the value
 * unchanged.
 */
package checks;

public final class Checks {
    private Checks() {
    }

    public static <T> T notNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
