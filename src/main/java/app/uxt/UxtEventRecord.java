/*
 * Immutable record tying an event id to three bounded string values. All fields are final and are
 * set once in the constructor.
 */
package app.uxt;

import data.BoundedString;
import uxt.TUxtEventId;

public final class UxtEventRecord {
    public final BoundedString firstValue;
    public final TUxtEventId eventId;
    public final BoundedString secondValue;
    public final BoundedString thirdValue;

    /**
     * Arguments are stored as given, with no checks, so null values pass straight into the fields.
     */
    public UxtEventRecord(TUxtEventId eventId, BoundedString firstValue, BoundedString secondValue, BoundedString thirdValue) {
        this.eventId = eventId;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }
}
