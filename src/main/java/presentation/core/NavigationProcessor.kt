package presentation.core

import io.reactivex.subjects.BehaviorSubject

class NavigationProcessor {

    val state = BehaviorSubject.createDefault<NavCommand>(NavCommand.EMPTY)


    /**
     * Resetting to EMPTY after delivery keeps new subscribers from replaying an event.
     */
    val events = state.filter { e -> e != NavCommand.EMPTY }
        .doAfterNext {
            state.onNext(NavCommand.EMPTY)
        }

}
