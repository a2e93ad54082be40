package presentation.core

import function.Mapper

object NavigationNotEmptyPredicate : Mapper {

    override fun invoke(value: Any): Any {
        value as NavCommand
        // Returns false only for the EMPTY placeholder that NavigationProcessor puts back after each command.
        return value != NavCommand.EMPTY
    }

}
