/*
 * Holds the observable loading, error and empty flags that a bound screen reads, and switches them
 * between states. recordPauseTime clears the error and stamps a start time; onContentLoadError
 * later shows the error no sooner than minProgressTime after that stamp, through a delayed Rx
 * emission kept in compositeDisposable, which onCleared disposes. showLoading and showEmptyState
 * set the flags at once. It also copies text to the clipboard and asks Play for an in-app review.
 */
package presentation.ui

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel

import com.google.android.play.core.review.ReviewManagerFactory

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions

import java.util.concurrent.TimeUnit

abstract class BaseViewModel : ViewModel() {
    var lastPauseTime: Long = 0
    val compositeDisposable = CompositeDisposable()
    val isLoading = ObservableBoolean(false)
    var errorVisible = ObservableBoolean(false)
    var emptyVisible = ObservableBoolean(false)
    var errorMessage = ObservableField("")
    val delayMillis: Long = 3000L
        
    fun onContentLoadError(message: String) {
        val currentTime = System.currentTimeMillis()
        val elapsedTimeSinceLastPause = currentTime - lastPauseTime
        // Example: with minProgressTime 1500 and 500 ms since the stamp, timeToWait is 500 and the
        // delay below is 1000, so the error appears 1500 ms after recordPauseTime.
        val timeToWait =
            if (elapsedTimeSinceLastPause > minProgressTime) 0L else elapsedTimeSinceLastPause
        val disposable = Observable.just(true)
            .delay(
                minProgressTime - timeToWait,
                TimeUnit.MILLISECONDS
            )
            .subscribe(
                Consumer<Boolean> {
                    // All four flags are set together so the error view replaces both the spinner
                    // and the empty view.
                    errorVisible.set(true)
                    errorMessage.set(message)
                    isLoading.set(false)
                    emptyVisible.set(false)
                },
                Consumer<Throwable> { ContentLoadErrorLogger(it) },
                Functions.EMPTY_ACTION,
                Functions.emptyConsumer()
            )
        // Kept so that onCleared can cancel a pending delay and no flag is set after the view
        // model ends.
        compositeDisposable.add(disposable)
    }

    /**
     * A null activity throws before anything else runs. The review flow is asked of Play's review
     * manager; onSuccess runs once the review flow has been shown, or at once when the request
     * fails.
     */
    fun requestInAppReview(activity: Activity?, onSuccess: () -> Unit) {
        val context = activity!!.applicationContext ?: activity
        val manager = ReviewManagerFactory.create(context)
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                manager.launchReviewFlow(activity, request.result).addOnCompleteListener { onSuccess() }
            } else {
                onSuccess()
            }
        }
    }

    public override fun onCleared() {
        compositeDisposable.dispose()
    }

    fun copyToClipboard(context: Context, label: String?, clipText: String) {
        val clipboard =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        val clip = ClipData.newPlainText(label, clipText)
        clipboard.setPrimaryClip(clip)
    }

    fun showEmptyState() {
        isLoading.set(false)
        errorVisible.set(false)
        errorMessage.set("")
        emptyVisible.set(true)
    }

    open fun recordPauseTime() {
        errorVisible.set(false)
        errorMessage.set("")
        // This is the stamp that onContentLoadError measures against, and calling this again
        // restarts that wait.
        lastPauseTime = System.currentTimeMillis()
    }

    fun showLoading() {
        isLoading.set(true)
    }

    companion object {
        /**
         * This is shared by every view model, so changing it affects all of them. It is the same
         * wait as app.ui.base.BaseViewModel's delayed message.
         */
        var minProgressTime = 1500L
    }
}
