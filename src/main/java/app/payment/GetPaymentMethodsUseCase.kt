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

class GetPaymentMethodsUseCase(
    val repository: Cache,
    threadExecutor: EmptyPlaceholder,
    postExecutionThread: EmptyState,
    errorProcessor: a<Throwable>
) : PaymentProcessor<UnitValue>(threadExecutor, postExecutionThread, errorProcessor) {

    /**
     * Params are ignored. Every call reads the current token and builds a new getPaymentMethods
     * request. The cast throws if the repository is not a CacheManager.
     */
    override fun createObservable(params: UnitValue?): Single<*> {
        val cacheManager = repository as CacheManager
        val source = cacheManager.api.getPaymentMethods(cacheManager.tokenProvider.getToken())
        val mapper = ResponseMapper(15)
        val function = MapFunction(mapper, 2)
        return u_2(source, function, 2)
    }
}
