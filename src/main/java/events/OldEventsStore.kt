package events

import welbefen.database.entity.incomingEvents.OldEvents

/**
 * The SDK's recent connection-state events (cell data, Wi-Fi), as the engine records them, for the
 * server-data provider to hand out. The database has no table for them (its WeFiEvent table was
 * dropped), so they are kept for the life of the process: the newest MAX_EVENTS, oldest first.
 */
internal object OldEventsStore {
    const val MAX_EVENTS = 500

    val oldEvents = Events()

    class Events {
        private val events = ArrayDeque<OldEvents>()

        @Synchronized
        fun insert(event: OldEvents) {
            events.addLast(event)
            while (events.size > MAX_EVENTS) {
                events.removeFirst()
            }
        }

        @Synchronized
        fun getAll(): List<OldEvents> = events.toList()
    }
}
