/*
 * Builds a Listener from an arbitrary object argument.
 */
package app.listen;

public interface ListenerFactory {
    Listener createListener(Object obj);
}
