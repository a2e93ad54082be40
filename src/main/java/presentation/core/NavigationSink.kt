package presentation.core

import function.Mapper

class NavigationSink(private val navigator: NavigationProcessor) :
    Mapper {

    override fun invoke(value: Any) {
        value as NavigationPayload
        // The received payload is not forwarded; the subject always receives EMPTY.
        navigator.subject.onNext(NavigationPayload.EMPTY)
    }

}
