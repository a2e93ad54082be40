/*
 * Routes callbacks from several unrelated APIs (Play services tasks, inset listeners, component
 * factories, database functions and network responses) through one class, whose constructor
 * arguments are read differently for each callback. Methods with several behaviors branch on kind
 * and send any unlisted kind to their else branch. then(result), apply, handle, attachCompleter,
 * onCancel and onComplete ignore kind and cast target and payload directly. Whoever builds an
 * instance must pair the kind with a target and payload of the types that branch casts to; a
 * mismatch shows up as a ClassCastException only when the callback fires. All three fields are
 * read-only, so each call works only on them and its own arguments.
 */
package app.di.viewmodel

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Trace
import android.util.Log
import android.view.View
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.braze.ui.inappmessage.views.IInAppMessageView
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.components.ComponentContainer
import com.google.firebase.messaging.f_2
import com.google.firebase.messaging.w_2
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigServerException
import com.google.gson.Gson
import com.bratenor.engine.device.PreferencesController
import com.bratenor.engine.device.register.DeviceRegisterFetcher
import com.bratenor.engine.device.state.CommandsStateFetcher
import com.bratenor.engine.openroaming.OpenRoamingNetworkFetcher
import com.bratenor.engine.premiumnetwork.PremiumNetworkFetcher
import com.bratenor.engine.profiles.ProfilesApIpAddress
import components.ComponentCreator
import components.ComponentSpec
import config.ConfigCache
import config.ConfigSnapshot
import config.FetchHandler
import config.MetadataStore
import config.RealtimeClient
import app.work.BlockCompleter
import app.work.CancelFlagListener
import app.databinding.AbstractButtonRowBinding as FragmentNumberTransferFinalBinding
import app.databinding.CheckoutSummaryBindingImpl as FragmentTopUpDetailsBinding
import app.databinding.FormBinding as FragmentNumberTransferBinding
import app.databinding.LoginFormBinding as FragmentNumberTransferConfirmationBinding
import app.databinding.MediaBindingBase as FragmentChangePlanBinding
import app.databinding.NumberTransferStatusBinding as FragmentNumberTransferStatusBinding
import app.databinding.RedeemTopupBindingImpl as FragmentRedeemTopupBinding
import app.databinding.RewardBinding as FragmentRewardBinding
import app.databinding.TopUpsBindingImpl as FragmentTopUpsBinding
import deferred.DeferredCallback
import deferred.ValueProvider
import effects.CancellableEffect
import eventstore.DatabaseFunction
import eventstore.EventDatabase
import eventstore.EventMetadata
import eventstore.StoredEvent
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.util.Date
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Lambda
import network.ResponseListener
import org.json.JSONArray
import org.json.JSONObject
import presentation.ui.plan.ChangePlanFragment
import presentation.ui.purchase.topups.TopUpsFragment
import presentation.ui.purchase.topups.details.TopUpDetailsFragment
import presentation.ui.redeem.topup.RedeemTopupFragment
import presentation.ui.reward.RewardFragment
import presentation.ui.transfer.NumberTransferFragment
import presentation.ui.transfer.confirmation.NumberTransferConfirmationFragment
import presentation.ui.transfer.finalstep.NumberTransferFinalFragment
import presentation.ui.transfer.status.NumberTransferStatusFragment
import runtime.EventContext
import runtime.VersionLookup
import scheduling.UploadScheduler
import signals.CancelListener
import synchronization.GuardedBlock
import unnamed.PasspointNetworksCallback
import unnamed.PasspointNetworksType
import versions.VersionEntry

/**
 * One callback object shared by many unrelated call sites. The [kind] tag selects
 * which behavior each callback method runs and how [target] and [payload] are read.
 */
class CallbackDispatcher(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val payload: Any?) :
    OnApplyWindowInsetsListener, CancelListener, GuardedBlock, DatabaseFunction, ResponseListener, ComponentCreator,
    SuccessContinuation<Any?, Any?>, Continuation<Any?, Any?>, CallbackToFutureAdapter.Resolver<Any?>, DeferredCallback,
    OnCompleteListener<Any?> {

    // Used as a future resolver that runs the block on the given executor.
    constructor(executor: Executor, block: () -> Any?) : this(19, executor, block as Lambda<*>)

    /**
     * Ignores the incoming result and kind. Under a lock on the cache, it stores a completed task
     * holding the payload snapshot, then returns a second completed task with the same snapshot.
     */
    override fun then(result: Any?): Task<Any?> {
        val cache = target as ConfigCache
        val snapshot = payload as ConfigSnapshot
        synchronized(cache) {
            cache.cachedTask = Tasks.forResult(snapshot)
        }
        return Tasks.forResult<Any?>(snapshot)
    }

    /**
     * Acts as a Task continuation. Kinds 16, 17 and 18 handle config fetch and realtime work, and
     * every other kind takes the else branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun then(task: Task<Any?>): Any? {
        return when (kind) {
            16 -> {
                // Records the outcome of a fetch in the metadata preferences.
                val fetchHandler = target as FetchHandler
                val date = payload as Date

                // Success writes status -1 together with the payload's time. Failures update only
                // the status, so the stored last-fetch time keeps the value from the last
                // successful fetch.
                if (task.isSuccessful) {
                    val metadata = fetchHandler.metadata
                    synchronized(metadata.lock) {
                        metadata.preferences.edit().putInt("last_fetch_status", -1)
                            .putLong("last_fetch_time_in_millis", date.time).apply()
                    }
                } else {
                    // A throttled failure stores 2 and every other exception stores 1. A failed
                    // task whose exception is null writes nothing.
                    task.exception?.let {
                        if (it is FirebaseRemoteConfigFetchThrottledException) {
                            val metadata = fetchHandler.metadata
                            synchronized(metadata.lock) {
                                metadata.preferences.edit().putInt("last_fetch_status", 2).apply()
                            }
                        } else {
                            val metadata = fetchHandler.metadata
                            synchronized(metadata.lock) {
                                metadata.preferences.edit().putInt("last_fetch_status", 1).apply()
                            }
                        }
                    }
                }
                // The task itself is returned, so later continuations see the original fetch
                // outcome.
                task
            }

            17 -> {
                val fetchHandler = target as FetchHandler
                val headers = payload as HashMap<String, String>
                // Passes the previous task to fetchIfNeeded with the payload headers; the task it
                // returns becomes this continuation's result.
                fetchHandler.fetchIfNeeded(task, 0L, headers)
            }

            18 -> {
                // Opens the realtime stream; afterwards always closes it and either
                // schedules a retry or reports the stream error.
                val client = target as RealtimeClient
                val connectionTask = payload as Task<*>
                val clock = client.clock
                var inputStream: InputStream? = null
                var errorStream: InputStream? = null
                var responseCode: Int? = null

                try {
                    // A failed connection task is turned into an IOException, so it runs through
                    // the same catch and finally path as a failed read.
                    if (!connectionTask.isSuccessful) {
                        throw IOException(connectionTask.exception)
                    }
                    client.connection = connectionTask.result as HttpURLConnection
                    responseCode = client.connection.responseCode
                    inputStream = client.connection.inputStream
                    errorStream = client.connection.errorStream

                    // Only a 200 resets the retry budget to 8, clears the backoff and starts
                    // listening for updates on the open connection.
                    if (responseCode == 200) {
                        synchronized(client) { client.retriesRemaining = 8 }
                        client.metadataStore.setBackoff(0, MetadataStore.NO_BACKOFF)
                        client.autoFetch = client.startAutoFetch(client.connection)
                        client.autoFetch.listen()
                    }
                } catch (e: IOException) {
                    if (client.inBackground) {
                        synchronized(client) { client.retriesRemaining = 8 }
                    } else {
                        Log.d("FirebaseRemoteConfig", "Exception connecting to real-time RC backend. Retrying the connection...", e)
                    }
                } finally {
                    client.closeStreams(inputStream, errorStream)
                    synchronized(client) { client.requestInProgress = false }

                    // retryable is true only when the client is in the foreground and either no
                    // status was read (for example because the connection task failed) or
                    // isRetryableStatus accepts the status. Example: in the foreground, a 503 is
                    // retryable only if isRetryableStatus(503) is true; in the background the
                    // value is always false.
                    val retryable = !(client.inBackground ||
                        responseCode != null && !RealtimeClient.isRetryableStatus(responseCode))
                    if (retryable) {
                        client.recordFailedConnection(Date(clock.currentTimeMillis()))
                    }
                    // Retryable outcomes and a 200 both schedule a reconnect after backoff. Any
                    // other outcome with a status read goes to reportStreamError. In the
                    // background with no status read, neither branch runs.
                    if (retryable || responseCode == 200) {
                        client.retryWhenBackoffEnds()
                    } else if (responseCode != null) {
                        var errorMessage = String.format(
                            "Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                            responseCode
                        )
                        if (responseCode == 403) {
                            errorMessage = RealtimeClient.readErrorMessage(client.connection.errorStream)
                        }
                        FirebaseRemoteConfigServerException(
                            responseCode,
                            errorMessage,
                            FirebaseRemoteConfigException.Code.CONFIG_UPDATE_STREAM_ERROR
                        )
                        client.reportStreamError()
                    }
                }

                // Reached once the finally block completes. Clearing both fields means the next
                // attempt starts without the old connection or listener.
                client.connection = null
                client.autoFetch = null
                // The continuation completes with a null result; the outcome of the attempt is
                // handled through the client above, not through this task's value.
                Tasks.forResult<Any?>(null)
            }

            else -> {
                val deduplicator = target as w_2
                val key = payload as String
                // Runs under a lock on the target object and hands the task on unchanged, whatever
                // its outcome.
                synchronized(deduplicator) {
                    deduplicator.b.remove(key)
                    task
                }
            }
        }
    }

    /**
     * Kind 4 deletes stored events, and every other kind records dropped-event counts. Both return
     * null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun execute(): Any? {
        return when (kind) {
            4 -> {
                val scheduler = target as UploadScheduler
                val events = payload as Iterable<StoredEvent>
                val eventStore = scheduler.eventStore as EventDatabase
                // An empty iterable skips the statement entirely, so no DELETE is compiled without
                // ids.
                if (events.iterator().hasNext()) {
                    val statement = "DELETE FROM events WHERE _id in " + EventDatabase.toIdList(events)
                    eventStore.database().compileStatement(statement).execute()
                }
                null
            }

            else -> {
                val scheduler = target as UploadScheduler
                // Each payload entry must map a String key to an Int count, and each count is
                // recorded as dropped with reason INVALID_PAYLOD. Any other key or value type
                // throws ClassCastException.
                for ((key, value) in (payload as HashMap<*, *>)) {
                    val healthMetricsStore = scheduler.healthMetricsStore
                    (healthMetricsStore as EventDatabase)
                        .recordDroppedEvent((value as Int).toLong(), LogEventDropped.Reason.INVALID_PAYLOD, key as String)
                }
                null
            }
        }
    }

    /**
     * Loads up to loadBatchSize events for the payload context, fills the rest of the batch from
     * the other priorities, then attaches each event's stored metadata. batch must be a mutable
     * list, because it is extended and rewritten in place.
     */
    override fun apply(db: Any?): Any? {
        val eventStore = target as EventDatabase
        val context = payload as EventContext
        val database = db as SQLiteDatabase
        val storeConfig = eventStore.config

        val batch = eventStore.loadEvents(database, context, storeConfig.loadBatchSize)

        // Other priorities are tried in Priority.values() order, skipping the one already loaded.
        // Example: with a size of 100 and 70 already loaded, the next priority may add up to 30,
        // and once the batch is full the loop stops.
        for (priority in Priority.values()) {
            if (priority != context.priority) {
                val remaining = storeConfig.loadBatchSize - batch.size
                if (remaining <= 0) {
                    break
                }
                batch.addAll(eventStore.loadEvents(database, context.withPriority(priority), remaining))
            }
        }

        val metadataByEvent = HashMap<Long, MutableSet<EventMetadata>>()
        // Builds a comma-separated id list. For example, ids 4, 9 and 12 give event_id IN
        // (4,9,12), with no comma after the last id.
        val sb = StringBuilder("event_id IN (")
        var index = 0
        while (index < batch.size) {
            val storedEvent = batch[index] as StoredEvent
            sb.append(storedEvent.id)
            if (index < batch.size - 1) {
                sb.append(',')
            }
            index++
        }
        sb.append(')')
        val query = database.query(
            "event_metadata",
            arrayOf("event_id", "name", "value"),
            sb.toString(),
            null,
            null,
            null,
            null
        )
        try {
            // Rows are grouped by event id, and all name/value pairs for one id go into the same
            // set.
            while (query.moveToNext()) {
                val eventId = query.getLong(0)
                val set = metadataByEvent.getOrPut(eventId) { HashSet<EventMetadata>() }
                set.add(EventMetadata(query.getString(1), query.getString(2)))
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            query.close()
        }
        // Events with no metadata rows stay as loaded. The others are replaced at the same index
        // by a copy rebuilt with their metadata, so the batch order is kept.
        val iterator = batch.listIterator()
        while (iterator.hasNext()) {
            val storedEvent = iterator.next() as StoredEvent
            val eventId = storedEvent.id
            if (metadataByEvent.containsKey(eventId)) {
                val builder = storedEvent.event.toBuilder()
                for (metadata in metadataByEvent[eventId]!!) {
                    builder.addMetadata(metadata.name, metadata.value)
                }
                iterator.set(StoredEvent(eventId, storedEvent.context, builder.build()))
            }
        }
        return batch
    }

    /**
     * Calls both callbacks in order with the same provider; if the first throws, the second is not
     * called.
     */
    override fun handle(provider: ValueProvider) {
        val first = target as DeferredCallback
        val second = payload as DeferredCallback
        first.handle(provider)
        second.handle(provider)
    }

    /**
     * The same cancelled flag goes to the cancel hook and to the task run on the executor. The
     * hook is registered on a direct executor before the task is submitted.
     */
    @Suppress("UNCHECKED_CAST")
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        // Target and payload come from the secondary constructor, which always uses kind 19; this
        // method itself does not check kind.
        val executor = target as Executor
        val block = payload as Lambda<*>
        val cancelled = AtomicBoolean(false)

        val cancelListener = CancelFlagListener(cancelled, 1)
        // The direct executor runs the cancel hook on whichever thread cancels the future.
        val directExecutor = Executor { it.run() }
        completer.addCancellationListener(cancelListener, directExecutor)
        executor.execute(BlockCompleter(cancelled, completer, block as () -> Any?, 1))
        // The returned object only serves as the future's description, and Unit is used here.
        return Unit
    }

    /**
     * Kind 14 builds a VersionEntry from the Context taken from the container. Every other kind
     * runs the payload's factory inside a trace section named by target.
     */
    override fun create(container: ComponentContainer): Any? {
        return when (kind) {
            14 -> {
                val name = target as String
                val lookup = payload as VersionLookup
                val context: Context = container.get(Context::class.java)
                VersionEntry(
                    name,
                    when (lookup.kind) {
                        // Missing application info gives an empty string rather than null.
                        24 -> context.applicationInfo?.targetSdkVersion?.toString() ?: ""
                        25 -> context.applicationInfo?.minSdkVersion?.toString() ?: ""
                        // Features are checked in this order and the first match wins; a device
                        // reporting none of them gets an empty string.
                        26 -> when {
                            context.packageManager.hasSystemFeature("android.hardware.type.television") -> "tv"
                            context.packageManager.hasSystemFeature("android.hardware.type.watch") -> "watch"
                            context.packageManager.hasSystemFeature("android.hardware.type.automotive") -> "auto"
                            context.packageManager.hasSystemFeature("android.hardware.type.embedded") -> "embedded"
                            else -> ""
                        }
                        else -> {
                            // Every lookup kind other than 24, 25 and 26 reports the installer
                            // package, so "my store/x" becomes "my_store_x". With no installer the
                            // value is an empty string.
                            val installerPackageName = context.packageManager.getInstallerPackageName(context.packageName)
                            // Spaces and slashes become underscores, as in the other version values.
                            if (installerPackageName != null) installerPackageName.replace(' ', '_').replace('/', '_') else ""
                        }
                    }
                )
            }

            else -> {
                val sectionName = target as String
                val spec = payload as ComponentSpec
                try {
                    // endSection sits in finally, so the trace section is closed even when the
                    // factory throws; otherwise the factory's result is returned.
                    Trace.beginSection(sectionName)
                    spec.factory.create(container)
                } finally {
                    Trace.endSection()
                }
            }
        }
    }

    /**
     * Each kind passes the response to a different handler, with target and payload as its
     * context. The response type must match the kind: JSONArray for 10, 27 and 28, JSONObject for
     * 25 and 26, and String otherwise.
     */
    override fun onResponse(response: Any?) {
        when (kind) {
            10 -> {
                val context = target as Context
                val callback = payload as PasspointNetworksCallback
                val jsonArray = response as JSONArray
                // The raw JSON is saved as the Passpoint profile before parsing, so it is stored
                // even if Gson parsing fails.
                PreferencesController.saveProfile(
                    context,
                    PreferencesController.ProfilesType.Passpoint,
                    jsonArray.toString()
                )
                // The type from PasspointNetworksType gives Gson the full generic type to parse
                // into.
                val type = PasspointNetworksType().type
                callback.onSuccess(Gson().fromJson(jsonArray.toString(), type))
            }

            25 -> {
                DeviceRegisterFetcher.fetchSuccess(
                    target as Context,
                    payload as DeviceRegisterFetcher.FetchDeviceRegisterResult,
                    response as JSONObject
                )
            }

            26 -> {
                CommandsStateFetcher.instance.handleSuccessResponse(
                    target as String,
                    payload as Context,
                    response as JSONObject
                )
            }

            27 -> {
                OpenRoamingNetworkFetcher.handleResponse(
                    (target as Context).getSharedPreferences(OpenRoamingNetworkFetcher.KEY_KEEPER, Context.MODE_PRIVATE),
                    payload as OpenRoamingNetworkFetcher.OpenRoamingResult,
                    response as JSONArray
                )
            }

            28 -> {
                PremiumNetworkFetcher.handleSuccessResponse(
                    (target as Context).getSharedPreferences(PremiumNetworkFetcher.KEY_KEEPER, Context.MODE_PRIVATE),
                    payload as PremiumNetworkFetcher.PremNetResult,
                    response as JSONArray
                )
            }

            else -> {
                (target as ProfilesApIpAddress).setApIpAddress(
                    payload as String,
                    response as String
                )
            }
        }
    }

    /**
     * Kinds 0, 1, 2, 6, 8, 9, 11, 12 and 13 follow one pattern: the fragment captures the insets,
     * applies a toolbar top margin to the view and a bottom inset to one button from the binding.
     * CONSUMED is then returned, so the insets are not dispatched further to child views.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return when (kind) {
            0 -> {
                val fragment = target as ChangePlanFragment
                val binding = payload as FragmentChangePlanBinding
                fragment.captureWindowInsets(insets)
                fragment.applyToolbarTopMargin(view)
                fragment.applyBottomInset(binding.playButton)
                WindowInsetsCompat.CONSUMED
            }

            1 -> {
                val fragment = target as TopUpsFragment
                val binding = payload as FragmentTopUpsBinding
                fragment.captureWindowInsets(insets)
                fragment.applyToolbarTopMargin(view)
                fragment.applyBottomInset(binding.actionButton)
                WindowInsetsCompat.CONSUMED
            }

            2 -> {
                val fragment = target as TopUpDetailsFragment
                val binding = payload as FragmentTopUpDetailsBinding
                fragment.captureWindowInsets(insets)
                fragment.applyToolbarTopMargin(view)
                fragment.applyBottomInset(binding.button)
                WindowInsetsCompat.CONSUMED
            }

            6 -> {
                val fragment = target as RedeemTopupFragment
                val binding = payload as FragmentRedeemTopupBinding
                fragment.captureWindowInsets(insets)
                fragment.applyToolbarTopMargin(view)
                fragment.applyBottomInset(binding.mSubmitButton)
                WindowInsetsCompat.CONSUMED
            }

            8 -> {
                val fragment = target as RewardFragment
                val binding = payload as FragmentRewardBinding
                fragment.captureWindowInsets(insets)
                fragment.applyToolbarTopMargin(view)
                fragment.applyBottomInset(binding.actionButton)
                WindowInsetsCompat.CONSUMED
            }

            9 -> {
                val fragment = target as NumberTransferFragment
                val binding = payload as FragmentNumberTransferBinding
                fragment.captureWindowInsets(insets)
                fragment.applyToolbarTopMargin(view)
                fragment.applyBottomInset(binding.submitButton)
                WindowInsetsCompat.CONSUMED
            }

            11 -> {
                val fragment = target as NumberTransferConfirmationFragment
                val binding = payload as FragmentNumberTransferConfirmationBinding
                fragment.captureWindowInsets(insets)
                fragment.applyToolbarTopMargin(view)
                fragment.applyBottomInset(binding.actionButton)
                WindowInsetsCompat.CONSUMED
            }

            12 -> {
                val fragment = target as NumberTransferFinalFragment
                val binding = payload as FragmentNumberTransferFinalBinding

                fragment.captureWindowInsets(insets)
                fragment.applyToolbarTopMargin(view)
                fragment.applyBottomInset(binding.actionButton)
                WindowInsetsCompat.CONSUMED
            }

            13 -> {
                val fragment = target as NumberTransferStatusFragment
                val binding = payload as FragmentNumberTransferStatusBinding

                fragment.captureWindowInsets(insets)
                fragment.applyToolbarTopMargin(view)
                fragment.applyBottomInset(binding.primaryButton)
                WindowInsetsCompat.CONSUMED
            }

            else -> {
                // For any other kind, the in-app message view (payload) takes the insets once;
                // they are passed on unchanged.
                val messageView = payload as View
                // target is not read here, and a View that is not an IInAppMessageView is left
                // untouched.
                if (messageView is IInAppMessageView && !messageView.hasAppliedWindowInsets) {
                    messageView.applyWindowInsets(insets)
                    messageView.hasAppliedWindowInsets = true
                }
                insets
            }
        }
    }

    /**
     * The effect is cancelled first and then the payload runnable runs; if cancel throws, the
     * runnable is skipped.
     */
    override fun onCancel() {
        val effect = target as CancellableEffect
        val onCancelled = payload as Runnable
        effect.cancel()
        onCancelled.run()
    }

    /**
     * The task's outcome is not read. The payload intent goes to the target whether the task
     * succeeded, failed or was cancelled.
     */
    override fun onComplete(task: Task<Any?>) {
        val service = target as f_2
        val intent = payload as Intent
        service.b(intent)
    }
}
