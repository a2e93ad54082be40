package errors;

/** The app's helpers for building an error's message or exception. */
public final class ErrorHelpers {
    private ErrorHelpers() {
    }

    /** message followed by the class's name. */
    public static String withClassName(Class<?> type, String message) {
        return message + " " + type.getName();
    }

    /**
     * The exception for an element of a collection that cannot be of the type the caller reads: the
     * element is taken (as the read would) and a ClassCastException is given for the caller to throw.
     */
    public static ClassCastException elementCastFailure(java.util.Iterator<?> iterator) {
        iterator.next();
        return new ClassCastException();
    }
}
