package presentation.ui

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.p_2

import com.google.android.play.core.review.c_2

import e8.ReviewService

import g8.ExecutorListener
import g8.ReviewTask
import g8.d

import ie.l_2

import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

import kc.Constants

import ke.a_2

import l8.BundleUtils

import oe.Actions

import pj.ReviewCallback

import z7.ReviewRunnable

/**
 * This holds the loading, error and empty flags shared by screens. Subscriptions go into
 * compositeDisposable and are disposed in onCleared.
 */
abstract class BaseViewModel : ViewModel() {
    var lastPauseTime: Long = 0
    val compositeDisposable = a_2()
    val isLoading = ObservableBoolean(false)
    var errorVisible = ObservableBoolean(false)
    var emptyVisible = ObservableBoolean(false)
    var errorMessage = ObservableField("")
    val delayMillis: Long = 3000L
        
    /**
     * The error waits minProgressTime minus the time since recordPauseTime. If that time exceeds
     * minProgressTime, it waits the full minProgressTime instead. For example, with a limit of
     * 1000 ms and 300 ms elapsed it waits 700 ms, and with 1500 ms elapsed it waits 1000 ms.
     */
    fun onContentLoadError(message: String) {
        val currentTime = System.currentTimeMillis()
        val elapsedTimeSinceLastPause = currentTime - lastPauseTime
        val timeToWait =
            if (elapsedTimeSinceLastPause > minProgressTime) 0L else elapsedTimeSinceLastPause
        val disposable = l_2.h(true)
            .e(
                minProgressTime - timeToWait,
                TimeUnit.MILLISECONDS
            )
            .k(
                {
                    errorVisible.set(true)
                    errorMessage.set(message)
                    isLoading.set(false)
                    emptyVisible.set(false)
                },
                { ContentLoadErrorLogger(it) },
                Actions.EMPTY_ACTION,
                Actions.EMPTY_CONSUMER
            )
        // Tracking the delay here lets onCleared cancel an error that has not been shown yet.
        compositeDisposable.a(disposable)
    }

    /**
     * A null activity throws before anything else runs. onSuccess is handed to ReviewCallback, and
     * the listener runs on executor d.a.
     */
    fun requestInAppReview(activity: Activity?, onSuccess: () -> Unit) {
        // Enable the Play Core dialog wrapper activity
        BundleUtils.setComponentEnabled(
            activity!!.packageManager,
            ComponentName(
                activity.packageName,
                "com.google.android.play.core.common.PlayCoreDialogWrapperActivity"
            ),
            1
        )
        // The application context is preferred, and the activity is the fallback.
        val context = activity.applicationContext ?: activity
        val manager = c_2(ReviewService(context))
        val service = manager.a
        ReviewService.logger.log(4, "requestInAppReview (%s)", arrayOf<Any?>(service.packageName))
        val taskSource = p_2(8)
        service.connection.execute(ReviewRunnable(service, taskSource, taskSource, 2))
        val request = taskSource.b as ReviewTask
        val callback = ReviewCallback(manager, activity, onSuccess)
        val executor: Executor = d.a
        request.listeners.add(ExecutorListener(executor, callback))
        request.notifyListeners()
    }

    public override fun onCleared() {
        compositeDisposable.d()
    }

    /**
     * This does nothing when no clipboard service is available.
     */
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

    /**
     * This clears any shown error and stamps the time that onContentLoadError measures from.
     */
    open fun recordPauseTime() {
        errorVisible.set(false)
        errorMessage.set("")
        lastPauseTime = System.currentTimeMillis()
    }

    fun showLoading() {
        isLoading.set(true)
    }

    companion object {
        /**
         * This is shared by every view model, so changing it affects all of them.
         */
        var minProgressTime = Constants.MIN_PROGRESS_TIME.toLong()
    }
}
