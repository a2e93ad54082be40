package presentation.core

import function.Mapper

object EventNotEmptyPredicate : Mapper {

    override fun invoke(value: Any): Any {
        value as EventData
        // Returns false only for the EMPTY placeholder that EventProcessor puts back after each event.
        return value != EventData.EMPTY
    }

}
