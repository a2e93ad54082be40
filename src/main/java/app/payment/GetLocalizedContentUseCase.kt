/*
 * Fetches the current user's profile as an Rx stream. The request carries the language of the
 * device's first configured locale, and each reply passes through a MapFunction.
 */
package app.payment

import app.cache.Cache
import app.coroutines.UnitValue
import app.data.CacheManager
import app.data.MapFunction
import app.data.ResponseMapper
import io.reactivex.internal.operators.observable.ObservableMap
import io.reactivex.processors.PublishProcessor
import presentation.core.EmptyPlaceholder
import presentation.core.EmptyState
import io.reactivex.Observable
import usecase.PaymentProcessor

/** Fetches the signed-in user's profile in the device's language (getProfile). */
class GetLocalizedContentUseCase(
    val repository: Cache,
    threadExecutor: EmptyPlaceholder,
    postExecutionThread: EmptyState,
    errorProcessor: PublishProcessor<Throwable>?
) : PaymentProcessor<UnitValue>(threadExecutor, postExecutionThread, errorProcessor) {

    /**
     * Params are ignored. The user id and the language are read each time the stream is built, so
     * a locale change only affects later calls.
     */
    override fun createObservable(params: UnitValue?): Observable<*> {
        // Throws ClassCastException unless the Cache is a CacheManager, whose context supplies the
        // locale.
        val cacheManager = repository as CacheManager
        // content is requested in the language of the device's primary locale
        val source = cacheManager.repository.getProfile(
            cacheManager.store.getUserId(),
            cacheManager.context.resources.configuration.locales.get(0).language
        )
        val mapper = ResponseMapper(23)
        val function = MapFunction(mapper, 10)
        return ObservableMap(source, function)
    }
}
