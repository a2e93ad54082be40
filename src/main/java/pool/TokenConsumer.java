package pool;

/**
 * Receives a token (the Firebase messaging token) once it is known.
 */
public interface TokenConsumer<T> {
    void accept(T token);
}
