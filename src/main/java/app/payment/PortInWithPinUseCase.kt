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

//use case to port-in a number with PIN
class PortInWithPinUseCase(
    val repository: Cache,
    threadExecutor: EmptyPlaceholder,
    postExecutionThread: EmptyState,
    errorProcessor: io.reactivex.processors.a
) :  PaymentProcessor(threadExecutor, postExecutionThread, errorProcessor) {
    override fun buildObservable(params: Any?): Stream<Any> {
        // Only PortInParams is accepted. Null or any other type makes the cast throw.
        params as PortInParams
        val manager = repository as CacheManager
        // Unlike PortInUseCase, a missing pin is sent as an empty string rather than null, like a
        // missing account number. carrierId may still be sent as null.
        return io.reactivex.internal.operators.observable.u_2(
            manager.api.portInWithPin(
                manager.tokenProvider.token(),
                PortInRequest(params.phoneNumber, params.accountNumber.orEmpty(),params.pin.orEmpty(),params.carrierId)
            ),
            MapFunction(ResponseMapper(22), 9),
            2
        )
    }
}
