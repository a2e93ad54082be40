package androidx.lifecycle;

/** The app's message helper under an obfuscated library name (not a Lifecycle class). */
public final class V_2 {
    private V_2() {
    }

    /** message followed by the class's name. */
    public static String j(Class<?> type, String message) {
        return message + " " + type.getName();
    }

    /**
     * The exception for an element of a collection that cannot be of the type the caller reads: the
     * element is taken (as the read would) and a ClassCastException is given for the caller to throw.
     */
    public static ClassCastException e(java.util.Iterator<?> iterator) {
        iterator.next();
        return new ClassCastException();
    }
}
