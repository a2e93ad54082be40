/*
 * Converts any error into a domain exception, lets the use case's error processor see unauthorized
 * ones, then rethrows it.
 */
package domain.interactor.base

import function.Mapper
import util.ErrorUtils
import domain.model.exception.common.UnauthorizedException

internal class ExecuteErrorHandler(private val useCase: ObservableUseCase) : Mapper {


    override fun invoke(value: Any): Any {
        value as Throwable
        val exception = ErrorUtils.toDomainException(value)

        // Skipped entirely when errorProcessor is null.
        useCase.errorProcessor?.apply {
            if (exception is UnauthorizedException) {
                b(exception)
            }
        }

        throw exception
    }

}
