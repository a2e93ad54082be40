package app.feature

import app.data.MapFunction
import app.cache.Cache
import app.data.CacheManager
import app.data.ResponseMapper
import io.reactivex.Observable
import io.reactivex.internal.operators.observable.ObservableMap
import io.reactivex.processors.PublishProcessor
import presentation.core.EmptyPlaceholder
import presentation.core.EmptyState
import usecase.PaymentProcessor

/** Fetches the signed-in user's gift code (getGiftCodes). */
class SettingsUseCase : PaymentProcessor<Any> {
    val repository: Cache

    constructor(repository: Cache,
                threadExecutor: EmptyPlaceholder,
                postExecutionThread: EmptyState,
                errorProcessor: PublishProcessor<Throwable>?) : super(threadExecutor, postExecutionThread, errorProcessor) {
        this.repository = repository
    }

    override fun createObservable(params: Any?): Observable<*> {
        params as Unit?
        val cacheManager = repository as CacheManager
        // The user id is read on every build, so each chain uses the value current at that
        // moment.
        val upstream = cacheManager.repository.getGiftCodes(cacheManager.store.getUserId())
        return ObservableMap(upstream, MapFunction(ResponseMapper(12), 29))
    }
}
