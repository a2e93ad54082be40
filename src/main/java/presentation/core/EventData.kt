/*
 * Pairs an Event with an optional text payload; EMPTY is a shared instance with no payload.
 */
package presentation.core

class EventData
internal constructor(
        val event: Event,
        val payload: String?) {

    companion object {
        @JvmField
        val EMPTY = EventData(Event.EMPTY, null)
    }
}
