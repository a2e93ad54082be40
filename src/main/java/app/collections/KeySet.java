/*
 * Set view of an ArrayMap2's keys: queries, removals and clear go straight to the map, add and
 * addAll throw UnsupportedOperationException, and iteration uses ArrayMapIterator kind 0.
 */
package app.collections;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class KeySet implements Set {
    public final ArrayMap2 map;

    public KeySet(ArrayMap2 m) {
        map = m;
    }

    @Override
    public final Object[] toArray() {
        ArrayMap2 m = map;
        int size = m.size;
        Object[] arr = new Object[size];
        for (int i = 0; i < arr.length; i++)
            arr[i] = m.keyAt(i);
        return arr;
    }

    /**
     * Fills a when it is large enough, otherwise a new array of a's component type; with 2 keys
     * and a of length 5, a[0] and a[1] get keys and a[2] becomes null.
     */
    @Override
    public final Object[] toArray(Object[] a) {
        ArrayMap2 m = map;
        int toCopy = m.size;
        if (a.length < toCopy)
            a = (Object[]) Array.newInstance(a.getClass().getComponentType(), toCopy);
        for (int i = 0; i < toCopy; i++)
            a[i] = m.keyAt(i);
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
        return map.containsKey(o);
    }

    @Override
    public final boolean containsAll(Collection c) {
        return map.containsAllKeys(c);
    }

    @Override
    public final boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        // Removes through this iterator go to the map via removeAt.
        return new ArrayMapIterator(map, 0);
    }

    @Override
    public final boolean remove(Object o) {
        ArrayMap2 map = this.map;
        // indexOfKey gives a negative result when the key is absent.
        int p = map.indexOfKey(o);
        if (p >= 0) {
            map.removeAt(p);
            return true;
        }
        return false;
    }

    @Override
    public final boolean removeAll(Collection c) {
        return map.removeAllKeys(c);
    }

    @Override
    public final boolean retainAll(Collection c) {
        return map.retainAllKeys(c);
    }

    @Override
    public final int size() {
        return map.size;
    }

    @Override
    public final boolean equals(Object o) {
        // Equal to any Set of the same size whose elements are all keys here; a
        // NullPointerException or ClassCastException from the key lookup counts as not equal.
        if (o == this)
            return true;
        if (o instanceof Set) {
            Set s = (Set) o;
            try {
                if (map.size == s.size())
                    if (map.containsAllKeys(s))
                        return true;
            } catch (NullPointerException ex) {
                return false;
            } catch (ClassCastException ex) {
                return false;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Sums key hash codes, with null as 0, so the result does not depend on key order.
        ArrayMap2 map = this.map;
        int sum = 0;
        for (int i = map.size - 1; i >= 0; i--) {
            Object o = map.keyAt(i);
            sum += o == null ? 0 : o.hashCode();
        }
        return sum;
    }
}
