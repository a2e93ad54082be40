/*
 * Index-based iterator over an ArrayMap2 or an ArrayStore, where kind picks keyAt, valueAt or the
 * store's array. position is the next index to read, and remove deletes the element just returned
 * and steps position back.
 */
package app.collections;

import markers.ReadOnlyMarker;

import java.util.Iterator;
import java.util.NoSuchElementException;

// Iterates map keys (kind 0), map values (kind 1) or set elements (kind 2).
public final class ArrayMapIterator implements Iterator, ReadOnlyMarker {
    public int kind;
    public Object source;
    public int size;
    public int position;
    public boolean canRemove;

    /**
     * size is a snapshot; hasNext compares against it, and only remove through this iterator
     * lowers it.
     */
    public ArrayMapIterator(int _size) {
        size = _size;
    }

    public ArrayMapIterator(ArrayStore s) {
        this(s.size);
        kind = 2;
        source = s;
    }

    public ArrayMapIterator(ArrayMap2 m, int kind) {
        this(m.size);
        this.kind = kind;
        source = m;
    }

    @Override
    public final boolean hasNext() {
        return position < size;
    }

    @Override
    public final Object next() {
        if (!hasNext())
            throw new NoSuchElementException();
        int p = position;
        Object res;
        switch (this.kind) {
            case 0:
                res = ((ArrayMap2) this.source).keyAt(p);
                break;
            case 1:
                res = ((ArrayMap2) this.source).valueAt(p);
                break;
            default:
                res = ((ArrayStore) this.source).array[p];
                break;
        }
        position++;
        this.canRemove = true;
        return res;
    }

    @Override
    public final void remove() {
        if (!canRemove)
            throw new IllegalStateException("Call next() before removing an element.");
        // Stepping back makes the element shifted into the freed slot come next: with size 3, next
        // returns index 0, remove deletes it, position becomes 0 and size 2, and next returns the
        // former index 1.
        int p = position - 1;
        position = p;
        switch (kind) {
            case 0:
                ((ArrayMap2) this.source).removeAt(p);
                break;
            case 1:
                ((ArrayMap2) this.source).removeAt(p);
                break;
            default:
                ((ArrayStore) this.source).removeAt(p);
                break;
        }
        size--;
        // Allows one remove per next call.
        canRemove = false;
    }
}
