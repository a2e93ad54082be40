package app.payment

import app.api.LambdaAdapter
import app.cache.Cache
import app.data.CacheManager
import app.data.ResponseMapper
import app.payment.base.PaymentProcessor
import app.payment.model.PaymentTypeItem
import app.payment.model.ProductTypeItem
import app.reactive.Stream
import data.network.api.PurchaseRequest
import data.network.model.payment.CreditCardData
import data.network.model.payment.CreditCardTokenData
import data.network.model.payment.DeviceData
import data.network.model.payment.PaymentDataType
import data.network.model.payment.PlanData
import data.network.model.payment.ProductDataType
import data.network.model.payment.ShippingData
import data.network.model.payment.TopupCardData
import data.network.model.payment.TopupData
import data.network.model.payment.UserBankData
import presentation.core.EmptyPlaceholder
import presentation.core.EmptyState

class PurchaseUseCase(
    val repository: Cache,
    threadExecutor: EmptyPlaceholder,
    postExecutionThread: EmptyState,
    errorProcessor: io.reactivex.processors.a
) :  PaymentProcessor(threadExecutor, postExecutionThread, errorProcessor) {
    override fun buildObservable(params: Any?): Stream<Any> {
        // Both the payment and the product type come from this ResultBase. Any other argument
        // makes the cast throw.
        params as ResultBase
        val manager = repository as CacheManager
        // Neither payment nor product has an else branch, so each must name every subtype. A new
        // payment or result type will not compile until it is mapped here. TimeoutResult and
        // CancelResult both become TopupData. SuccessResult ignores productId and always sends the
        // ILD_PROMO product type. Shipping is sent only for CallbackResult and is null for every
        // other result.
        val purchaseRequest = PurchaseRequest(
            payment = when (val payment = params.payment) {
                is CreditCardParams ->
                    CreditCardData(payment.cardOwnerName,payment.cardNumber,
                        payment.billingZip,
                        payment.cvc,
                        CacheManager.DATE_FORMAT.format(payment.expirationDate), payment.autoPay)
                is TextValue ->
                    TopupCardData(payment.code)
                is LabelValue ->
                    CreditCardTokenData(payment.token)
                is BalancePayment ->
                    PaymentTypeItem(PaymentDataType.BALANCE)
                is SavedCardPayment ->
                    PaymentTypeItem(PaymentDataType.SAVED_CREDIT_CARD)
                is PromoItemPayment ->
                    PaymentTypeItem(PaymentDataType.PROMO_ITEM)
                is CashPayment ->
                    PaymentTypeItem(PaymentDataType.CASH)
                is PlaceholderItem ->
                    UserBankData(1)
            },
            product =when(params) {
                is TimeoutResult -> TopupData(params.productId)
                is CallbackResult-> DeviceData(params.productId)
                is FailureResult-> PlanData(params.productId)
                is CancelResult-> TopupData(params.productId)
                is SuccessResult-> ProductTypeItem(ProductDataType.ILD_PROMO)
            },
            shipping = when(params) {
                is CallbackResult -> ShippingData(params.shippingAddress)
               else -> null
            }
        )
        // The token is read when this stream is built, not on each subscription.
        return io.reactivex.internal.operators.observable.u_2(
            manager.api.buyProduct(manager.tokenProvider.token(), purchaseRequest),
            LambdaAdapter(ResponseMapper(11), 27),
            2
        )
    }
}
