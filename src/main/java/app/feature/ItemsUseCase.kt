/*
 * Builds an Observable over the repository's getFaq call and maps each emission through a
 * MapFunction that wraps ResponseMapper(3), with 20 as its second argument. The superclass
 * receives the threading arguments and the error processor.
 */
package app.feature

import app.data.MapFunction
import app.data.RepositoryHolder
import io.reactivex.Observable
import io.reactivex.internal.operators.observable.ObservableMap
import io.reactivex.processors.PublishProcessor
import app.data.ResponseMapper
import presentation.core.EmptyPlaceholder
import presentation.core.EmptyState
import usecase.PaymentProcessor

/** Fetches the FAQ (getFaq). */
class ItemsUseCase : PaymentProcessor<Any> {
    val repository: RepositoryHolder

    constructor(repository: RepositoryHolder,
                threadExecutor: EmptyPlaceholder,
                postExecutionThread: EmptyState,
                errorProcessor: PublishProcessor<Throwable>?) : super(threadExecutor, postExecutionThread, errorProcessor) {
        this.repository = repository
    }

    override fun createObservable(params: Any?): Observable<*> {
        // Only null or Unit pass this cast; any other params throw ClassCastException before the
        // repository is touched.
        params as Unit?
        val upstream = repository.repository.getFaq()
        // getFaq is called on every build, so each chain gets its own upstream.
        return ObservableMap(upstream, MapFunction(ResponseMapper(3), 20))
    }
}
