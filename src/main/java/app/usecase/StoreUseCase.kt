/*
 * A use case whose observable fetches store locations for the ZIP code it is given. It passes each
 * repository response through a ResponseMapper.
 */
package app.usecase

import app.data.MapFunction
import app.data.RepositoryWrapper
import app.data.ResponseMapper
import io.reactivex.Observable
import io.reactivex.internal.operators.observable.ObservableMap
import io.reactivex.processors.PublishProcessor
import presentation.core.EmptyPlaceholder
import presentation.core.EmptyState
import usecase.PaymentProcessor

/**
 * Finds the carrier's stores near a ZIP code.
 */
class StoreUseCase(
    val repository: RepositoryWrapper,
    threadExecutor: EmptyPlaceholder,
    postExecutionThread: EmptyState,
    errorProcessor: PublishProcessor<Throwable>?
) : PaymentProcessor<String>(threadExecutor, postExecutionThread, errorProcessor) {
    /**
     * params must not be null, because !! throws NullPointerException. The response is wrapped in
     * an ObservableMap whose MapFunction and ResponseMapper are both given 5.
     */
    override fun createObservable(params: String?): Observable<*> =
        ObservableMap(repository.repository.getLocations(params!!), MapFunction(ResponseMapper(5), 5))
}
