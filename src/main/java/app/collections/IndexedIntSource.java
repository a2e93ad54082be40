package app.collections;

/**
 * A read-only sequence of ints by position, which IntIndexIterator and ElementIterator walk.
 */
public interface IndexedIntSource {
    int size();

    int get(int index);
}
