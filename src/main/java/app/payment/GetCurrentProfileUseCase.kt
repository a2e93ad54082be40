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

/** Fetches the reward store's top-ups (getTapjoyTopups). */
class GetCurrentProfileUseCase(
    val repository: Cache,
    threadExecutor: EmptyPlaceholder,
    postExecutionThread: EmptyState,
    errorProcessor: PublishProcessor<Throwable>?
) : PaymentProcessor<UnitValue>(threadExecutor, postExecutionThread, errorProcessor) {

    /**
     * Params are ignored. Each call builds a new request with the user id read at that moment. The
     * cast fails with ClassCastException if the repository is not a CacheManager.
     */
    override fun createObservable(params: UnitValue?): Observable<*> {
        val cacheManager = repository as CacheManager
        val source = cacheManager.repository.getTapjoyTopups(cacheManager.store.getUserId())
        val mapper = ResponseMapper(18)
        val function = MapFunction(mapper, 4)
        return ObservableMap(source, function)
    }
}
