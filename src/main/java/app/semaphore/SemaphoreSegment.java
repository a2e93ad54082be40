/*
 * One fixed-size block of semaphore slots, each an atomic cell; its length comes from
 * SemaphoreConstants.segmentSize, the same value getSlotCount reports.
 */
package app.semaphore;

import java.util.concurrent.atomic.AtomicReferenceArray;

import context.CoroutineContext;

import app.scheduling.SocketAdapter;

public final class SemaphoreSegment extends SocketAdapter
{
    public final AtomicReferenceArray cells = new AtomicReferenceArray<>(SemaphoreConstants.segmentSize);

    public SemaphoreSegment(final long id, final SemaphoreSegment semaphoreSegment, final int counter)
    {
        super(id, semaphoreSegment, counter);
    }

    @Override
    public final int getSlotCount()
    {
        return SemaphoreConstants.segmentSize;
    }

    @Override
    public final void onCancellation(final int index, final CoroutineContext coroutineContext)
    {
        // The cell is overwritten with the cancelled marker first, and only then does
        // onSlotCancelled tell the base class a slot was lost.
        cells.set(index, SemaphoreConstants.cancelledState);
        onSlotCancelled();
    }

    @Override
    public final String toString()
    {
        return "SemaphoreSegment[id=" + id + ", hashCode=" + hashCode() + ']';
    }
}
