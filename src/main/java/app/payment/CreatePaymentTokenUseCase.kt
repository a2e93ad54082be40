package app.payment

import cache.Cache
import app.data.CacheManager
import app.data.MapFunction
import app.data.ResponseMapper
import data.network.api.PaymentTokenRequest
import io.reactivex.internal.operators.observable.u_2
import io.reactivex.processors.a
import presentation.core.EmptyPlaceholder
import presentation.core.EmptyState
import reactive.Single
import usecase.PaymentProcessor

class CreatePaymentTokenUseCase(
    val repository: Cache,
    threadExecutor: EmptyPlaceholder,
    postExecutionThread: EmptyState,
    errorProcessor: a<Throwable>
) : PaymentProcessor<PaymentTokenParam>(threadExecutor, postExecutionThread, errorProcessor) {

    /**
     * Null params throw at the !!. A null paymentToken inside them is passed into
     * PaymentTokenRequest unchanged, together with offerAutopay.
     */
    override fun createObservable(params: PaymentTokenParam?): Single<*> {
        val param = params!!
        val cacheManager = repository as CacheManager

        val source = cacheManager.api.sendPaymentToken(
            cacheManager.tokenProvider.getToken(),
            PaymentTokenRequest(
                param.paymentToken,
                param.offerAutopay
            )
        )
        val mapper = ResponseMapper(16)
        val function = MapFunction(mapper, 3)
        return u_2(source, function, 2)
    }
}
