/*
 * Callback given a loaded resource and its ImageTarget, returning a boolean.
 */
package app.image.transition;

import target.ImageTarget;

public interface ResourceTransition {
    public boolean onResourceReady(Object resource, ImageTarget target);
}
