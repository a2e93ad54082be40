/*
 * Builds the device-list observable for the signed-in user. The user id comes from the cache
 * manager's store and the response is mapped through a ResponseMapper.
 */
package app.usecase

import app.cache.Cache
import app.data.CacheManager
import app.data.MapFunction
import app.data.ResponseMapper
import io.reactivex.Observable
import io.reactivex.internal.operators.observable.ObservableMap
import io.reactivex.processors.PublishProcessor
import presentation.core.EmptyPlaceholder
import presentation.core.EmptyState
import usecase.PaymentProcessor

/**
 * The devices the signed-in user can buy.
 */
class UserDevicesUseCase(
    val repository: Cache,
    threadExecutor: EmptyPlaceholder,
    postExecutionThread: EmptyState,
    errorProcessor: PublishProcessor<Throwable>?
) : PaymentProcessor<Any>(threadExecutor, postExecutionThread, errorProcessor) {
    override fun createObservable(params: Any?): Observable<*> {
        // The injected Cache must be a CacheManager, which holds both the repository and the
        // store; any other type makes this cast throw.
        val manager = repository as CacheManager
        // params is ignored. The user id is read when the observable is created, not when it is
        // subscribed, so it must be current at that point.
        return ObservableMap(manager.repository.getDevices(manager.store.getUserId()), MapFunction(ResponseMapper(9), 9))
    }
}
