/*
 * Runs a use case whose reactive source comes from the subclass. executeWith passes its params to
 * buildObservable and wraps the result in an event hook and two scheduler steps. It then
 * subscribes an observer that sends errors to the callback's onError. Each observer is added to
 * the inherited disposables container.
 */
package domain.interactor.base

import adapter.CallbackAdapter
import app.ui.base.BaseCallbackViewModel
import disposable.CompositeDisposable
import app.serial.dispatch.SwitchCallback
import functions.Functions
import io.reactivex.internal.observers.CallbackCompletableObserver
import mainthread.ConnectionCloseListener
import presentation.core.ExecutorLogger
import presentation.core.ThreadExecutor
import schedulers.Schedulers
import base.WorkRequestBuilder

abstract class ObservableUseCase(
    useCaseExecutor: ExecutorLogger,
    postExecutionThread: ThreadExecutor,
    val processor: io.reactivex.processors.a
) : WorkRequestBuilder(useCaseExecutor, postExecutionThread) {

    override fun executeWith(callback: BaseCallbackViewModel, params: Any?) {
        val source = buildObservable(params)
        val onEvent = CallbackAdapter(SwitchCallback(this, 26), 0)
        val peeked = io.reactivex.internal.operators.completable.d_2(source, onEvent, Functions.EMPTY_ACTION)
        // Work runs on the io scheduler, results are delivered on the main thread
        val subscribedOn = io.reactivex.internal.operators.completable.a(peeked, Schedulers.IO, 2)
        val observedOn = io.reactivex.internal.operators.completable.a(
            subscribedOn,
            ConnectionCloseListener.mainThread(),
            1
        )
        // RxJava's CallbackCompletableObserver takes the error consumer first and the completion
        // action second, so completion reaches the callback through the adapter built with 1.
        val observer = CallbackCompletableObserver(
            com.braze.ui.f_2(callback::onError),
            CallbackAdapter(callback, 1)
        )
        observedOn.subscribe(observer)
        // A disposed container no longer accepts subscriptions, so start a fresh one
        if (disposables.disposed) {
            // The container is shared by every call, so replacing it keeps observers from later
            // calls tracked after an earlier dispose.
            disposables = CompositeDisposable()
        }
        disposables.add(observer)
    }

    /**
     * Params arrive unchanged from executeWith and may be null.
     */
    abstract fun buildObservable(params: Any?): io.reactivex.internal.operators.observable.k_2
}
