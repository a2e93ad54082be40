/*
 * One object stands in for many callback interfaces, so a single instance can be handed to
 * whichever task, network or UI call needs it. The three untyped slots are fixed at construction,
 * and each interface method casts them to the types its case needs. Where one interface serves
 * several cases, kind picks the case. The event store path runs from create, through
 * runInTransaction with a kind-1 instance that inserts the event rows, to scheduling. Other kinds
 * read stored events back, build dropped-event metrics, chain config updates and forward network
 * or review results. The kind and slot types must match the method that will fire, or the casts
 * throw ClassCastException.
 */
package app.tasks

import app.background.ConfigCacheTask
import app.background.ConfigValues
import app.background.RealtimeConnection
import app.config.ConfigUpdater
import app.core.TaggedHolder
import app.di.viewmodel.SuccessAction
import app.transport.DispatchHandler
import app.encoding.Encoding
import app.events.EventEntry
import app.events.EventSink
import app.events.EventStore
import app.events.EventStoreConfig
import app.events.GlobalMetricsLoader
import app.events.report.DroppedEvent
import app.events.report.EventCache
import app.events.report.EventDroppedCount
import app.events.report.EventOutput
import app.events.report.EventWindow
import app.events.report.GlobalMetrics
import app.installations.InstallationToken
import app.logging.Logging
import app.network.Callback
import app.network.FetchCallback
import app.priority.PriorityMapping
import app.process.ProcessTask
import app.rollouts.RolloutsPublisher
import common.Supplier
import app.transport.EventPayload
import app.transport.StoredEvent
import app.transport.StoredEventBuilder
import app.transport.TransportContext
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.util.Log
import com.android.volley.VolleyError
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.braze.ui.inappmessage.IInAppMessageViewWrapper
import com.braze.ui.inappmessage.listeners.IWebViewClientStateListener
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.o_2
import holder.QuadHolder
import com.google.firebase.messaging.y_2
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.bratenor.engine.device.commands.CommandsListFetcher
import com.bratenor.engine.device.update.DeviceUpdateFetcher
import com.bratenor.engine.device.update.DeviceUpdateRequest
import com.bratenor.engine.profiles.authorisation.AuthorisationFetcher
import com.bratenor.engine.profiles.general.GeneralProfilesNetworkFetcher
import com.bratenor.engine.profiles.partitions.PartitionsFetcher
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

class CallbackDispatcher : Supplier<Any?>, EventSink<Any?, Any?>, Continuation<Any?, Any?>, OnSuccessListener<Any?>,
    IWebViewClientStateListener, SuccessContinuation<Any?, Any?>, Callback, FetchCallback<Any?>, OnCompleteListener<Any?> {
    /**
     * Chooses the case inside then(task), apply, onErrorResponse and onResponse; the other
     * interface methods ignore it.
     */
    private val kind: Int
    /**
     * The primary, secondary and tertiary slots carry each case's inputs and are never reassigned,
     * so one instance can be reused for repeated calls of the same case.
     */
    private val primary: Any?
    private val secondary: Any?
    private val tertiary: Any?

    constructor(kind: Int, primary: Any?, secondary: Any?, tertiary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    /**
     * The third argument goes to tertiary and the context to secondary, so apply finds the store,
     * context and event or list in the slots it casts.
     */
    constructor(primary: EventStore, o: Any?, secondary: TransportContext, kind: Int) {
        this.kind = kind
        this.primary = primary
        tertiary = o
        this.secondary = secondary
    }

    /**
     * Passes the stored FirebaseMessaging instance, string and y_2 value, plus the incoming result
     * cast to String, to FirebaseMessaging.b and returns its task.
     */
    override fun then(result: Any?): Task<Any?> {
        return FirebaseMessaging.b(primary as FirebaseMessaging, secondary as String, tertiary as y_2, result as String)
    }

    @Throws(Exception::class)
    override fun then(task: Task<Any?>): Any? {
        // Kinds 4 and 5 chain Remote Config work; any other kind mirrors a finished task into a
        // TaskCompletionSource.
        when (kind) {
            4 -> {
                val updater = primary as ConfigUpdater
                val newTask = secondary as Task<*>
                val oldTask = tertiary as Task<*>
                // A failed or empty new fetch resolves to false at once.
                return if (newTask.isSuccessful && newTask.result != null) {
                    val newValues = newTask.result as ConfigValues
                    if (oldTask.isSuccessful) {
                        val oldValues = oldTask.result as ConfigValues?
                        if (oldValues != null && newValues.version == oldValues.version) {
                            return Tasks.forResult(false)
                        }
                    }
                    val cache = updater.holder
                    val executor = cache.executor
                    // The new values are written through ConfigCacheTask on the cache's executor,
                    // then SuccessAction runs on that same executor, and DispatchHandler finishes
                    // on the updater's executor.
                    Tasks.call(executor, ConfigCacheTask(0, cache, newValues))
                        .onSuccessTask(executor, SuccessAction(15, cache, newValues))
                        .continueWith(updater.executor, DispatchHandler(updater, 22))
                } else {
                    Tasks.forResult(false)
                }
            }

            5 -> {
                val connectionOwner = primary as RealtimeConnection
                val tokenTask = secondary as Task<*>
                val idTask = tertiary as Task<*>
                // The token task is checked before the ID task, so when both failed, the error
                // names the token and carries its exception.
                return if (!tokenTask.isSuccessful) {
                    Tasks.forException<Any?>(
                        FirebaseRemoteConfigClientException(
                            "Firebase Installations failed to get installation auth token for config update"
                                    + " listener connection.",
                            tokenTask.exception
                        )
                    )
                } else if (!idTask.isSuccessful) {
                    Tasks.forException<Any?>(
                        FirebaseRemoteConfigClientException(
                            "Firebase Installations failed to get installation ID for config update"
                                    + " listener connection.",
                            idTask.exception
                        )
                    )
                } else {
                    try {
                        var url: URL?
                        try {
                            // The stream URL is built from the owner's namespace; a malformed URL
                            // is only logged here.
                            url = URL(connectionOwner.buildUrl(connectionOwner.namespace))
                        } catch (e: MalformedURLException) {
                            Log.e("FirebaseRemoteConfig", "URL is malformed")
                            url = null
                        }
                        // openConnection returns an HttpURLConnection that has not connected yet,
                        // so configureConnection can still set its properties before any traffic.
                        val httpURLConnection: HttpURLConnection = url!!.openConnection() as HttpURLConnection
                        val token = (tokenTask.result as InstallationToken).token
                        // The connection is set up with the installation ID and the auth token
                        // taken from the two finished tasks.
                        connectionOwner.configureConnection(httpURLConnection, idTask.result as String?, token)
                        Tasks.forResult<HttpURLConnection>(httpURLConnection)
                    } catch (e: IOException) {
                        Tasks.forException<Any?>(
                            FirebaseRemoteConfigClientException(
                                "Failed to open HTTP stream connection",
                                e
                            )
                        )
                    }
                }
            }

            else -> {
                val completionSource = primary as TaskCompletionSource<Any?>
                val finished = secondary as AtomicBoolean
                val cancellationSource = tertiary as CancellationTokenSource
                // trySetResult and trySetException do nothing once the completion source is
                // finished, so the first task to finish decides the outcome and later ones are
                // ignored.
                if (task.isSuccessful) {
                    completionSource.trySetResult(task.result)
                } else if (task.exception != null) {
                    completionSource.trySetException(task.exception!!)
                } else if (finished.getAndSet(true)) {
                    cancellationSource.cancel()
                }
                // Returns an already completed task so the chain continues whatever this task's
                // outcome was.
                return Tasks.forResult<Any?>(null)
            }
        }
    }

    override fun create(): Any? {
        val holder = primary as EventStoreHolder
        val context = secondary as TransportContext
        val event = tertiary as StoredEvent
        // create stores one event and then asks the scheduler to run for its context.
        val store = holder.eventStore as EventStore
        val priority = context.priority
        val transportName = event.transportName
        val backendName = context.backendName
        val tag = "TRuntime." + "SQLiteEventStore"
        // The debug line is built only when the tag is loggable at DEBUG.
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, "Storing event with priority=$priority, name=$transportName for destination $backendName")
        }
        // The inserts run in one transaction through a kind-1 instance built with the
        // four-argument constructor; its apply receives the open SQLiteDatabase.
        store.runInTransaction(
            CallbackDispatcher(
                store,
                event,
                context,
                1
            )
        ) as Long
        holder.scheduler.schedule(context, 1, false)
        return null
    }

    override fun apply(o: Any?): Any? {
        when (kind) {
            1 -> {
                val store = primary as EventStore
                val event = tertiary as StoredEvent
                val payload = event.payload
                val transportName = event.transportName
                val context = secondary as TransportContext
                val database = o as SQLiteDatabase
                // Size is page_size times page_count. With 4096-byte pages and 2500 pages that is
                // 10,240,000 bytes; if maxStorageSizeBytes is 10,000,000, the event is counted as
                // dropped with CACHE_FULL and nothing is inserted.
                val pageCount = store.database().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val byteSize = store.database().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
                val config = store.config
                if (byteSize >= config.maxStorageSizeBytes) {
                    store.recordDropped(1L, LogEventDropped.Reason.CACHE_FULL, transportName)
                    // -1 is returned as the row id when nothing was stored.
                    return -1L
                }
                // An existing transport_contexts row for this context is reused; otherwise a new
                // one is inserted with next_request_ms 0 and its extras in default Base64.
                val existingContextId = EventStore.getContextId(database, context)
                val contextId: Long
                if (existingContextId != null) {
                    contextId = existingContextId
                } else {
                    val contextValues = ContentValues()
                    contextValues.put("backend_name", context.backendName)
                    contextValues.put("priority", PriorityMapping.toValue(context.priority))
                    contextValues.put("next_request_ms", 0)
                    val extras = context.extras
                    if (extras != null) {
                        contextValues.put("extras", Base64.encodeToString(extras, 0))
                    }
                    contextId = database.insert("transport_contexts", null, contextValues)
                }
                val maxBlobSize = config.maxBlobSizePerRow
                val bytes = payload.bytes
                // A payload no larger than maxBlobSizePerRow stays in the events row. A larger one
                // leaves an empty payload there, and its bytes go to event_payloads.
                val inline = bytes.size <= maxBlobSize
                val eventValues = ContentValues()
                eventValues.put("context_id", contextId)
                eventValues.put("transport_name", transportName)
                eventValues.put("timestamp_ms", event.eventMillis)
                eventValues.put("uptime_ms", event.uptimeMillis)
                eventValues.put("payload_encoding", payload.encoding.name)
                eventValues.put("code", event.code)
                eventValues.put("num_attempts", 0)
                eventValues.put("inline", inline)
                eventValues.put("payload", if (inline) bytes else ByteArray(0))
                eventValues.put("product_id", event.productId)
                eventValues.put("pseudonymous_id", event.pseudonymousId)
                eventValues.put(
                    "experiment_ids_clear_blob",
                    event.experimentIdsClear
                )
                eventValues.put(
                    "experiment_ids_encrypted_blob",
                    event.experimentIdsEncrypted
                )
                val eventId = database.insert(
                    "events",
                    null,
                    eventValues
                )
                // Payloads too big to store inline are split into numbered chunks
                if (!inline) {
                    // Chunks are numbered from 1. For a 2500-byte payload and a 1000-byte limit,
                    // ceil(2.5) gives 3 chunks covering bytes 0–1000, 1000–2000 and 2000–2500; the
                    // last chunk is cut short by Math.min.
                    val chunkCount = Math.ceil(bytes.size.toDouble() / maxBlobSize).toInt()
                    for (sequence in 1..chunkCount) {
                        val chunk = Arrays.copyOfRange(
                            bytes,
                            (sequence - 1) * maxBlobSize,
                            Math.min(sequence * maxBlobSize, bytes.size)
                        )
                        val cv = ContentValues()
                        cv.put("event_id", eventId)
                        cv.put("sequence_num", sequence)
                        cv.put(
                            "bytes",
                            chunk
                        )
                        database.insert(
                            "event_payloads",
                            null,
                            cv
                        )
                    }
                }
                // Each metadata entry becomes one event_metadata row keyed by the new event id.
                for (entry in Collections.unmodifiableMap(event.metadata).entries) {
                    val cv = ContentValues()
                    cv.put("event_id", eventId)
                    cv.put("name", entry.key as String?)
                    cv.put(
                        "value",
                        entry.value as String?
                    )
                    database.insert(
                        "event_metadata",
                        null,
                        cv
                    )
                }
                // The new events row id is returned to runInTransaction.
                return eventId
            }

            // Kind 2 reads a cursor whose columns come in this order: id, transport name, event
            // millis, uptime millis, encoding, payload, code, inline flag, product id,
            // pseudonymous id, clear experiment blob, encrypted experiment blob. The query feeding
            // it must keep that order.
            2 -> {
                val store = primary as EventStore
                val storedEvents = tertiary as ArrayList<Any?>
                val context = secondary as TransportContext
                val cursor = o as Cursor
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(0)
                    val inline = cursor.getInt(7) != 0
                    val builder = StoredEventBuilder()
                    builder.metadata = HashMap()
                    // A null transport name ends the read with a NullPointerException, not a
                    // half-built event.
                    val transportName = cursor.getString(1) ?: throw NullPointerException("Null transportName")
                    builder.transportName = transportName
                    builder.eventMillis = cursor.getLong(2)
                    builder.uptimeMillis = cursor.getLong(3)
                    if (inline) {
                        val encodingName = cursor.getString(4)
                        // A null encoding name falls back to EventStore.DEFAULT_ENCODING in both
                        // the inline and the chunked case.
                        val encoding = if (encodingName == null) EventStore.DEFAULT_ENCODING else Encoding(encodingName)
                        val blob = cursor.getBlob(5)
                        builder.payload = EventPayload(encoding, blob)
                    } else {
                        val encodingName = cursor.getString(4)
                        val encoding = if (encodingName == null) EventStore.DEFAULT_ENCODING else Encoding(encodingName)
                        // Ordering by sequence_num puts the chunks back in the order kind 1
                        // numbered them.
                        val payloadCursor = store.database()
                            .query(
                                "event_payloads", arrayOf("bytes"), "event_id = ?",
                                arrayOf(id.toString()), null, null, "sequence_num"
                            )
                        // Reassemble the chunked payload in sequence order
                        val bytes = try {
                            // The first pass collects the chunks and sums their sizes, and the
                            // second copies them into one array. Chunks of 1000, 1000 and 500
                            // bytes give a 2500-byte array filled at offsets 0, 1000 and 2000. No
                            // chunks gives an empty payload.
                            val chunks = ArrayList<ByteArray>()
                            var totalSize = 0
                            while (payloadCursor.moveToNext()) {
                                val blob = payloadCursor.getBlob(0)
                                chunks.add(blob)
                                totalSize += blob.size
                            }
                            val assembled = ByteArray(totalSize)
                            var offset = 0
                            for (index in 0 until chunks.size) {
                                val chunk = chunks[index]
                                System.arraycopy(chunk, 0, assembled, offset, chunk.size)
                                offset += chunk.size
                            }
                            assembled
                        } finally {
                            // The payload cursor is closed even when reading a chunk throws.
                            payloadCursor.close()
                        }
                        builder.payload = EventPayload(encoding, bytes)
                    }
                    // Nullable columns are set on the builder only when present, leaving the
                    // builder's defaults otherwise.
                    if (!cursor.isNull(6)) {
                        builder.code = cursor.getInt(6)
                    }
                    if (!cursor.isNull(8)) {
                        builder.productId = cursor.getInt(8)
                    }
                    if (!cursor.isNull(9)) {
                        builder.pseudonymousId = cursor.getString(9)
                    }
                    if (!cursor.isNull(10)) {
                        builder.experimentIdsClear = cursor.getBlob(10)
                    }
                    if (!cursor.isNull(11)) {
                        builder.experimentIdsEncrypted = cursor.getBlob(11)
                    }
                    val storedEvent = builder.build()
                    // Results go into the caller's list in cursor order, each paired with its row
                    // id and context; the method itself returns null.
                    storedEvents.add(EventEntry(id, context, storedEvent))
                }
                return null
            }

            else -> {
                // The last case reads rows of log source, reason number and dropped count, groups
                // them by source, and fills the QuadHolder slots that make up the returned
                // EventOutput.
                val store = primary as EventStore
                val droppedBySource = secondary as HashMap<Any?, Any?>
                val metricsBuilder = tertiary as QuadHolder
                val cursor = o as Cursor
                while (cursor.moveToNext()) {
                    val logSource = cursor.getString(0)
                    val reasonNumber = cursor.getInt(1)
                    // A reason number matching no known LogEventDropped.Reason is logged and
                    // counted as REASON_UNKNOWN, so the row is still reported.
                    val reason = when (reasonNumber) {
                        LogEventDropped.Reason.REASON_UNKNOWN.number -> LogEventDropped.Reason.REASON_UNKNOWN
                        LogEventDropped.Reason.MESSAGE_TOO_OLD.number -> LogEventDropped.Reason.MESSAGE_TOO_OLD
                        LogEventDropped.Reason.CACHE_FULL.number -> LogEventDropped.Reason.CACHE_FULL
                        LogEventDropped.Reason.PAYLOAD_TOO_BIG.number -> LogEventDropped.Reason.PAYLOAD_TOO_BIG
                        LogEventDropped.Reason.MAX_RETRIES_REACHED.number -> LogEventDropped.Reason.MAX_RETRIES_REACHED
                        LogEventDropped.Reason.INVALID_PAYLOD.number -> LogEventDropped.Reason.INVALID_PAYLOD
                        LogEventDropped.Reason.SERVER_ERROR.number -> LogEventDropped.Reason.SERVER_ERROR
                        else -> {
                            Logging.warn("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", reasonNumber)
                            LogEventDropped.Reason.REASON_UNKNOWN
                        }
                    }
                    val droppedCount = cursor.getLong(2)
                    // The first row for a log source creates its list; later rows with the same
                    // source are appended in cursor order.
                    if (!droppedBySource.containsKey(logSource)) {
                        droppedBySource[logSource] = ArrayList<Any?>()
                    }
                    (droppedBySource[logSource] as MutableList<Any?>).add(DroppedEvent(droppedCount, reason))
                }
                // Each source's list becomes one EventDroppedCount in slot c, in the HashMap's
                // iteration order.
                for ((key, value) in droppedBySource) {
                    val list = Collections.unmodifiableList(value as List<Any?>)
                    val countEntry = EventDroppedCount(key as String?, list)
                    (metricsBuilder.c as ArrayList<Any?>).add(countEntry)
                }
                // Global metrics are loaded in a separate transaction with the clock's current
                // time.
                val time = store.clock.time()
                metricsBuilder.b =
                    store.runInTransaction(GlobalMetricsLoader(time)) as GlobalMetrics?
                val pageCount = store.database().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val byteSize = store.database().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
                // The reported capacity comes from EventStoreConfig.DEFAULT, while the used size
                // is measured from the live database.
                val maxSize = EventStoreConfig.DEFAULT.maxStorageSizeBytes
                val storageWindow = EventWindow(byteSize, maxSize)
                metricsBuilder.d = EventCache(storageWindow)
                metricsBuilder.a = store.nameProvider.get() as String?

                return EventOutput(
                    metricsBuilder.b as GlobalMetrics?,
                    Collections.unmodifiableList(metricsBuilder.c as ArrayList<Any?>),
                    metricsBuilder.d as EventCache?,
                    metricsBuilder.a as String?
                )
            }
        }
    }

    /**
     * Passes the view wrapper, the manager and the activity, in that order, to
     * BrazeInAppMessageManager.p.
     */
    override fun b() {
        BrazeInAppMessageManager.p(
            primary as IInAppMessageViewWrapper,
            secondary as BrazeInAppMessageManager,
            tertiary as Activity
        )
    }

    /**
     * If the review request failed, finish runs at once. If it succeeded, the review flow is
     * launched and finish is handed to the o_2 listener on that flow.
     */
    override fun onComplete(request: Task<Any?>) {
        val manager = primary as ReviewManager
        val activity = secondary as Activity
        val finish = tertiary as () -> Unit
        if (request.isSuccessful) {
            val reviewFlow = manager.launchReviewFlow(activity, request.result as ReviewInfo)
            reviewFlow.addOnCompleteListener(
                o_2(
                    finish,
                    28
                )
            )
            return
        }
        finish()
    }

    override fun onErrorResponse(error: VolleyError) {
        // Kinds 9 and 12 go to the commands and authorisation handlers; any other kind goes to the
        // profiles handler. Each target takes its arguments in a different slot order.
        when (kind) {
            9 -> {
                CommandsListFetcher.CommandsFetchCallback.handleVolleyFailure(
                    primary as String,
                    secondary as Context,
                    tertiary as CommandsListFetcher.CommandsListFetcherResult,
                    error
                )
                return
            }

            12 -> {
                AuthorisationFetcher.onVolleyError(
                    primary as AuthorisationFetcher,
                    secondary as Context,
                    tertiary as AuthorisationFetcher.FetchAuthorisationResult,
                    error
                )
                return
            }

            else -> {
                GeneralProfilesNetworkFetcher.ProfilesFetchCallback.handleVolleyError(
                    primary as Context,
                    secondary as GeneralProfilesNetworkFetcher,
                    tertiary as GeneralProfilesNetworkFetcher.ProfilesResult,
                    error
                )
                return
            }
        }
    }

    override fun onResponse(response: Any?) {
        // Kind 10 goes to the device-update handler and kind 11 to the authorisation handler; any
        // other kind goes to the partitions handler. The response is passed on as a nullable
        // JSONObject.
        when (kind) {
            10 -> {
                DeviceUpdateFetcher.onFetchResponse(
                    primary as SharedPreferences,
                    secondary as DeviceUpdateRequest,
                    tertiary as DeviceUpdateFetcher.FetchDeviceUpdateResult,
                    response as JSONObject?
                )
                return
            }
            11 -> {
                AuthorisationFetcher.onFetchResponse(
                    primary as AuthorisationFetcher,
                    secondary as AuthorisationFetcher.FetchAuthorisationResult,
                    tertiary as String,
                    response as JSONObject?
                )
                return
            }
            else -> {
                PartitionsFetcher.onJsonSuccess(
                    primary as String,
                    secondary as PartitionsFetcher,
                    tertiary as PartitionsFetcher.FetchPartitionsResult,
                    response as JSONObject?
                )
                return
            }
        }
    }

    /**
     * The incoming result is ignored; the values come from the stored task, and a null value
     * publishes nothing.
     */
    override fun onSuccess(result: Any?) {
        val metricsBuilder = primary as QuadHolder
        val valuesTask = secondary as Task<*>
        val subscriber = tertiary as ProcessTask
        try {
            val values = valuesTask.result as ConfigValues?
            if (values != null) {
                // Slot b parses the rollouts state, and the publish is posted to the executor held
                // in slot c, so the subscriber is called off this thread.
                val rolloutsState = (metricsBuilder.b as TaggedHolder).parseRolloutsState(values)
                (metricsBuilder.c as Executor).execute(RolloutsPublisher(subscriber, rolloutsState, 1))
                return
            }
            return
        } catch (ex: FirebaseRemoteConfigException) {
            Log.w(
                "FirebaseRemoteConfig",
                "Exception publishing RolloutsState to subscriber. Continuing to listen for changes.",
                ex
            )
            return
        }
    }
}
