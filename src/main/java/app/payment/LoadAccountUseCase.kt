package app.payment

import io.reactivex.processors.PublishProcessor
import io.reactivex.internal.operators.observable.ObservableMap
import app.data.MapFunction
import app.cache.Cache
import app.coroutines.UnitValue
import app.data.CacheManager
import app.data.ResponseMapper
import usecase.PaymentProcessor
import io.reactivex.Observable
import presentation.core.EmptyPlaceholder
import presentation.core.EmptyState

/** Cancels the signed-in user's number transfer (cancelPortIn). */
class LoadAccountUseCase(
    val repository: Cache,
    threadExecutor: EmptyPlaceholder,
    postExecutionThread: EmptyState,
    errorProcessor: PublishProcessor<Throwable>?
) : PaymentProcessor<Any>(threadExecutor, postExecutionThread, errorProcessor) {
    override fun createObservable(params: Any?): Observable<*> {
        // The nullable cast lets callers pass null as well as a UnitValue; any other argument type
        // throws a ClassCastException.
        params as UnitValue?

        val manager = repository as CacheManager
        // The user id is read once, when this stream is built, and not again on each subscription.
        return ObservableMap(
            manager.repository.cancelPortIn(manager.store.getUserId()),
            MapFunction(ResponseMapper(6), 28))
    }
}
