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

/** Fetches the signed-in user's purchase history (getPurchaseHistory). */
class GetProfileUseCase(
    val repository: Cache,
    threadExecutor: EmptyPlaceholder,
    postExecutionThread: EmptyState,
    errorProcessor: PublishProcessor<Throwable>?
) : PaymentProcessor<UnitValue>(threadExecutor, postExecutionThread, errorProcessor) {

    /**
     * Params are ignored. Every call reads the current user id and issues a fresh getPurchaseHistory
     * request. The cast requires a CacheManager repository.
     */
    override fun createObservable(params: UnitValue?): Observable<*> {
        val cacheManager = repository as CacheManager
        val source = cacheManager.repository.getPurchaseHistory(cacheManager.store.getUserId())
        val mapper = ResponseMapper(13)
        val function = MapFunction(mapper, 0)
        return ObservableMap(source, function)
    }
}
