/*
 * Starts a port-in of an existing number without a PIN. createObservable turns PortInParams into a
 * PortInRequest and passes it to createPortIn for the stored user id, mapping each response
 * through a MapFunction.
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

//Use case to port-in an existing phone number
class PortInUseCase(
    val repository: Cache,
    threadExecutor: EmptyPlaceholder,
    postExecutionThread: EmptyState,
    errorProcessor: PublishProcessor<Throwable>?
) : PaymentProcessor<Any>(threadExecutor, postExecutionThread, errorProcessor) {
    override fun createObservable(params: Any?): Observable<*> {
        params as PortInParams
        val manager = repository as CacheManager
        // The PIN is always sent as null, even when params.pin is set. A missing account number is
        // sent as "" and a missing carrierId as -1.
        return ObservableMap(
            manager.repository.createPortIn(manager.store.getUserId(),
                PortInRequest(params.phoneNumber, params.accountNumber.orEmpty(),null,params.carrierId ?: -1)),
            MapFunction(ResponseMapper(17), 8))
    }
}
