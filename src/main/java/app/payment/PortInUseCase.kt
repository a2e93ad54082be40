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

//Use case to port-in an existing phone number
class PortInUseCase(
    val repository: Cache,
    threadExecutor: EmptyPlaceholder,
    postExecutionThread: EmptyState,
    errorProcessor: io.reactivex.processors.a
) :  PaymentProcessor(threadExecutor, postExecutionThread, errorProcessor) {
    override fun buildObservable(params: Any?): Stream<Any> {
        // Only PortInParams is accepted. Null or any other type makes the cast throw.
        params as PortInParams
        val manager = repository as CacheManager
        // The pin is always sent as null here, even when PortInParams carries one. A missing
        // account number is sent as an empty string, and carrierId passes through unchanged.
        return io.reactivex.internal.operators.observable.u_2(
            manager.api.portIn(manager.tokenProvider.token(),
                PortInRequest(params.phoneNumber, params.accountNumber.orEmpty(),null,params.carrierId)),
            MapFunction(ResponseMapper(17), 8),
            2
        )
    }
}
