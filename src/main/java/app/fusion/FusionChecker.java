/*
 * Subscriber that can also test whether a given data object matches.
 */
package app.fusion;

import stream.StreamSubscriber;

public interface FusionChecker extends StreamSubscriber {
    boolean matches(Object data);
}
