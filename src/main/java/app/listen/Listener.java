/*
 * Callback that receives each event as an untyped Object.
 */
package app.listen;

public interface Listener {
    void onEvent(Object obj);
}
