/*
 * Iterates an IndexedIntSource by index from 0, returning each int through get; the source's size
 * is read again on every hasNext call.
 */
package app.collections;

import util.PrimitiveIntIterator;

public final class IntIndexIterator extends PrimitiveIntIterator {
    public final IndexedIntSource source;
    public int index;

    public IntIndexIterator(IndexedIntSource source) {
        this.source = source;
    }

    @Override
    public final boolean hasNext() {
        return index < source.size();
    }

    @Override
    public final int nextInt() {
        return source.get(index++);
    }
}
