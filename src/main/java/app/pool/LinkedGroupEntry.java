package app.pool;

import java.util.List;

/** One key's group in a grouped linked map: its values and its neighbours in the recency list. */
public final class LinkedGroupEntry {
    public final Object key;
    public List<Object> values;
    public LinkedGroupEntry prev;
    public LinkedGroupEntry next;

    public LinkedGroupEntry(Object key) {
        this.key = key;
        this.prev = this;
        this.next = this;
    }
}
