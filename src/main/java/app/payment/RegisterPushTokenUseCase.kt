package app.payment

import app.cache.Cache
import app.data.CacheManager
import app.data.MapFunction
import app.data.ResponseMapper
import data.network.api.PushTokenRequest
import domain.interactor.base.ObservableUseCase
import presentation.core.EmptyPlaceholder
import presentation.core.EmptyState

/** Registers push token **/
class RegisterPushTokenUseCase(
        val repository: Cache,
        threadExecutor: EmptyPlaceholder,
        postExecutionThread: EmptyState,
        errorProcessor: io.reactivex.processors.a)
    : ObservableUseCase(threadExecutor, postExecutionThread, errorProcessor) {
    /**
     * This extends ObservableUseCase rather than PaymentProcessor, so it returns k_2 built from
     * two arguments instead of u_2 with a third.
     */
    override fun buildObservable(params: Any?): io.reactivex.internal.operators.observable.k_2<Any, Any> {
        // Only TokenParam is accepted. Null or any other type makes the cast throw.
        params as TokenParam
        val manager = repository as CacheManager
        // The push token, version and androidId (possibly null) are sent along with the current
        // auth token, which is read once here.
        return io.reactivex.internal.operators.observable.k_2(
                manager.api.registerPushToken(
                        manager.tokenProvider.token(),
                        PushTokenRequest(
                                params.token,
                                params.version,
                                androidId=params.androidId
                        )),
                MapFunction(ResponseMapper(20), 6))
    }
}
