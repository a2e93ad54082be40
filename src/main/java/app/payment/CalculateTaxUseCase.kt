/*
 * Submits a tax calculation for a purchase as an Rx stream. createObservable accepts any
 * ResultBase, but only a CallbackResult carries what the request needs. Its product id and
 * shipping zip code become a TaxRequest, which is sent with the current user id, and each reply
 * passes through a MapFunction. Any other ResultBase gives a stream that fails with
 * GeneralClientException when subscribed.
 */
package app.payment

import app.cache.Cache
import app.data.CacheManager
import app.data.MapFunction
import app.data.ResponseMapper
import data.network.api.TaxRequest
import data.network.model.payment.AddressZipDataItem
import data.network.model.payment.DeviceData
import domain.model.exception.GeneralClientException
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.observable.ObservableMap
import io.reactivex.processors.PublishProcessor
import presentation.core.EmptyPlaceholder
import presentation.core.EmptyState
import io.reactivex.Observable
import io.reactivex.internal.operators.observable.ObservableError
import usecase.PaymentProcessor

class CalculateTaxUseCase(
    val repository: Cache,
    threadExecutor: EmptyPlaceholder,
    postExecutionThread: EmptyState,
    errorProcessor: PublishProcessor<Throwable>?
) : PaymentProcessor<ResultBase>(threadExecutor, postExecutionThread, errorProcessor) {

    override fun createObservable(request: ResultBase?): Observable<*> {
        // A null request throws NullPointerException here, while the stream is being built.
        val result = request!!
        // Throws ClassCastException unless the injected Cache is a CacheManager, which supplies
        // both the API repository and the user store.
        val cacheManager = repository as CacheManager
        // only purchase params carry the data needed for the tax request
        return if (result is CallbackResult){
            val deviceData = DeviceData(result.productId)
            val addressZipDataItem = AddressZipDataItem(result.shippingAddress.zipcode)

            val taxRequest = TaxRequest(
                deviceData,
                addressZipDataItem
            )

            // The user id is read once, when the stream is built, so a later subscription still
            // uses this id.
            val source = cacheManager.repository.submitTax(cacheManager.store.getUserId(), taxRequest)
            val mapper = ResponseMapper(19)
            val function = MapFunction(mapper, 5)
            ObservableMap(source, function)
        } else {
            val exception = GeneralClientException(Throwable("error in PurchaseParams"))
            val callable = Functions.justCallable(exception)
            // Nothing is thrown here: each subscriber receives the exception through onError.
            ObservableError<Any>(callable)
        }
    }
}
