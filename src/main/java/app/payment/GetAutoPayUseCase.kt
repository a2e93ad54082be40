package app.payment

import app.data.MapFunction
import app.cache.Cache
import app.coroutines.UnitValue
import app.data.CacheManager
import app.data.ResponseMapper
import io.reactivex.internal.operators.observable.ObservableMap
import io.reactivex.processors.PublishProcessor
import presentation.core.EmptyPlaceholder
import presentation.core.EmptyState
import io.reactivex.Observable
import usecase.PaymentProcessor

/** Fetches the signed-in user's balance (getBalance). */
class GetAutoPayUseCase (
    val repository: Cache,
    threadExecutor: EmptyPlaceholder,
    postExecutionThread: EmptyState,
    errorProcessor: PublishProcessor<Throwable>?
) : PaymentProcessor<UnitValue>(threadExecutor, postExecutionThread, errorProcessor) {

    /**
     * Params are ignored. Every call reads the current user id and issues a fresh getBalance
     * request. The cast requires a CacheManager repository.
     */
    override fun createObservable(params: UnitValue?): Observable<*> {
        val cacheManager = repository as CacheManager
        val source = cacheManager.repository.getBalance(cacheManager.store.getUserId())
        val mapper = ResponseMapper(10)
        val adapter = MapFunction(mapper, 26)
        return ObservableMap(source, adapter)
    }
}
