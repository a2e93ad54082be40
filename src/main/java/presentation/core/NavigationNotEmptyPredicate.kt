package presentation.core

import function.Mapper

object NavigationNotEmptyPredicate : Mapper {

    override fun invoke(value: Any): Any {
        value as NavCommand
        // Returns false only for the EMPTY placeholder, such as the one NavigationSink emits.
        return value != NavCommand.EMPTY
    }

}
