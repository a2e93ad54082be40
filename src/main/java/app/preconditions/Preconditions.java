package app.preconditions;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;

public abstract class Preconditions {
    /**
     * Throws NullPointerException with the given message if reference is null, and does nothing
     * otherwise.
     */
    public static void requireNonNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Zero is rejected too; for example, a size of 0 gives "size > 0 required but it was 0".
     */
    public static void requirePositive(int value, String varName) {
        if (value <= 0) {
            throw new IllegalArgumentException(
                    varName + " > 0 required but it was " + value);
        }
    }

    /** Returns reference, or throws NullPointerException with the message if it is null. */
    public static <T> T checkNotNull(T reference, String message) {
        requireNonNull(reference, message);
        return reference;
    }

    // RxJava's shared function objects, in the order RxJava declares them.
    public static final Function<Object, Object> tinkLock = Functions.identity();

    public static final Runnable picassoTransform = Functions.EMPTY_RUNNABLE;

    public static final Action glideCache = Functions.EMPTY_ACTION;

    /** The same empty Action, under the name the view models and fragments use. */
    public static final Action emptyAction = glideCache;

    public static final Consumer<Object> loadData = Functions.emptyConsumer();

    public static final Consumer<Throwable> loadDataLarge = Functions.ERROR_CONSUMER;
}
