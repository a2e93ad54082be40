package presentation.core

import io.reactivex.subjects.BehaviorSubject

open class EventProcessor {

    val state = BehaviorSubject.createDefault<EventData>(EventData.EMPTY)


    /**
     * Resetting to EMPTY after delivery keeps new subscribers from replaying an event.
     */
    val events = state.filter { e -> e != EventData.EMPTY }
            .doAfterNext {
                state.onNext(EventData.EMPTY)
            }

}
