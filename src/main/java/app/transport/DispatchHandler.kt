/*
 * Bundles many unrelated callbacks in one class: each interface method casts target to the type it
 * needs, and perform, accept and onApplyWindowInsets also branch on kind. The paths cover
 * activating fetched remote config and publishing experiments and rollouts, counting and clearing
 * old or dropped events inside database transactions, posting a gzip JSON batch over HTTP,
 * building a SQLite helper in the no-backup directory, and applying window insets to fragments.
 * One kind number means different things in different methods, and a target of the wrong type
 * fails with ClassCastException when that method runs.
 */
package app.transport

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import actions.ValueAction
import android.content.Context
import android.util.Log
import android.view.View
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.ui.base.BaseInjectableFragment
import callbacks.ValueCallback
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped.Reason
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.components.ComponentContainer
import com.google.firebase.abt.AbtException
import com.google.firebase.encoders.EncodingException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.tapjoy.TJCacheListener
import com.tapjoy.TJPlacementRequestListener
import com.tapjoy.TJTaskHandler
import com.tapjoy.TapjoyConnectCore
import com.tapjoy.internal.d1_2
import components.InstanceFactory
import config.ConfigSnapshot
import config.FetchOutcome
import contexts.TransportQuery
import contexts.TransportTarget
import functions.ObjectConsumer
import guard.GuardedBlock
import holder.QuadHolder
import http.OutgoingRequest
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.Executor
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import json.JsonEncoderConfig
import json.JsonWriterContext
import logging.TransportLog
import metrics.MetricsReport
import notifiers.SubscriberNotifier
import org.json.JSONArray
import org.json.JSONException
import persistence.EventStore
import presentation.ui.profile.MyProfileFragment
import presentation.ui.profile.autopay.AutopayFragment
import presentation.ui.promotion.PromotionAppFragment
import presentation.ui.purchase.cash.PayInCashFragment
import presentation.ui.purchase.history.PurchaseHistoryFragment
import presentation.ui.renew.RenewFragment
import presentation.ui.reward.history.RewardHistoryFragment
import presentation.ui.reward.store.StoreFragment
import presentation.ui.settings.AppSettingsFragment
import presentation.ui.webview.WebViewFragment
import presentation.ui.wefi.hotspot.HotspotFragment
import protocol.BatchedRequest
import protocol.UploadResponse
import readers.CursorReader
import remote.RemoteConfigClient
import rollouts.RolloutsMapper
import scheduling.MetricsUploader
import scheduling.PendingWorkScheduler
import subscribers.RolloutsSubscriber

/**
 * Both values are fixed at construction, so an instance serves the one role its target and kind
 * were chosen for.
 */
class DispatchHandler(@JvmField val target: Any?, @JvmField val kind: Int) : OnApplyWindowInsetsListener, GuardedBlock,
    ObjectConsumer, TJTaskHandler<Any?>, TJCacheListener, Continuation<Any?, Any?>,
    SuccessContinuation<Any?, Any?>, SupportSQLiteOpenHelper.Factory, InstanceFactory {

    /**
     * Uses the snapshot only for the type check, which null passes, and returns an already
     * completed task holding target as the outcome.
     */
    override fun then(o: Any?): Task<Any?> {
        val outcome = target as FetchOutcome?
        o as ConfigSnapshot?
        return Tasks.forResult<Any?>(outcome)
    }

    /**
     * Returns true whenever the task succeeded, even when the snapshot is null or publishing
     * fails; on failure it returns false without touching the cache.
     */
    override fun then(task: Task<Any?>): Any? {
        val client = target as RemoteConfigClient
        val activated: Boolean
        if (task.isSuccessful) {
            val cache = client.activatedCache
            // Each step runs under the lock of the object it changes: the in-memory task is
            // replaced by one completed with null, then the cache file is deleted.
            synchronized(cache) {
                cache.cachedTask = Tasks.forResult(null)
            }
            val fileStore = cache.fileStore
            synchronized(fileStore) {
                fileStore.context.deleteFile(fileStore.fileName)
            }
            val result = task.result as ConfigSnapshot?
            if (result != null) {
                val experiments: JSONArray = result.abtExperiments
                val reporter = client.experimentReporter
                // With no reporter, experiments are skipped; JSON errors are logged at error level
                // and ABT errors at warning, and neither stops the rollout step below.
                if (reporter != null) {
                    try {
                        reporter.replaceExperiments(RemoteConfigClient.toExperimentList(experiments))
                    } catch (e: JSONException) {
                        Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", e)
                    } catch (e: AbtException) {
                        Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", e)
                    }
                }
                val publisher: QuadHolder = client.rolloutsPublisher
                try {
                    // The snapshot is mapped once and each subscriber gets its own
                    // SubscriberNotifier handed to the executor; an empty set notifies nobody, and
                    // a FirebaseRemoteConfigException is logged, not rethrown.
                    val assignments = (publisher.b as RolloutsMapper).map(result)
                    for (subscriber in publisher.d as Set<RolloutsSubscriber>) {
                        (publisher.c as Executor).execute(SubscriberNotifier(subscriber, assignments, 0))
                    }
                } catch (e: FirebaseRemoteConfigException) {
                    Log.w(
                        "FirebaseRemoteConfig",
                        "Exception publishing RolloutsState to subscribers. Continuing to listen for changes.", e
                    )
                }
            } else {
                Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.")
            }
            activated = true
        } else {
            activated = false
        }
        return activated
    }

    override fun perform(): Any? {
        when (kind) {
            // Reads every row of log_event_dropped through CursorReader, which gets the store, an
            // empty map and a fresh QuadHolder. The transaction ends in finally, so an exception
            // ends it without marking success and still propagates.
            6 -> {
                val store = target as EventStore
                MetricsReport.DEFAULT
                val builder = QuadHolder()
                builder.b = null
                builder.c = ArrayList<Any?>()
                builder.d = null
                builder.a = ""
                val map = HashMap<Any?, Any?>()
                val database = store.openDatabase()
                database.beginTransaction()
                val report: MetricsReport
                try {
                    report = EventStore.useCursor(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>()
                        ), CursorReader(3, store, map, builder)
                    ) as MetricsReport
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return report
            }
            7 -> {
                val store = target as EventStore
                // Cutoff is now minus the clean-up age: at time 1,000,000 with age 600,000, events
                // stamped before 400,000 count as old.
                val cutoff = store.clock.time() - store.storeConfig.eventCleanUpAge
                val database = store.openDatabase()
                database.beginTransaction()
                val deleted: Int
                try {
                    val args = arrayOf(cutoff.toString())
                    val cursor = database.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        args
                    )
                    try {
                        // Old events are counted per transport and recorded as MESSAGE_TOO_OLD
                        // before the delete, inside the same transaction, so the recorded counts
                        // match the rows removed.
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            store.recordDroppedEvents(count, Reason.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        cursor.close()
                    }
                    // The returned count is the number of deleted rows, 0 when nothing is older
                    // than the cutoff.
                    deleted = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return deleted
            }
            8 -> {
                val store = (target as MetricsUploader).metricsStore as EventStore
                val database = store.openDatabase()
                database.beginTransaction()
                try {
                    // Clearing the drop counts and stamping the upload time share one transaction,
                    // so either both apply or neither does.
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.time())
                        .execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return null
            }
            else -> {
                val scheduler = target as PendingWorkScheduler
                // Any kind other than 6, 7 and 8 lands here; each transport the query returns is
                // scheduled once with 1 and false, and an empty result schedules nothing.
                for (transportTarget in (scheduler.eventStore as EventStore).runInTransaction(TransportQuery(13)) as Iterable<TransportTarget>) {
                    scheduler.workScheduler.schedule(transportTarget, 1, false)
                }
                return null
            }
        }
    }

    /**
     * Kinds 11, 15 and 26 go to a ValueCallback; 12, 16 and every other kind go to a ValueAction,
     * with o passed unchanged.
     */
    override fun accept(o: Any?) {
        when (kind) {
            11 -> (target as ValueCallback).invoke(o)
            12 -> (target as ValueAction).invoke(o)
            15 -> (target as ValueCallback).invoke(o)
            16 -> (target as ValueAction).invoke(o)
            26 -> (target as ValueCallback).invoke(o)
            else -> (target as ValueAction).invoke(o)
        }
    }

    @Throws(IOException::class)
    fun send(request: OutgoingRequest): HttpResult {
        val backend = target as UploadBackend
        val url = request.url as URL
        val tag = "TRuntime." + "CctTransportBackend"
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format("Making request to: %s", url))
        }
        val connection = url.openConnection() as HttpURLConnection
        // Connect timeout is fixed at 30 seconds; the read timeout comes from the backend.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // Redirects are not followed here, so 301, 302 and 307 come back to the caller with the
        // Location URL.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = request.apiKey as String?
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    val encoder = backend.requestEncoder
                    val body = request.body as BatchedRequest?
                    val writer = BufferedWriter(OutputStreamWriter(stream))
                    val encoderConfig = encoder.config as JsonEncoderConfig
                    val context = JsonWriterContext(
                        writer,
                        encoderConfig.objectEncoders,
                        encoderConfig.valueEncoders,
                        encoderConfig.fallbackEncoder,
                        encoderConfig.ignoreNulls
                    )
                    context.add(body)
                    context.close()
                    // Flushing the writer pushes its buffered text into the gzip stream before
                    // that stream closes; closing the gzip stream then writes its trailer, all
                    // before the response is read.
                    context.writer.flush()
                }
            }
        } catch (e: ConnectException) {
            // ConnectException and UnknownHostException are IOExceptions, so these catches must
            // come before the general one for them to yield 500 instead of 400.
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return HttpResult(500, null, 0L)
        } catch (e: UnknownHostException) {
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return HttpResult(500, null, 0L)
        } catch (e: EncodingException) {
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return HttpResult(400, null, 0L)
        } catch (e: IOException) {
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return HttpResult(400, null, 0L)
        }
        // Reading the status is outside the try, so a failure here propagates to the caller.
        val responseCode = connection.responseCode
        val statusTag = "TRuntime." + "CctTransportBackend"
        if (Log.isLoggable(statusTag, Log.INFO)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }
        TransportLog.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        TransportLog.debug(
            "CctTransportBackend", "Content-Encoding: %s",
            connection.getHeaderField("Content-Encoding")
        )
        // Any status other than 200 and the three redirects returns with no URL and zero wait.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return HttpResult(responseCode, null, 0L)
            }
            connection.inputStream.use { inputStream ->
                val stream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(inputStream)
                } else {
                    inputStream
                }
                stream.use {
                    val waitMillis = UploadResponse.parse(BufferedReader(InputStreamReader(stream))).nextRequestWaitMillis
                    return HttpResult(responseCode, null, waitMillis)
                }
            }
        }
        // For a redirect the Location header becomes the URL in the result, with zero wait.
        val location = connection.getHeaderField("Location")
        return HttpResult(responseCode, URL(location), 0L)
    }

    override fun create(config: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val context = target as Context?
        val name = config.name
        val callback = config.callback
        // A null or empty name is rejected before anything is built, and a null target context
        // fails with NullPointerException at the builder; only name and callback are copied from
        // the given configuration.
        if (name == null || name.length == 0) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
        // The helper keeps its database in the no-backup directory.
        return FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(context!!).name(name).callback(callback).noBackupDirectory(true).build()
        )
    }

    override fun provide(container: ComponentContainer?): Any? {
        // Returns target as given, without using the container.
        return target
    }

    override fun onCachingComplete(code: Int) {
        d1_2.a(target as TJPlacementRequestListener?, code)
    }

    /**
     * result must be a String or null, otherwise the cast fails.
     */
    override fun onComplete(result: Any?) {
        (target as TapjoyConnectCore).a(result as String?)
    }

    /**
     * Every kind stores the insets on its fragment, then applies the bottom inset to view, and
     * returns CONSUMED. Kinds 1 to 5, 10, 13, 14, 17 and 23 each expect a specific fragment type,
     * and any other kind expects a HotspotFragment.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            1 -> {
                val fragment: BaseInjectableFragment = target as MyProfileFragment
                fragment.captureWindowInsets(insets)
                fragment.applyBottomInset(view)
                return WindowInsetsCompat.CONSUMED
            }
            2 -> {
                val fragment: BaseInjectableFragment = target as AutopayFragment
                fragment.captureWindowInsets(insets)
                fragment.applyBottomInset(view)
                return WindowInsetsCompat.CONSUMED
            }
            3 -> {
                val fragment: BaseInjectableFragment = target as PromotionAppFragment
                fragment.captureWindowInsets(insets)
                fragment.applyBottomInset(view)
                return WindowInsetsCompat.CONSUMED
            }
            4 -> {
                val fragment: BaseInjectableFragment = target as PayInCashFragment
                fragment.captureWindowInsets(insets)
                fragment.applyBottomInset(view)
                return WindowInsetsCompat.CONSUMED
            }
            5 -> {
                val fragment: BaseInjectableFragment = target as PurchaseHistoryFragment
                fragment.captureWindowInsets(insets)
                fragment.applyBottomInset(view)
                return WindowInsetsCompat.CONSUMED
            }
            10 -> {
                val fragment: BaseInjectableFragment = target as RenewFragment
                fragment.captureWindowInsets(insets)
                fragment.applyBottomInset(view)
                return WindowInsetsCompat.CONSUMED
            }
            13 -> {
                val fragment: BaseInjectableFragment = target as RewardHistoryFragment
                fragment.captureWindowInsets(insets)
                fragment.applyBottomInset(view)
                return WindowInsetsCompat.CONSUMED
            }
            14 -> {
                val fragment: BaseInjectableFragment = target as StoreFragment
                fragment.captureWindowInsets(insets)
                fragment.applyBottomInset(view)
                return WindowInsetsCompat.CONSUMED
            }
            17 -> {
                val fragment: BaseInjectableFragment = target as AppSettingsFragment
                fragment.captureWindowInsets(insets)
                fragment.applyBottomInset(view)
                return WindowInsetsCompat.CONSUMED
            }
            23 -> {
                val fragment: BaseInjectableFragment = target as WebViewFragment
                fragment.captureWindowInsets(insets)
                fragment.applyBottomInset(view)
                return WindowInsetsCompat.CONSUMED
            }
            else -> {
                val fragment: BaseInjectableFragment = target as HotspotFragment
                fragment.captureWindowInsets(insets)
                fragment.applyBottomInset(view)
                return WindowInsetsCompat.CONSUMED
            }
        }
    }
}
