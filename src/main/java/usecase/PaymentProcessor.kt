package usecase

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import app.ui.base.BaseCallbackViewModel
import base.WorkRequestBuilder
import domain.model.exception.common.UnauthorizedException
import presentation.core.EmptyPlaceholder
import presentation.core.EmptyState

/**
 * Base of the use cases that answer with a stream: the subclass builds a new source for each
 * execute; it runs on the io scheduler and reports on the main thread. An error reaches the
 * observer as the domain exception of its API code (WorkRequestBuilder.mapException); ERR-401
 * (session gone) is also handed to [errorProcessor], when one is given.
 */
abstract class PaymentProcessor<P>(
    val threadExecutor: EmptyPlaceholder,
    val postExecutionThread: EmptyState,
    val errorProcessor: PublishProcessor<Throwable>?
) {
    val disposables = CompositeDisposable()

    abstract fun createObservable(params: P?): Observable<*>

    /**
     * The observer's item type must match what this use case emits (an unchecked cast).
     */
    @Suppress("UNCHECKED_CAST")
    fun execute(observer: DisposableObserver<*>, params: P? = null) {
        val source = createObservable(params) as Observable<Any>
        disposables.add(
            source.onErrorResumeNext { error: Throwable -> Observable.error(WorkRequestBuilder.mapException(error)) }
                .doOnError { if (it is UnauthorizedException) errorProcessor?.onNext(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer as DisposableObserver<Any>)
        )
    }

    /**
     * The form the screens' view models call: each item goes to the callback's onNext and
     * onSuccess (a callback overrides the one that its use case makes), then onComplete or onError.
     */
    fun execute(callback: BaseCallbackViewModel, params: P? = null) {
        execute(object : DisposableObserver<Any>() {
            override fun onNext(value: Any) {
                callback.onNext(value)
                callback.onSuccess(value)
            }

            override fun onError(error: Throwable) = callback.onError(error)

            override fun onComplete() = callback.onComplete()
        }, params)
    }

    fun dispose() {
        disposables.clear()
    }

    companion object {
        /** The API error code: the message of the error, or of the first error it wraps. */
        fun apiCode(error: Throwable): String? =
            if (error is io.reactivex.exceptions.CompositeException) error.exceptions[0].message else error.message
    }
}
