package data.network

import function.Mapper
import wrapper.ErrorWrapper
import data.network.api.Response
import io.reactivex.internal.operators.observable.k_2
import reactive.RxObservable

/**
 * Checks for API validation before continuing the operation.
 */
object ResponseMapper : Mapper {

    override fun invoke(value: Any): Any {
        value as Response
        // A null success flag counts as failure; errorMessage becomes the exception message and
        // errorDetail is wrapped as its cause.
        return if (value.success() == true) {
            RxObservable.just(value)
        } else {
            k_2(
                ErrorWrapper(
                    RuntimeException(
                        value.errorMessage(),
                        Throwable(value.errorDetail())
                    ),
                    3
                ),
                0
            )
        }
    }
}
