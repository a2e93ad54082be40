/*
 * Turns a ResultBase into a PurchaseRequest and posts it through the repository's purchase call
 * for the stored user id. The subtype of params.payment picks the payment data and the subtype of
 * params itself picks the product data. Only CallbackResult adds shipping. The response stream is
 * then mapped through a MapFunction built from a ResponseMapper.
 */
package app.payment

import io.reactivex.processors.PublishProcessor
import io.reactivex.internal.operators.observable.ObservableMap
import app.data.MapFunction
import app.cache.Cache
import app.data.CacheManager
import app.data.ResponseMapper
import usecase.PaymentProcessor
import data.network.model.payment.PaymentDataItem
import data.network.model.payment.ProductDataItem
import io.reactivex.Observable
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

/**
 * The repository passed in must be a CacheManager at runtime, because createObservable casts it
 * and the cast throws a ClassCastException otherwise.
 */
class PurchaseUseCase(
    val repository: Cache,
    threadExecutor: EmptyPlaceholder,
    postExecutionThread: EmptyState,
    errorProcessor: PublishProcessor<Throwable>?
) : PaymentProcessor<Any>(threadExecutor, postExecutionThread, errorProcessor) {
    /**
     * The whole request is built before the repository is called. An unmapped payment or result
     * type therefore throws an IllegalArgumentException from createObservable itself, before any
     * purchase call is made. A credit card's expirationDate is formatted with
     * CacheManager.DATE_FORMAT at this point.
     */
    override fun createObservable(params: Any?): Observable<*> {
        // params must be a non-null ResultBase. Its payment field and its own concrete type are
        // checked separately, so a CashPayment inside a FailureResult gives PaymentDataItem(CASH),
        // PlanData(productId) and no shipping.
        params as ResultBase
        // manager supplies both the repository that makes the call and the store that gives the
        // user id.
        val manager = repository as CacheManager
        // Every payment and result type must be mapped here; any other one is refused. TimeoutResult and
        // CancelResult both become TopupData. SuccessResult ignores productId and always sends the
        // ILD_PROMO product type. Shipping is sent only for CallbackResult and is null for every
        // other result.
        val purchaseRequest = PurchaseRequest(
            paymentData = when (val payment = params.payment) {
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
                    PaymentDataItem(PaymentDataType.BALANCE)
                is SavedCardPayment ->
                    PaymentDataItem(PaymentDataType.SAVED_CREDIT_CARD)
                is PromoItemPayment ->
                    PaymentDataItem(PaymentDataType.PROMO_ITEM)
                is CashPayment ->
                    PaymentDataItem(PaymentDataType.CASH)
                is PlaceholderItem ->
                    UserBankData(1)
                else -> throw IllegalArgumentException("unknown payment")
            },
            productData = when(params) {
                is TimeoutResult -> TopupData(params.productId)
                is CallbackResult-> DeviceData(params.productId)
                is FailureResult-> PlanData(params.productId)
                is CancelResult-> TopupData(params.productId)
                is SuccessResult-> ProductDataItem(ProductDataType.ILD_PROMO)
                else -> throw IllegalArgumentException("unknown product")
            },
            shippingData = when(params) {
                is CallbackResult -> ShippingData(params.shippingAddress)
               else -> null
            }
        )
        // The user id is read when this stream is built, not on each subscription.
        return ObservableMap(
            manager.repository.purchase(manager.store.getUserId(), purchaseRequest),
            MapFunction(ResponseMapper(11), 27))
    }
}
