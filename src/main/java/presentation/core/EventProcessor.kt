package presentation.core

import io.reactivex.subjects.BehaviorSubject

open class EventProcessor {

    val state = BehaviorSubject.createDefault<Event2>(Event2.DEFAULT)


    /**
     * Resetting to DEFAULT after delivery keeps new subscribers from replaying an event.
     */
    val events = state.filter { e -> e != Event2.DEFAULT }
            .doAfterNext {
                state.onNext(Event2.DEFAULT)
            }

}
