/*
 * Supplies a Listener on request through getListener.
 */
package app.listen;

public interface ListenerSource {
    Listener getListener();
}
