/*
 * Iterator over a mapped sequence that walks the sequence's source and passes each element through
 * the sequence's transformer as it is read; removal is refused.
 */
package app.sequences;

import java.util.Iterator;

import app.markers.ReadOnlyMarker;

public final class TransformingIterator implements Iterator, ReadOnlyMarker {
    public final Iterator sourceIterator;
    public final MappedSequence sequence;

    public TransformingIterator(MappedSequence sequence) {
        this.sequence = sequence;
        // The source iterator is taken once at construction, so each instance makes a single pass.
        this.sourceIterator = sequence.source.iterator();
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.sourceIterator.hasNext();
    }

    @Override // java.util.Iterator
    public final Object next() {
        // The transformer runs lazily, once per next call; hasNext never calls it.
        return this.sequence.transformer.invoke(this.sourceIterator.next());
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
