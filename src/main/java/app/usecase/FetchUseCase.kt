package app.usecase

import app.data.MapFunction
import io.reactivex.Observable
import app.data.ResponseMapper
import app.data.StoreHolder
import io.reactivex.internal.operators.observable.ObservableMap
import io.reactivex.processors.PublishProcessor
import presentation.core.EmptyPlaceholder
import presentation.core.EmptyState
import usecase.PaymentProcessor

/** Fetches the Lifeline renewal form (getRenewalForm). */
class FetchUseCase(val repository: StoreHolder, threadExecutor: EmptyPlaceholder, postExecutionThread: EmptyState, errorProcessor: PublishProcessor<Throwable>?) :
        PaymentProcessor<Any>(threadExecutor, postExecutionThread, errorProcessor) {
    /**
     * The input must be Unit or null (as the renewal screen passes it), or it throws ClassCastException. Loads using the current store value
     * and maps the result through ResponseMapper(4).
     */
    override fun createObservable(params: Any?): Observable<*> = with(params as Unit?) { ObservableMap(repository.repository.getRenewalForm(repository.store.getUserId()), MapFunction(ResponseMapper(4), 21)) }
}
