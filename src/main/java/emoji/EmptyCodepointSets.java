/*
 * Returns exactly what NavigationUtils.codepointSets() returns, adding no change of its own.
 */
package emoji;

import java.util.Set;

import util.NavigationUtils;

public abstract class EmptyCodepointSets {
    public static Set<int[]> emptySet() {
        return NavigationUtils.codepointSets();
    }
}
