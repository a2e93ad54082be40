/*
 * Runs a Completable that a subclass builds and passes the outcome to a CompletableObserver. Work
 * runs on the io scheduler and results arrive on the Android main thread. Errors are first
 * converted by WorkRequestBuilder.mapException, and an UnauthorizedException is also published to
 * unauthorizedErrors. Each subscription is added to the inherited disposables.
 */
package domain.interactor.base

import base.WorkRequestBuilder
import domain.model.exception.common.UnauthorizedException
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import presentation.core.EmptyPlaceholder
import presentation.core.EmptyState
import usecase.PaymentProcessor

abstract class CompletableUseCase<P>(useCaseExecutor: EmptyPlaceholder, postExecutionThread: EmptyState, private val unauthorizedErrors: PublishProcessor<Throwable>?): PaymentProcessor<P>(useCaseExecutor, postExecutionThread, unauthorizedErrors) {
    abstract fun buildCompletable(params: P?): Completable

    /**
     * Adapts the Completable to the Observable form the base class expects, so the same subclass
     * logic serves both paths.
     */
    override fun createObservable(params: P?): Observable<*> = buildCompletable(params).toObservable<Unit>()

    fun execute(observer: CompletableObserver, params: P?) {
        disposables.add(
                buildCompletable(params)
                        .onErrorResumeNext {
                            var ex = WorkRequestBuilder.mapException(it)
                            // Only the mapped exception is checked, and the publish is skipped
                            // when no processor was supplied.
                            if (unauthorizedErrors != null && ex is UnauthorizedException)
                                unauthorizedErrors.onNext(ex)
                            // Throwing here ends the stream with an error instead of resuming, so
                            // observer.onError still runs after the publish.
                            throw ex
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe ({
                            observer.onComplete()
                        }, { ex ->
                            observer.onError(ex)
                        })
        )
    }
}
