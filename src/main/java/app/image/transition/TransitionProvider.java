/*
 * Chooses a ResourceTransition for a resource according to its Glide DataSource.
 */
package app.image.transition;

import com.bumptech.glide.load.DataSource;

public interface TransitionProvider {
    ResourceTransition getTransition(DataSource dataSource);
}
