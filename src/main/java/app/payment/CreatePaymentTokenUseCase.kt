/*
 * Registers a payment token for the signed-in user as an Rx stream. The token, which may be null,
 * and the autopay flag from PaymentTokenParam go into a PaymentTokenRequest. That request is sent
 * with the current user id, and each reply passes through a MapFunction.
 */
package app.payment

import app.cache.Cache
import app.data.CacheManager
import app.data.MapFunction
import app.data.ResponseMapper
import data.network.api.PaymentTokenRequest
import io.reactivex.internal.operators.observable.ObservableMap
import io.reactivex.processors.PublishProcessor
import presentation.core.EmptyPlaceholder
import presentation.core.EmptyState
import io.reactivex.Observable
import usecase.PaymentProcessor

class CreatePaymentTokenUseCase(
    val repository: Cache,
    threadExecutor: EmptyPlaceholder,
    postExecutionThread: EmptyState,
    errorProcessor: PublishProcessor<Throwable>?
) : PaymentProcessor<PaymentTokenParam>(threadExecutor, postExecutionThread, errorProcessor) {

    override fun createObservable(params: PaymentTokenParam?): Observable<*> {
        // A null param throws NullPointerException while the stream is being built, not through
        // onError.
        val param = params!!
        val cacheManager = repository as CacheManager

        val source = cacheManager.repository.createPaymentToken(
            cacheManager.store.getUserId(),
            PaymentTokenRequest(
                param.paymentToken,
                param.offerAutopay
            )
        )
        val mapper = ResponseMapper(16)
        val function = MapFunction(mapper, 3)
        return ObservableMap(source, function)
    }
}
