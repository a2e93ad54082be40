package splash

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Runs a screen's start-up request (the source that the DI hands in) and calls back on the main
 * thread once it completes, or with its error. [cancel] drops a pending request so that no callback
 * reaches a screen that is gone.
 */
class RequestHandler(private val source: Completable) {
    private var pending: Disposable? = null

    fun request(onComplete: () -> Unit, onError: ((Throwable) -> Unit)?) {
        cancel()
        pending = source.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onComplete() }, { error -> onError?.invoke(error) })
    }

    fun cancel() {
        pending?.dispose()
        pending = null
    }
}
