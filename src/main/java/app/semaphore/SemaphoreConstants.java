/*
 * Sets once, at class load, two integer tunables read from the named kotlinx.coroutines properties
 * via readIntProperty, plus four named marker objects.
 */
package app.semaphore;

import app.scheduling.SuggestionFinisher;

import markers.BoundedString;

public abstract class SemaphoreConstants
{
    public static final int maxSpinCycles;
    public static final BoundedString permitState;
    public static final BoundedString takenState;
    public static final BoundedString brokenState;
    public static final BoundedString cancelledState;
    public static final int segmentSize;

    static
    {
        maxSpinCycles = SuggestionFinisher.readIntProperty(100, 12, "kotlinx.coroutines.semaphore.maxSpinCycles");
        // Singleton markers written into SemaphoreSegment cells; for example, onCancellation
        // stores cancelledState in the cancelled slot.
        permitState = new BoundedString("PERMIT", 10, false);
        takenState = new BoundedString("TAKEN", 10, false);
        brokenState = new BoundedString("BROKEN", 10, false);
        cancelledState = new BoundedString("CANCELLED", 10, false);
        // This value sizes each SemaphoreSegment's cells array and is also the slot count it
        // reports.
        segmentSize = SuggestionFinisher.readIntProperty(16, 12, "kotlinx.coroutines.semaphore.segmentSize");
    }
}
