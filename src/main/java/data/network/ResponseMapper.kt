package data.network

import function.Mapper
import io.reactivex.internal.functions.Functions
import data.network.api.Response
import io.reactivex.Observable
import io.reactivex.internal.operators.observable.ObservableError

/**
 * Checks for API validation before continuing the operation.
 */
object ResponseMapper : Mapper {

    override fun invoke(value: Any): Any {
        value as Response
        // A null status counts as failure; the error code becomes the exception message and the
        // message is wrapped as its cause.
        return if (value.status == true) {
            Observable.just(value)
        } else {
            ObservableError<Any>(
                Functions.justCallable(
                    RuntimeException(
                        value.errorCode,
                        Throwable(value.message)
                    )
                )
            )
        }
    }
}
