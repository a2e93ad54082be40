package app.payment

import app.api.LambdaAdapter
import cache.Cache
import app.coroutines.UnitValue
import app.data.CacheManager
import app.data.ResponseMapper
import io.reactivex.internal.operators.observable.u_2
import io.reactivex.processors.a
import presentation.core.EmptyPlaceholder
import presentation.core.EmptyState
import reactive.Single
import usecase.PaymentProcessor

class GetAutoPayUseCase (
    val repository: Cache,
    threadExecutor: EmptyPlaceholder,
    postExecutionThread: EmptyState,
    errorProcessor: a<Throwable>
) : PaymentProcessor<UnitValue>(threadExecutor, postExecutionThread, errorProcessor) {

    /**
     * Params are ignored. Every call reads the current token and issues a fresh getAutoPay
     * request. The cast requires a CacheManager repository.
     */
    override fun createObservable(params: UnitValue?): Single<*> {
        val cacheManager = repository as CacheManager
        val source = cacheManager.api.getAutoPay(cacheManager.tokenProvider.getToken())
        val mapper = ResponseMapper(10)
        val adapter = LambdaAdapter(mapper, 26)
        return u_2(source, adapter, 2)
    }
}
