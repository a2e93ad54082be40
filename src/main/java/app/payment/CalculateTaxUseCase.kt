package app.payment

import cache.Cache
import app.data.CacheManager
import app.data.MapFunction
import app.data.ResponseMapper
import data.network.api.TaxRequest
import data.network.model.payment.AddressZipDataItem
import data.network.model.payment.DeviceData
import domain.model.exception.GeneralClientException
import functions.ValueCallable
import io.reactivex.internal.operators.observable.u_2
import io.reactivex.processors.a
import presentation.core.EmptyPlaceholder
import presentation.core.EmptyState
import reactive.Single
import sources.DeferredSource
import usecase.PaymentProcessor

class CalculateTaxUseCase(
    val repository: Cache,
    threadExecutor: EmptyPlaceholder,
    postExecutionThread: EmptyState,
    errorProcessor: a<Throwable>
) : PaymentProcessor<ResultBase>(threadExecutor, postExecutionThread, errorProcessor) {

    /**
     * A null request throws NullPointerException at the !!. Any other value that is not a
     * CallbackResult does not throw here and gets the error source below.
     */
    override fun createObservable(request: ResultBase?): Single<*> {
        val result = request!!
        val cacheManager = repository as CacheManager
        // only purchase params carry the data needed for the tax request
        return if (result is CallbackResult){
            // Only the device id and the address zip code go into the tax request.
            val deviceData = DeviceData(result.deviceId)
            val addressZipDataItem = AddressZipDataItem(result.address.zipCode)

            val taxRequest = TaxRequest(
                deviceData,
                addressZipDataItem
            )

            val source = cacheManager.api.getTax(cacheManager.tokenProvider.getToken(), taxRequest)
            val mapper = ResponseMapper(19)
            val function = MapFunction(mapper, 5)
            u_2(source, function, 2)
        } else {
            // The GeneralClientException is handed back inside the returned source rather than
            // thrown from this method.
            val exception = GeneralClientException(Throwable("error in PurchaseParams"))
            val callable = ValueCallable(exception, 4)
            DeferredSource(callable, 1)
        }
    }
}
