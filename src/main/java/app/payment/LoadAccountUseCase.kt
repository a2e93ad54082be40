package app.payment

import app.api.LambdaAdapter
import app.cache.Cache
import app.coroutines.UnitValue
import app.data.CacheManager
import app.data.ResponseMapper
import app.payment.base.PaymentProcessor
import app.reactive.Stream
import presentation.core.EmptyPlaceholder
import presentation.core.EmptyState

class LoadAccountUseCase(
    val repository: Cache,
    threadExecutor: EmptyPlaceholder,
    postExecutionThread: EmptyState,
    errorProcessor: io.reactivex.processors.a
) : PaymentProcessor(threadExecutor, postExecutionThread, errorProcessor) {
    override fun buildObservable(params: Any?): Stream<Any> {
        // The nullable cast lets callers pass null as well as a UnitValue; any other argument type
        // throws a ClassCastException.
        params as UnitValue?

        val manager = repository as CacheManager
        // The token is read once, when this stream is built, and not again on each subscription.
        return io.reactivex.internal.operators.observable.u_2(
            manager.api.load(manager.tokenProvider.token()),
            LambdaAdapter(ResponseMapper(6), 28),
            2
        )
    }
}
