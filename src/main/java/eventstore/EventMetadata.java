/*
 * An immutable name/value pair compared by value, so equal pairs match in sets and maps.
 */
package eventstore;

import java.util.Objects;

/** One name/value pair attached to a stored event. */
public final class EventMetadata {
    public final String name;
    public final String value;

    public EventMetadata(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        // Objects.equals lets either field be null; two null names count as equal.
        return other instanceof EventMetadata && Objects.equals(((EventMetadata) other).name, name)
                && Objects.equals(((EventMetadata) other).value, value);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, keeping equal pairs in one bucket.
        return Objects.hash(name, value);
    }
}
