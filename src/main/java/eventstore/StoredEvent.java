package eventstore;

import java.util.LinkedHashMap;
import java.util.Map;
import runtime.EventContext;

/** An event waiting to be sent: its row id, where it goes, and the event with its metadata. */
public final class StoredEvent {
    /** An event's name and metadata. */
    public static final class Event {
        public final String name;
        public final Map<String, String> metadata;

        public Event(String name, Map<String, String> metadata) {
            this.name = name;
            this.metadata = metadata;
        }

        public Builder toBuilder() {
            return new Builder(name, new LinkedHashMap<>(metadata));
        }
    }

    /** Builds an event with added metadata. */
    public static final class Builder {
        private final String name;
        private final Map<String, String> metadata;

        Builder(String name, Map<String, String> metadata) {
            this.name = name;
            this.metadata = metadata;
        }

        public Builder addMetadata(String key, String value) {
            metadata.put(key, value);
            return this;
        }

        public Event build() {
            return new Event(name, metadata);
        }
    }

    public final long id;
    public final EventContext context;
    public final Event event;

    public StoredEvent(long id, EventContext context, Event event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }
}
