package app.usecase

import app.api.LambdaAdapter
import c7.l_2
import app.data.ResponseMapper
import app.data.StoreHolder
import io.reactivex.internal.operators.observable.u_2
import io.reactivex.processors.a
import presentation.core.EmptyPlaceholder
import presentation.core.EmptyState
import processing.PaymentProcessor

class FetchUseCase(val repository: StoreHolder, threadExecutor: EmptyPlaceholder, postExecutionThread: EmptyState, errorProcessor: a) :
        PaymentProcessor(threadExecutor, postExecutionThread, errorProcessor) {
    /**
     * The input must be Unit, or it throws ClassCastException. Loads using the current store value
     * and maps the result through ResponseMapper(4).
     */
    override fun buildObservable(o: Any?): l_2<Any> = with(o as Unit) { u_2(repository.repository.load(repository.store.get()), LambdaAdapter(ResponseMapper(4), 21), 2) }
}
