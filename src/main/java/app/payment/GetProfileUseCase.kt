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

class GetProfileUseCase(
    val repository: Cache,
    threadExecutor: EmptyPlaceholder,
    postExecutionThread: EmptyState,
    errorProcessor: a<Throwable>
) : PaymentProcessor<UnitValue>(threadExecutor, postExecutionThread, errorProcessor) {

    /**
     * Params are ignored. Every call reads the current token and issues a fresh getProfile
     * request. The cast requires a CacheManager repository.
     */
    override fun createObservable(params: UnitValue?): Single<*> {
        val cacheManager = repository as CacheManager
        val source = cacheManager.api.getProfile(cacheManager.tokenProvider.getToken())
        val mapper = ResponseMapper(13)
        val function = MapFunction(mapper, 0)
        return u_2(source, function, 2)
    }
}
