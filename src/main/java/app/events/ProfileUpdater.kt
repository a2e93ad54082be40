package app.events

import presentation.core.Event
import presentation.core.EventData
import presentation.core.EventProcessor

/** Posts a screen event (login request, profile update...) to the app's event processor. */
object ProfileUpdater {
    @JvmStatic
    fun update(processor: EventProcessor, event: Event) {
        processor.state.onNext(EventData(event, null))
    }
}
