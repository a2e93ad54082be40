package subscribers;

import java.util.Set;

/** An origin's subscriber: told which event names it should receive. */
public interface EventSubscriber {
    void registerEventNames(Set<String> names);
}
