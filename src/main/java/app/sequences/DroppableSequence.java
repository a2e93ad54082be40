/*
 * Sequence that can produce another sequence skipping its first count items.
 */
package app.sequences;

public interface DroppableSequence extends ItemSequence {
    ItemSequence dropFirst(int count);
}
