package presentation.core

import function.Mapper

object EventNotEmptyPredicate : Mapper {

    override fun invoke(value: Any): Any {
        value as EventData
        // Returns false only for the EMPTY placeholder, such as the one EventSink emits.
        return value != EventData.EMPTY
    }

}
