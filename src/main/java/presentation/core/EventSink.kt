package presentation.core

import function.Mapper

class EventSink(private val processor: EventProcessor) :
    Mapper {

    override fun invoke(value: Any): Any {
        value as EventData
        // The received payload is forwarded to the subject.
        processor.state.onNext(value)
        return Unit
    }

}
