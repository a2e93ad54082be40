/*
 * Keeps at most a fixed number of non-null elements in a caller-supplied array used as a ring, so
 * that once the array is full each add overwrites the oldest slot. add and getNext both advance
 * the shared write index and size, wrapping to slot 0 after the last slot. The iterator starts at
 * the oldest element when the ring has wrapped, so it yields elements from oldest to newest.
 * Removal and typed toArray throw.
 */
package com.bratenor.base;

import java.util.Collection;
import java.util.Iterator;

/**
 * Create a limited-limit, and round robbin usage of array lists
 */
@SuppressWarnings("unchecked")
public class LimitedList<E> implements Collection<E> {
    /**
     * The caller's array itself is stored and written into; its length is the fixed capacity.
     */
    private E[] m_list         = null;
    /**
     * Slot the next add or getNext uses; it can equal the length, which means the next call wraps
     * to slot 0.
     */
    private int m_nextIndex    = 0;
    /**
     * Count of filled slots, capped at the array length; it stays at the length from then on.
     */
    private int m_realSize     = 0;

    public static Object[] getList(LimitedList lmtLst) {
        return lmtLst.m_list;
    }

    public static int getNextIndex(LimitedList lmtLst) {
        return lmtLst.m_nextIndex;
    }

    public static int getRealSize(LimitedList lmtLst) {
        return lmtLst.m_realSize;
    }

    /**
     * Every slot must be non-null, even though the list starts empty, so that contains and getNext
     * never touch a null.
     */
    public LimitedList(E[] limitedList) {
        for (E element : limitedList) {
            if (element == null) {
                throw new IllegalArgumentException("LimtedList constructor can't recieve a list which holds a null object!");
            }
        }
        m_list = limitedList;
        m_nextIndex = 0;
    }

    public class ListIterator implements Iterator<E> {
        private int m_currIdx;
        private int m_count   = 0;

        public ListIterator() {
            // Example with length 3 after adding a, b, c, d: d went to slot 0 and the next index
            // is 1, so iteration starts at 1 and yields b, c, d. If the ring is not full, or the
            // next index equals the length, slot 0 is already the oldest.
            if ((LimitedList.getRealSize(LimitedList.this) >= LimitedList.getList(LimitedList.this).length) &&
                    (LimitedList.getNextIndex(LimitedList.this) < LimitedList.getRealSize(LimitedList.this))) {
                m_currIdx = LimitedList.getNextIndex(LimitedList.this);
            }
            else {
                m_currIdx = 0;
            }
        }

        @Override
        public boolean hasNext() {
            // Stops after as many elements as there are filled slots, not at the array end, since
            // the index wraps.
            return (m_count < getRealSize(LimitedList.this));
        }

        @Override
        public E next() {
            final Object retVal = getList(LimitedList.this)[m_currIdx];
            m_currIdx = (m_currIdx < getList(LimitedList.this).length-1) ? m_currIdx + 1 : 0;
            m_count++;
            return (E)retVal;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("ListIterator.remove is not implemented in LimitedList!");
        }
    }

    @Override
    public boolean add(E e) {
        if (e == null) {
            throw new IllegalArgumentException("LimtedList does not allow adding null objects!");
        }
        if (m_realSize < m_list.length) {
            m_realSize++;
        }
        if (m_nextIndex < m_list.length) {
            m_list[m_nextIndex] = e;
            m_nextIndex++;
        }
        else {
            m_list[0] = e;
            m_nextIndex = 1;
        }
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        if (c == null) {
            return false;
        }
        int numOfIns = 0;
        for (E item : c) {
            if (item != null) {
                add(item);
                numOfIns++;
            }
        }
        // Null items are skipped. The result is false when more items were inserted than the
        // capacity, e.g. five items into three slots, even though all five were written and older
        // ones overwritten.
        return (numOfIns <= m_list.length);
    }

    @Override
    public void clear() {
        // Only the counters reset; the old elements stay in the array and getNext returns them
        // again.
        m_nextIndex = 0;
        m_realSize = 0;
    }

    @Override
    public boolean contains(Object o) {
        // Once full, every slot holds a live element; until then only the first m_realSize slots
        // are filled, because filling runs from slot 0 before any wrap.
        if (m_realSize == m_list.length) {
            for (E element : m_list) {
                if (element.equals(o)) {
                    return true;
                }
            }
            return false;
        }
        else {
            for (int ii=0; ii<m_realSize; ii++) {
                if (m_list[ii].equals(o)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        // TODO not implemented
        return false;
    }
    
    public boolean containsOne(Object[] objs) {
        for (Object obj : objs) {
        	if (contains(obj)) {
        		return true;
        	}
        }
        
        return false;
    }

    /**
     * Returns the element at the write index and advances it like add without storing anything,
     * cycling round-robin over the array; the size grows up to the capacity.
     */
    public E getNext() {
        if (m_realSize < m_list.length) {
            m_realSize++;
        }
        if (m_nextIndex < m_list.length) {
            return m_list[m_nextIndex++];
        }
        else {
            m_nextIndex = 1;
            return m_list[0];
        }
    }

    @Override
    public boolean isEmpty() {
        return (m_realSize == 0);
    }

    @Override
    public Iterator<E> iterator() {
        return new ListIterator();
    }

    @Override
    public boolean remove(Object o) {
        throw new UnsupportedOperationException("LimitedList.remove is not implemented!");
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        throw new UnsupportedOperationException("LimitedList.removeAll is not implemented!");
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        throw new UnsupportedOperationException("LimitedList.retainAll is not implemented!");
    }

    @Override
    public int size() {
        return m_realSize;
    }

    @Override
    public Object[] toArray() {
        // Copies slots in array order, so after a wrap the order differs from the iterator's
        // oldest-first order.
        Object[] arr = new Object[m_realSize];
        for (int i=0; i<m_realSize; i++) {
            arr[i] = m_list[i];
        }
        return arr;
    }

    @Override
    public <T> T[] toArray(T[] a) {
        throw new UnsupportedOperationException("LimitedList.toArray is not implemented!");
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        // Uses the iterator's order and appends ", " after every element, the last one included.
        for (E obj : this) {
            builder.append(obj);
            builder.append(", ");
        }
        return builder.toString();
    }
}
