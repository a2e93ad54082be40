package app.payment

import app.cache.Cache
import app.coroutines.UnitValue
import app.data.CacheManager
import app.data.MapFunction
import app.data.ResponseMapper
import io.reactivex.internal.operators.observable.ObservableMap
import io.reactivex.processors.PublishProcessor
import presentation.core.EmptyPlaceholder
import presentation.core.EmptyState
import io.reactivex.Observable
import usecase.PaymentProcessor

/** Fetches the signed-in user's top-ups (getTopups). */
class GetAddressUseCase(
    val repository: Cache,
    threadExecutor: EmptyPlaceholder,
    postExecutionThread: EmptyState,
    errorProcessor: PublishProcessor<Throwable>?
) : PaymentProcessor<UnitValue>(threadExecutor, postExecutionThread, errorProcessor) {

    override fun createObservable(params: UnitValue?): Observable<*> {
        // Params are ignored. Every call reads the current user id and issues a fresh getTopups
        // request. The cast requires a CacheManager repository.
        val cacheManager = repository as CacheManager
        val source = cacheManager.repository.getTopups(cacheManager.store.getUserId())
        val mapper = ResponseMapper(14)
        val function = MapFunction(mapper, 1)
        return ObservableMap(source, function)
    }
}
