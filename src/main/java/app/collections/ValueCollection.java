/*
 * Collection view of an ArrayMap2's values, by position: lookups go through indexOfValue and
 * valueAt, removals through removeAt, and add or addAll throw. Values may repeat, so remove drops
 * only the entry at the index indexOfValue returns.
 */
package app.collections;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

public final class ValueCollection implements Collection {
    public final ArrayMap2 map;

    public ValueCollection(ArrayMap2 m) {
        map = m;
    }

    @Override
    public final Object[] toArray() {
        ArrayMap2 m = map;
        int size = m.size;
        Object[] arr = new Object[size];
        for (int i = 0; i < arr.length; i++)
            arr[i] = m.valueAt(i);
        return arr;
    }

    @Override
    public final Object[] toArray(Object[] a) {
        ArrayMap2 m = map;
        int toCopy = m.size;
        if (a.length < toCopy)
            a = (Object[]) Array.newInstance(a.getClass().getComponentType(), toCopy);
        for (int i = 0; i < toCopy; i++)
            a[i] = m.valueAt(i);
        if (a.length > toCopy)
            a[toCopy] = null;
        return a;
    }

    @Override
    public final boolean add(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
            map.clear();
        }

    @Override
    public final boolean contains(Object o) {
            return map.indexOfValue(o) >= 0;
        }

    /**
     * Returns true for an empty collection; each element costs a search through the values.
     */
    @Override
    public final boolean containsAll(Collection c) {
            for (Iterator i = c.iterator(); i.hasNext();) {
                if (!contains(i.next()))
                    return false;
            }
            return true;
        }

    @Override
    public final boolean isEmpty() {
            return map.isEmpty();
        }

    @Override
    public final Iterator iterator() {
        return new ArrayMapIterator(map, 1);
    }

    @Override
    public final boolean remove(Object o) {
        ArrayMap2 m = map;
        int p = m.indexOfValue(o);
        if (p >= 0) {
            m.removeAt(p);
            return true;
        }
        return false;
    }

    @Override
    public final boolean removeAll(Collection c) {
        ArrayMap2 m = map;
        int size = m.size;
        boolean rem = false;
        // After removeAt(i), later entries shift down, so i-- rechecks the same slot and size--
        // tracks the map: values [a,b,a] with c={a} removes index 0, keeps b, then removes the
        // last a, leaving [b].
        for (int i = 0; i < size; i++) {
            if (c.contains(m.valueAt(i))) {
                m.removeAt(i);
                i--;
                size--;
                rem = true;
            }
        }
        return rem;
    }

    @Override
    public final boolean retainAll(Collection c) {
        ArrayMap2 m = map;
        int size = m.size;
        boolean rem = false;
        for (int i = 0; i < size; i++) {
            // Same shifting walk as removeAll, but it removes values not in c; an empty c clears
            // every entry.
            if (!c.contains(m.valueAt(i))) {
                m.removeAt(i);
                i--;
                size--;
                rem = true;
            }
        }
        return rem;
    }

    @Override
    public final int size() {
        return map.size;
    }
}
