/*
 * Shared base for screen view models. It holds data-binding flags and a message field that layouts
 * observe, plus static helpers for the clipboard, deep-link arguments, the app-initialized flag
 * and in-app review. postMessageWithDelay schedules a message on an Rx timer whose subscription is
 * kept in disposables. markMessageShown clears the message and stamps the time that the next post
 * measures against. onCleared disposes every pending subscription, so a message still waiting on
 * its timer is never published after the model is cleared.
 */
package app.ui.base

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import com.google.android.play.core.review.ReviewManagerFactory
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.LambdaObserver
import java.util.concurrent.TimeUnit
import presentation.App

abstract class BaseViewModel : ViewModel() {

    val disposables = CompositeDisposable()
    val isLoading = ObservableBoolean(false)
    val isRefreshing = ObservableBoolean(false)
    val isFinished = ObservableBoolean(false)
    val message = ObservableField("")
    val cooldownMillis = 3000L
    /**
     * Stays zero until markMessageShown runs, so the first post always waits the full 1500 ms.
     */
    private var lastShownAt = 0L

    override fun onCleared() {
        disposables.dispose()
    }

    fun postMessageWithDelay(msg: String) {
        val elapsed = System.currentTimeMillis() - lastShownAt
        // Past debounceMillis, the delay is 1500. Otherwise it is 1500 minus elapsed, so 400
        // ms elapsed gives 1100.
        val delay = if (elapsed > debounceMillis) 0L else elapsed

        val delayed = Observable.just(true).delay(debounceMillis - delay, TimeUnit.MILLISECONDS)
        // The success lambda publishes the message. Observable.delay uses RxJava's computation
        // scheduler by default, so these set calls run off the main thread.
        val observer = LambdaObserver<Boolean>(
            { isRefreshing.set(true); message.set(msg) },
            { error -> error.printStackTrace() },
            Functions.EMPTY_ACTION,
            Functions.emptyConsumer()
        )
        delayed.subscribe(observer)

        // Tracked so that onCleared cancels a message still waiting on its timer.
        disposables.add(observer)
    }

    fun resetState() {
        isLoading.set(false)
        isRefreshing.set(false)
        message.set("")
        // isFinished is set rather than cleared, so resetting also marks the screen finished.
        isFinished.set(true)
    }

    open fun markMessageShown() {
        isRefreshing.set(false)
        message.set("")
        lastShownAt = System.currentTimeMillis()
    }

    fun showLoading() {
        isLoading.set(true)
    }

    fun hideLoading() {
        isLoading.set(false)
    }

    companion object {

        private const val debounceMillis = 1500L

        const val DEEP_LINK_INTENT_KEY = "android-support-nav:controller:deepLinkIntent"

        fun copyToClipboard(context: Context, label: String, value: String) {
            // Because of the safe cast, nothing is copied if the service is missing or of another
            // type.
            val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            manager?.setPrimaryClip(ClipData.newPlainText(label, value))
        }

        /** Drops the deep link from the arguments so that it is handled only once. */
        fun clearDeepLink(bundle: Bundle?) {
            bundle?.remove(DEEP_LINK_INTENT_KEY)
        }

        fun setAppInitialized(context: Context) {
            // Only an App instance itself matches, so passing an Activity context leaves the flag
            // unchanged.
            if (context is App) {
                context.initialized = true
            }
        }

        fun hasDeepLinkIntent(bundle: Bundle?): Boolean {
            val intent: Parcelable? =
                if (bundle == null) {
                    null
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getParcelable(DEEP_LINK_INTENT_KEY, Intent::class.java)
                } else {
                    bundle.getParcelable<Parcelable>(DEEP_LINK_INTENT_KEY) as? Intent
                }

            return intent != null
        }

        fun requestInAppReview(activity: FragmentActivity, onCompleted: () -> Unit) {
            // ReviewManager is built from the application context, while launchReviewFlow still
            // needs the activity.
            val appContext = activity.applicationContext ?: activity
            val reviewManager = ReviewManagerFactory.create(appContext)

            // A failed request calls onCompleted and returns early.
            reviewManager.requestReviewFlow().addOnCompleteListener { request ->
                val reviewInfo =
                    request.takeIf { it.isSuccessful }
                        ?.result
                        ?: run {
                            onCompleted()
                            return@addOnCompleteListener
                        }

                // onCompleted fires once the launch flow completes, whether it succeeded or
                // failed.
                reviewManager
                    .launchReviewFlow(activity, reviewInfo)
                    .addOnCompleteListener { onCompleted() }
            }
        }
    }
}
