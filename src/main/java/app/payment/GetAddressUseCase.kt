package app.payment

import cache.Cache
import app.coroutines.UnitValue
import app.data.CacheManager
import app.data.MapFunction
import app.data.ResponseMapper
import io.reactivex.internal.operators.observable.u_2
import io.reactivex.processors.a
import presentation.core.EmptyPlaceholder
import presentation.core.EmptyState
import reactive.Single
import usecase.PaymentProcessor

class GetAddressUseCase(
    val repository: Cache,
    threadExecutor: EmptyPlaceholder,
    postExecutionThread: EmptyState,
    errorProcessor: a<Throwable>
) : PaymentProcessor<UnitValue>(threadExecutor, postExecutionThread, errorProcessor) {

    override fun createObservable(params: UnitValue?): Single<*> {
        // Params are ignored. Every call reads the current token and issues a fresh getAddress
        // request. The cast requires a CacheManager repository.
        val cacheManager = repository as CacheManager
        val source = cacheManager.api.getAddress(cacheManager.tokenProvider.getToken())
        val mapper = ResponseMapper(14)
        val function = MapFunction(mapper, 1)
        return u_2(source, function, 2)
    }
}
