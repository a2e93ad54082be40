/*
 * A callback that is handed a set of event names.
 */
package connector;

import java.util.HashSet;

public interface EventNamesListener {
    void onEventNames(HashSet set);
}
