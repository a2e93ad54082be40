package runtime;

import com.google.android.datatransport.Priority;

/** Where events go (backend name) and at which priority. */
public final class EventContext {
    public final String backendName;
    public final Priority priority;

    public EventContext(String backendName, Priority priority) {
        this.backendName = backendName;
        this.priority = priority;
    }

    public EventContext withPriority(Priority other) {
        return new EventContext(backendName, other);
    }
}
