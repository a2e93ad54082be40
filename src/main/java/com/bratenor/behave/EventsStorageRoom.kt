package com.bratenor.behave

import events.OldEventsStore
import welbefen.database.entity.incomingEvents.OldEvents

/**
 * Stores the connection-state events that the engine reports (the "old events" of the server
 * data).
 */
internal object EventsStorageRoom {
    fun storeOldEvent(event: OldEvents) {
        OldEventsStore.oldEvents.insert(event)
    }
}
