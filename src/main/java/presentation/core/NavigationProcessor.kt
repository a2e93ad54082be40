package presentation.core

import io.reactivex.subjects.BehaviorSubject

class NavigationProcessor {

    val state = BehaviorSubject.createDefault<Navigation>(Navigation.DEFAULT)


    /**
     * Resetting to DEFAULT after delivery keeps new subscribers from replaying an event.
     */
    val events = state.filter { e -> e != Navigation.DEFAULT }
        .doAfterNext {
            state.onNext(Navigation.DEFAULT)
        }

}
