package presentation.core

import function.Mapper

class EventSink(private val processor: EventProcessor) :
    Mapper {

    override fun invoke(value: Any) {
        value as EventPayload
        // The received payload is not forwarded; the subject always receives EMPTY.
        processor.subject.onNext(EventPayload.EMPTY)
    }

}
