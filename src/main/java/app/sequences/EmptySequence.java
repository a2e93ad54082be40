/*
 * Sequence with no items, shared as one instance: iterating yields nothing, and dropping any count
 * returns the same instance.
 */
package app.sequences;

import java.util.Iterator;

import util.EmptyIterator;

public final class EmptySequence implements ItemSequence, DroppableSequence {
    public static final EmptySequence INSTANCE = new EmptySequence();

    @Override // app.sequences.DroppableSequence
    public final ItemSequence dropFirst(int count) {
        return INSTANCE;
    }

    @Override // app.sequences.ItemSequence
    public final Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }
}
