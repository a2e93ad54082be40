package domain.interactor.base

import cd.PostExecutionThread
import cd.ThreadExecutor
import domain.model.exception.common.UnauthorizedException
import fd.Observer
import fd.UseCaseExecutor
import io.reactivex.Completable
import io.reactivex.processors.PublishProcessor

/**
 * Subclasses supply the Completable. It runs on the executor's scheduler and reports on the
 * post-execution thread. Unauthorized errors also go to the shared processor when one was given.
 */
abstract class CompletableUseCase<in P>(useCaseExecutor: ThreadExecutor, postExecutionThread: PostExecutionThread, private val unauthorizedErrors: PublishProcessor<Throwable>?): UseCaseExecutor<Unit, P>(useCaseExecutor, postExecutionThread) {
    abstract fun buildCompletable(params: P?): Completable


    public override fun execute(observer: Observer<Unit>, params: P?) {
        addDisposable(
                buildCompletable(params)
                        .onErrorResumeNext {
                            var ex = handleError(it)
                            if (unauthorizedErrors != null && ex is UnauthorizedException)
                                unauthorizedErrors.onNext(ex)
                            // Throwing here ends the chain with an error instead of resuming it.
                            throw ex
                        }
                        .subscribeOn(threadExecutor.scheduler)
                        .observeOn(postExecutionThread.scheduler)
                        .subscribe ({
                            observer.onComplete()
                        }, { ex ->
                            observer.onError(ex)
                        })
        )
    }
}
