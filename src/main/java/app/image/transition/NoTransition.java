/*
 * Supplies a shared ResourceTransition that declines every resource by returning false, plus a
 * shared CrossFadeTransition instance.
 */
package app.image.transition;

import target.ImageTarget;

public final class NoTransition implements ResourceTransition {
    public static final NoTransition INSTANCE = new NoTransition();

    public static final CrossFadeTransition CROSS_FADE = new CrossFadeTransition();

    public final boolean onResourceReady(Object resource, ImageTarget target) {
        return false;
    }
}
