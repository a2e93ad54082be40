package presentation.core

import function.Mapper

class NavigationSink(private val navigator: NavigationProcessor) :
    Mapper {

    override fun invoke(value: Any): Any {
        value as NavCommand
        // The received payload is forwarded to the subject.
        navigator.state.onNext(value)
        return Unit
    }

}
