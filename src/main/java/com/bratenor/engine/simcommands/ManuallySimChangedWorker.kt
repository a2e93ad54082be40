/*
 * Sends the device update again after a SIM change, as one-time WorkManager work that waits for a
 * connected network. doWork turns the two callback-based fetchers into suspending steps: first a
 * device token, then the outcome of the update. Either failure becomes Result.retry, so
 * WorkManager runs the work again. Both this class's schedule and the subclass's go through
 * enqueue, which keys unique work by the tag, so a new SIM change replaces a pending request of
 * the same tag instead of adding a second.
 */
package com.bratenor.engine.simcommands

import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.android.volley.VolleyError
import com.bratenor.engine.device.token.DeviceTokenFetcher
import com.bratenor.engine.device.update.DeviceUpdateFetcher
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The user changed the SIM cards (or the default data/voice SIM) by hand: once a network is there,
 * the device update is sent again, so the server holds the new SIM slots. A failed token or update
 * is retried by WorkManager.
 */
open class ManuallySimChangedWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        val context = applicationContext
        // A null token ends the run with retry before any update is attempted.
        val token = fetchToken(context) ?: return Result.retry()
        // The deferred turns the three update callbacks into one awaited Boolean. complete keeps
        // the first value, so a later callback cannot change the outcome.
        val result = CompletableDeferred<Boolean>()
        DeviceUpdateFetcher.instance.fetch(context, token, object : DeviceUpdateFetcher.FetchDeviceUpdateResult {
            override fun onFailure(volleyError: VolleyError) { result.complete(false) }
            override fun onFailure(exception: Exception) { result.complete(false) }
            override fun onSuccess() { result.complete(true) }
        })
        // Suspends this worker's coroutine until one of the callbacks completes the deferred.
        val sent = result.await()
        // javaClass.simpleName names the subclass when the system variant runs, so the shared log
        // tag still tells the two apart.
        Log.i("SimCommand", "${javaClass.simpleName}: device update sent = $sent")
        return if (sent) Result.success() else Result.retry()
    }

    /**
     * Success resumes with the token. Both failure overloads resume with null, which doWork turns
     * into a retry.
     */
    private suspend fun fetchToken(context: Context): DeviceTokenFetcher.DeviceToken? =
        suspendCancellableCoroutine { cont ->
            DeviceTokenFetcher.instance.fetch(context, object : DeviceTokenFetcher.FetchDeviceTokenResult {
                override fun onFailure(volleyError: VolleyError) = cont.resume(null)
                override fun onFailure(exception: Exception) = cont.resume(null)
                override fun onSuccess(device: DeviceTokenFetcher.DeviceToken) = cont.resume(device)
            })
        }

    companion object {
        const val WORK_TAG = "ManuallySimChangedWorker"

        fun schedule(context: Context) {
            enqueue(context, OneTimeWorkRequest.Builder(ManuallySimChangedWorker::class.java), WORK_TAG)
        }

        /**
         * internal so the subclass's companion can reuse it with its own builder and tag. The tag
         * serves both as the WorkManager tag and as the unique-work name.
         */
        internal fun enqueue(context: Context, builder: OneTimeWorkRequest.Builder, tag: String) {
            Log.i("SimCommand", "SIM changed, scheduling $tag")
            val request = builder
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .addTag(tag)
                .build()
            // REPLACE cancels an earlier request under the same name and enqueues this one, so SIM
            // changes in quick succession end in a single update run per tag.
            WorkManager.getInstance(context).enqueueUniqueWork(tag, ExistingWorkPolicy.REPLACE, request)
        }
    }
}
