/*
 * Asks the repository whether a phone number can be ported in, without starting the port-in.
 * createObservable builds a PortInRequest from PortInParams, calls checkPortIn for the stored user
 * id and maps each response through a MapFunction.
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

//use case to check if a phone number is portable
class PortInCheckUseCase(
    val repository: Cache,
    threadExecutor: EmptyPlaceholder,
    postExecutionThread: EmptyState,
    errorProcessor: PublishProcessor<Throwable>?
) : PaymentProcessor<Any>(threadExecutor, postExecutionThread, errorProcessor) {
    override fun createObservable(params: Any?): Observable<*> {
        // Any argument that is not a PortInParams, null included, makes this cast throw. In the
        // request, a null account number or PIN becomes "" and a null carrierId becomes -1.
        params as PortInParams
        val manager = repository as CacheManager
        return ObservableMap(
            manager.repository.checkPortIn(manager.store.getUserId(),
                PortInRequest(params.phoneNumber,params.accountNumber.orEmpty(),params.pin.orEmpty(),params.carrierId ?: -1)),
            MapFunction(ResponseMapper(24), 11))
    }
}
