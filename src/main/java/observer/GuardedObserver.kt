/*
 * Relays an observable stream to a downstream observer. On the first error before completion, it
 * resubscribes itself to a fallback source taken from upstream instead of passing the error on.
 * Two flags share that state: terminated stops further events after onComplete, and completed
 * marks that the single fallback has been used or the stream has ended. Each new subscription
 * replaces the previous disposable in the SequentialDisposable, so switching to the fallback drops
 * the old link.
 */
package observer

import android.content.Context
import app.errors.ErrorReporter
import app.functions.SingleSource
import app.notifications.NotifManager
import com.bumptech.glide.ErrorHandler
import io.reactivex.ObservableSource
import io.reactivex.Observer
import disposable.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.internal.disposables.SequentialDisposable

// Forwards events downstream; on the first error it switches to the fallback source
class GuardedObserver : Observer<Any> {
    /**
     * Fields are typed Any?, and each method casts them to the type it needs.
     */
    val downstream: Any?
    val upstream: Any?
    val disposable: Any?
    var completed: Boolean = false
    var terminated: Boolean = false

    constructor(downstream: Observer<Any>?, upstream: SingleSource?) {
        this.downstream = downstream
        this.upstream = upstream
        this.disposable = SequentialDisposable()
    }

    constructor(context: Context?, name: String?, callback: NotifManager, completed: Boolean, terminated: Boolean) {
        this.downstream = context
        this.upstream = name
        this.disposable = callback
        this.completed = completed
        this.terminated = terminated
    }

    override fun onSubscribe(d: Disposable) {
        val sequentialDisposable = this.disposable as SequentialDisposable
        DisposableHelper.replace(sequentialDisposable, d)
    }

    override fun onNext(t: Any) {
        if (!terminated) {
            (downstream as Observer<Any>).onNext(t)
        }
    }

    override fun onComplete() {
        if (!terminated) {
            terminated = true
            completed = true
            (downstream as Observer<Any>).onComplete()
        }
    }

    override fun onError(e: Throwable) {
        val observer = downstream as Observer<Any>

        // A second error during the fallback goes downstream. An error after onComplete has
        // nowhere to go and is reported instead.
        if (completed) {
            if (terminated) {
                ErrorReporter.report(e)
            } else {
                observer.onError(e)
            }
        } else {
            completed = true
            // If reading the fallback fails, both errors reach downstream together in one
            // CompositeException and no resubscription happens.
            val source = try {
                (upstream as SingleSource).source as ObservableSource<Any>
            } catch (t: Throwable) {
                ErrorHandler.handle(t)
                observer.onError(CompositeException(e, t))
                return
            }

            // Resubscribing this same observer triggers onSubscribe again, which swaps in the new
            // disposable.
            source.subscribe(this)
        }
    }
}
