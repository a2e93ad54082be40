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

/** Fetches the signed-in user's plans (getPlans). */
class GetPaymentMethodsUseCase(
    val repository: Cache,
    threadExecutor: EmptyPlaceholder,
    postExecutionThread: EmptyState,
    errorProcessor: PublishProcessor<Throwable>?
) : PaymentProcessor<UnitValue>(threadExecutor, postExecutionThread, errorProcessor) {

    /**
     * Params are ignored. Every call reads the current user id and builds a new getPlans
     * request. The cast throws if the repository is not a CacheManager.
     */
    override fun createObservable(params: UnitValue?): Observable<*> {
        val cacheManager = repository as CacheManager
        val source = cacheManager.repository.getPlans(cacheManager.store.getUserId())
        val mapper = ResponseMapper(15)
        val function = MapFunction(mapper, 2)
        return ObservableMap(source, function)
    }
}
