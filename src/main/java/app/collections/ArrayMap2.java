/*
 * Map whose storage and lookup come from IndexedMapBase, adding java.util.Map views and bulk key
 * operations. The key, value and entry views are created on first request and cached in fields, so
 * repeated calls return the same object. KeySet and ValueCollection read and change this map
 * directly, and KeySet forwards containsAll, removeAll and retainAll to the key methods here.
 */
package app.collections;

import androidx.datastore.preferences.protobuf.X_2;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ArrayMap2 extends IndexedMapBase implements Map {
    public KeySet keySetView;
    public ValueCollection valuesView;
    public X_2 entrySetView;

    public ArrayMap2() {
        super(0);
    }

    public ArrayMap2(int capacity) {
        super(capacity);
    }

    public ArrayMap2(ArrayMap2 source) {
        super(0);
        putAllFrom(source);
    }

    @Override
    public final Set entrySet() {
        X_2 es = entrySetView;
        if (es == null) {
            es = new X_2(this, 3);
            entrySetView = es;
        }
        return es;
    }

    @Override
    public final Set keySet() {
        KeySet ks = keySetView;
        if (ks == null) {
            ks = new KeySet(this);
            keySetView = ks;
        }
        return ks;
    }

    /**
     * Returns true for an empty collection, since the loop never runs.
     */
    public final boolean containsAllKeys(Collection c) {
        for (Iterator i = c.iterator(); i.hasNext();) {
            if (!super.containsKey(i.next()))
                return false;
        }
        return true;
    }

    /**
     * Reports a change by comparing size before and after: with size 5 and two present keys
     * removed, size becomes 3 and the result is true.
     */
    public final boolean removeAllKeys(Collection c) {
        int size = this.size;
        for (Iterator i = c.iterator(); i.hasNext();) {
            super.remove(i.next());
        }
        return size != this.size;
    }

    public final boolean retainAllKeys(Collection c) {
        int size = this.size;
        // Walks from the end so that a removeAt, which shifts later entries down, never skips an
        // unchecked index.
        for (int i = size - 1; i >= 0; i--) {
            if (!c.contains(keyAt(i)))
                removeAt(i);
        }
        return size != this.size;
    }

    @Override
    public final void putAll(Map other) {
        int size = this.size;
        // Reserves room for the sum of both sizes up front; keys already present are overwritten
        // by put and use less than that.
        ensureCapacity(size + other.size());
        for (Iterator i = other.entrySet().iterator(); i.hasNext();) {
            Entry e = (Entry) i.next();
            put(e.getKey(), e.getValue());
        }
    }

    @Override
    public final Collection values() {
        ValueCollection vc = valuesView;
        if (vc == null) {
            vc = new ValueCollection(this);
            valuesView = vc;
        }
        return vc;
    }
}
