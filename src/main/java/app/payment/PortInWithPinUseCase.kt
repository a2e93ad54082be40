/*
 * Starts a port-in of an existing number and sends its PIN too. Like PortInUseCase it calls
 * createPortIn for the stored user id, but this request carries params.pin.
 */
package app.payment

import io.reactivex.processors.PublishProcessor
import io.reactivex.internal.operators.observable.ObservableMap
import app.cache.Cache
import app.data.CacheManager
import app.data.MapFunction
import app.data.ResponseMapper
import usecase.PaymentProcessor
import io.reactivex.Observable
import data.network.api.PortInRequest
import presentation.core.EmptyPlaceholder
import presentation.core.EmptyState

//use case to port-in a number with PIN
class PortInWithPinUseCase(
    val repository: Cache,
    threadExecutor: EmptyPlaceholder,
    postExecutionThread: EmptyState,
    errorProcessor: PublishProcessor<Throwable>?
) : PaymentProcessor<Any>(threadExecutor, postExecutionThread, errorProcessor) {
    override fun createObservable(params: Any?): Observable<*> {
        params as PortInParams
        val manager = repository as CacheManager
        // For example, pin = null and carrierId = null give a request with pin "" and carrier -1.
        // An argument that is not a PortInParams makes the cast above throw.
        return ObservableMap(
            manager.repository.createPortIn(
                manager.store.getUserId(),
                PortInRequest(params.phoneNumber, params.accountNumber.orEmpty(),params.pin.orEmpty(),params.carrierId ?: -1)
            ),
            MapFunction(ResponseMapper(22), 9))
    }
}
