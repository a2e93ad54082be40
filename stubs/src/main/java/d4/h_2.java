package d4;

/**
 * Stand-in for Firebase's scheduled-future completer (package-private in the served library): j
 * completes the future with a value, k with a failure.
 */
public interface h_2<T> {
    void j(T value);

    void k(Throwable failure);
}
