/*
 * Reloads the main view model's profile when an event carrying UPDATE_PROFILE arrives, and ignores
 * every other event.
 */
package presentation.ui.main

import presentation.core.Event
import presentation.core.EventData

internal class BindEventHandler(private val model: MainViewModel) : (EventData) -> Unit {
    override fun invoke(v: EventData) {
        when (v.event) {
            Event.UPDATE_PROFILE -> model.loadProfile()
            else -> Unit
        }
    }
}
