/*
 * Keyed element set supporting fold, lookup by key, combining and key removal.
 */
package context;

public interface CoroutineContext {
    Object fold(Object initialValue, app.functions.Function2 operation);

    ContextElementType get(ContextKey key);

    CoroutineContext plus(CoroutineContext context);

    CoroutineContext minusKey(ContextKey key);
}
