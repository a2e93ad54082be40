package dagger.android;

/**
 * Stand-in for dagger-android's injector type: only its binding error, which
 * app.adapter.TaggedAdapter throws when a bound factory builds the wrong injector (the served
 * library's exception constructor is not public).
 */
public final class DispatchingAndroidInjector {
    private DispatchingAndroidInjector() {
    }

    public static final class InvalidInjectorBindingException extends RuntimeException {
        public InvalidInjectorBindingException(String message, ClassCastException cause) {
            super(message, cause);
        }
    }
}
