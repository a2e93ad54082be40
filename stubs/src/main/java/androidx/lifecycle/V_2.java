package androidx.lifecycle;

/** The app's message helper under an obfuscated library name (not a Lifecycle class). */
public final class V_2 {
    private V_2() {
    }

    /** message followed by the class's name. */
    public static String j(Class<?> type, String message) {
        return message + " " + type.getName();
    }
}
