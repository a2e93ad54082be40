package presentation.core

import function.Mapper

class EventSink(private val processor: EventProcessor) :
    Mapper {

    override fun invoke(value: Any): Any {
        value as EventData
        // The received payload is not forwarded; the subject always receives EMPTY.
        processor.state.onNext(EventData.EMPTY)
        return Unit
    }

}
