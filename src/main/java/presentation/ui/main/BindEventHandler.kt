package presentation.ui.main

import presentation.core.Event
import presentation.core.EventHolder

/**
 * Reacts only to UPDATE_PROFILE by reloading the profile; other events are ignored.
 */
internal class BindEventHandler(private val model: MainViewModel) : (EventHolder) -> Unit {
    override fun invoke(v: EventHolder) {
        when (v.event) {
            Event.UPDATE_PROFILE -> model.loadProfile()
            else -> Unit
        }
    }
}
