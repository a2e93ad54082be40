package app.payment

import io.reactivex.processors.PublishProcessor
import app.cache.Cache
import app.data.CacheManager
import app.data.MapFunction
import app.data.ResponseMapper
import data.network.api.PushTokenRequest
import io.reactivex.Completable
import io.reactivex.Observable
import usecase.PaymentProcessor
import presentation.core.EmptyPlaceholder
import presentation.core.EmptyState

/** Registers push token **/
class RegisterPushTokenUseCase(
        val repository: Cache,
        threadExecutor: EmptyPlaceholder,
        postExecutionThread: EmptyState,
        errorProcessor: PublishProcessor<Throwable>?)
    : PaymentProcessor<Any>(threadExecutor, postExecutionThread, errorProcessor) {
    /**
     * The answer carries nothing: the stream only completes, or fails.
     */
    override fun createObservable(params: Any?): Observable<*> {
        // Only TokenParam is accepted. Null or any other type makes the cast throw.
        params as TokenParam
        val manager = repository as CacheManager
        // The push token, version and androidId (possibly null) are sent for the current user
        // id, which is read once here.
        return manager.repository.updateDeviceToken(
                        manager.store.getUserId(),
                        PushTokenRequest(
                                params.token,
                                params.version,
                                androidId=params.androidId
                        ))
                .flatMapCompletable { MapFunction(ResponseMapper(20), 6).apply(it) as Completable }
                .toObservable<Any>()
    }
}
