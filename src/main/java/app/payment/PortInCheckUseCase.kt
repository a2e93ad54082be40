package app.payment

import app.cache.Cache
import app.data.CacheManager
import app.data.MapFunction
import app.data.ResponseMapper
import app.payment.base.PaymentProcessor
import app.reactive.Stream
import data.network.api.PortInRequest
import presentation.core.EmptyPlaceholder
import presentation.core.EmptyState

//use case to check if a phone number is portable
class PortInCheckUseCase(
    val repository: Cache,
    threadExecutor: EmptyPlaceholder,
    postExecutionThread: EmptyState,
    errorProcessor: io.reactivex.processors.a
) : PaymentProcessor(threadExecutor, postExecutionThread, errorProcessor) {
    override fun buildObservable(params:Any?): Stream<Any> {
        params as PortInParams
        val manager = repository as CacheManager
        // This builds the same request as PortInWithPinUseCase, with empty strings for a missing
        // account number or pin, but sends it to the check-only endpoint.
        return io.reactivex.internal.operators.observable.u_2(
            manager.api.portInOnlyCheck(manager.tokenProvider.token(),
                PortInRequest(params.phoneNumber,params.accountNumber.orEmpty(),params.pin.orEmpty(),params.carrierId)),
            MapFunction(ResponseMapper(24), 11),
            2
        )
    }
}
