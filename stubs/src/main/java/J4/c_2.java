package J4;

import java.util.Set;

/** Stand-in for an obfuscated class of the in-app messaging SDK (not served by a registry) that app.messaging.MultiDelegate names: only the members it calls. The trigger client: c is told the analytics events that trigger messages. */
public class c_2 {
    public Listener c;

    /** Told the set of analytics event names that trigger messages. */
    public interface Listener {
        void a(Set<String> triggers);
    }
}
