package presentation.core

import function.Mapper

class NavigationSink(private val navigator: NavigationProcessor) :
    Mapper {

    override fun invoke(value: Any): Any {
        value as NavCommand
        // The received payload is not forwarded; the subject always receives EMPTY.
        navigator.state.onNext(NavCommand.EMPTY)
        return Unit
    }

}
