/*
 * Serves as one adapter for many unrelated callback and factory roles, where each method casts the
 * single `wrapped` delegate to the one type it needs, so an instance can only serve the roles that
 * match what it wraps. Constructors and `create` set `kind` and `wrapped`, and
 * `registerBreadcrumbHandler` can replace `wrapped` later. One group of methods stores and reads
 * Wi-Fi spot preferences as config branches. These methods translate enum values to stored string
 * labels through three static tables in the companion. `create` fills those tables once, so it
 * must run before any add, get or read call, because the lookups fail on a null table. The other
 * methods forward to Glide, Crashlytics, RxJava, appcompat menu, window-inset, stream-header,
 * protobuf-rope, descriptor and injection APIs, several of them reaching package-private members
 * by reflection.
 */
package app.prefs

import android.content.ContentResolver
import android.content.res.AssetManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.view.menu.BaseMenuPresenter
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.appcompat.view.menu.SubMenuBuilder
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.MenuItemHoverListener
import androidx.appcompat.widget.Toolbar
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import android.view.Menu
import app.config.ConfigBranch
import app.config.ConfigMarker
import app.injection.AppComponent
import app.network.ConfigKeyListImpl
import com.bumptech.glide.load.Encoder
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.StreamAssetPathFetcher
import com.bumptech.glide.load.data.StreamLocalUriFetcher
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.model.AssetUriLoader
import com.bumptech.glide.load.model.ByteArrayLoader
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.UriLoader
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.zxing.ChecksumException
import com.google.zxing.common.reedsolomon.ReedSolomonException
import com.bratenor.logger.WfLog
import com.bratenor.time.TimeGlobals
import com.bratenor.types.Bssid
import com.bratenor.types.TAffinity
import com.bratenor.types.core.TUserPreference
import com.bratenor.types.hes.TEncMode
import com.bratenor.util.lang.xcpt.WfException
import com.bratenor.util.types.Ssid
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource
import com.google.firebase.crashlytics.internal.common.CrashlyticsBackgroundWorker
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import crashlytics.ReportTask
import app.ui.dialog.DialogHelper
import app.listen.Listener
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.Exceptions
import io.reactivex.internal.operators.single.SingleDoOnError
import javax.inject.Provider
import header.HeaderReader
import io.reactivex.exceptions.CompositeException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.Stack
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.reflect.jvm.internal.impl.protobuf.ByteString
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.descriptors.ReceiverParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution
import kotlin.reflect.jvm.internal.impl.types.error.ErrorFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.utils.DFS
import kotlinx.serialization.descriptors.SerialDescriptor
import layout.InsetLayout
import logging.InAppLogger
import org.json.JSONException
import org.json.JSONObject
import io.reactivex.processors.FlowableProcessor
import presentation.MainActivity
import presentation.core.EventData
import presentation.core.FormStrings
import presentation.core.NavigationProcessor
import presentation.core.PermissionChecker
import presentation.core.PrefsHolder
import presentation.core.ProfileStrings
import presentation.core.RemotePrefHolder
import storage.AppStorage
import presentation.core.UrlValidator
import prefs.AffinityEntry
import prefs.EncModeEntry
import prefs.SpotPreference
import spotprefs.SpotPreferenceStore
import prefs.UserPrefEntry
import com.google.firebase.crashlytics.internal.settings.Settings
import com.google.zxing.common.reedsolomon.GenericGF
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder
import tasks.DeferredTask
import widget.ScrollStateListener

class ConfigHolder : ModelLoaderFactory<Any?, Any?>,
    AssetUriLoader.AssetFetcherFactory<Any?>,
    Encoder<Any>,
    UriLoader.LocalUriFetcherFactory<Any?>,
    AnalyticsEventReceiver,
    BreadcrumbSource,
    SpotPreferenceStore,
    SuccessContinuation<Any?, Void?>,
    Listener,
    SingleObserver<Any?>,
    HeaderReader,
    FunctionDescriptor.CopyBuilder<FunctionDescriptor>,
    DFS.Neighbors<ClassDescriptor>,
    MenuItemHoverListener,
    MenuPresenter.Callback,
    ScrollStateListener,
    MenuBuilder.Callback,
    OnApplyWindowInsetsListener,
    Provider<Any?>
{

    /**
     * Chooses the default `wrapped` in the single-argument constructor and picks the loader that
     * `build(MultiModelLoaderFactory)` returns; no other shown method reads it.
     */
    @JvmField
    val kind: Int

    /**
     * Delegate whose type each method assumes through a cast, so a call whose role does not match
     * the wrapped object fails with a ClassCastException, and calls that use `!!` fail with an NPE
     * while it is null.
     */
    @JvmField
    var wrapped: Any? = null

    /**
     * The scheduler flag is not kept, and `wrapped` stays null until the caller sets it; `create`
     * uses this constructor and assigns `wrapped` right after.
     */
    constructor(kind: Int, isMainScheduler: Boolean) {
        this.kind = kind
    }

    constructor(wrapped: Any?, kind: Int) {
        this.kind = kind
        this.wrapped = wrapped
    }

    /**
     * The source is not kept; the downstream observer becomes `wrapped`, and `onSubscribe`,
     * `onSuccess` and `onError` forward to it.
     */
    constructor(source: SingleDoOnError<*>, observer: SingleObserver<Any?>) {
        kind = 10
        wrapped = observer
    }

    /**
     * Kind picks the delegate: 14 gives the stack that `pushRope` builds on, 15 the map that
     * `getSerializer` reads, and 25 the decoder that `decodeReedSolomon` uses. Any other kind gets
     * a ModelConverter, so kind 1 later yields a ByteArrayLoader over it in `build(multiFactory)`.
     */
    constructor(kind: Int) {
        this.kind = kind
        wrapped = when (kind) {
            2 -> HashMap<Any, Any>()
            14 -> Stack<Any>()
            15 -> ConcurrentHashMap<Any, Any>(16)
            25 -> ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64)
            else -> ModelConverter(7)
        }
    }

    /**
     * The label is not kept; the report task becomes `wrapped` and gives `then` its controller.
     */
    constructor(reportTask: ReportTask, label: String) {
        kind = 8
        wrapped = reportTask
    }

    /**
     * Forwards to the wrapped Provider and refuses a null result, so a provider that yields null
     * surfaces here as an NPE instead of as a null value further on.
     */
    override fun get(): Any? {
        return (wrapped as Provider<*>).get()
            ?: throw NullPointerException(
                "Cannot return null from a non-@Nullable @Provides method"
            )
    }

    /**
     * Writes one SSID-keyed preference as a new item of the wrapped key list. Each enum is turned
     * into its label first, so an enum that has no table entry aborts the write with a
     * WfException. Any WfException is rethrown with a "Failed to add preference" prefix, and the
     * branch is closed even when a step fails.
     */
    @Throws(WfException::class)
    fun addPreference(ssid: Ssid, preference: TUserPreference, expireBlacklisted: Boolean, attrTime: Long, affinity: TAffinity, mode: TEncMode) {
        checkArrayOpen("Add")

        // Stays null if `newItem` itself throws, so the `?.` in `finally` skips Close for a branch
        // that was never created.
        var branch: ConfigBranch? = null

        try {
            branch = (wrapped as ConfigKeyListImpl).newItem()
            branch.Open()
            branch.setString("ssid", ssid.toString())
            branch.setString("attr", getPreferenceValue(preference))
            // Stored as 1 or 0; `readPreference` reads any non-zero value as true, and reads a
            // missing value as true as well.
            branch.setInt32(if (expireBlacklisted) {
                1
            } else {
                0
            }, "expire_blacklisted")
            branch.setInt64(attrTime, "attr_time")
            branch.setString("affinity", getAffinityValue(affinity))
            branch.setString("enc_mode", getEncModeValue(mode))
        } catch (e: WfException) {
            throw WfException("Failed to add preference: $e")
        } finally {
            branch?.Close()
        }
    }

    /**
     * BSSID-keyed form, which stores only bssid, attr and attr_time. `readPreference` completes
     * such an item with APA_NONE affinity and ENC_UNKNOWN encryption. Unlike `addPreference`, it
     * rejects UPRF_NONE before anything is written.
     */
    @Throws(WfException::class)
    fun addPreferenceByBssid(bssid: Bssid, preference: TUserPreference, attrTime: Long) {
        checkArrayOpen("Add (BC)")

        if (preference == TUserPreference.UPRF_NONE) {
            throw WfException("Cannot add preference \"NONE\"")
        }

        var branch: ConfigBranch? = null

        try {
            branch = (wrapped as ConfigKeyListImpl).newItem()
            branch.Open()
            branch.setString("bssid", bssid.toString())
            branch.setString("attr", getPreferenceValue(preference))
            branch.setInt64(attrTime, "attr_time")
        } catch (e: WfException) {
            throw WfException("Failed to add preference: $e")
        } finally {
            branch?.Close()
        }
    }

    override fun onSubscribe(disposable: Disposable) {
        @Suppress("UNCHECKED_CAST")
        (wrapped as SingleObserver<Any?>).onSubscribe(disposable)
    }

    /**
     * Opens the item at `index`, converts it with `readPreference` and closes it again, also when
     * the read throws. Reading an item with no attr_time also writes the current time into it
     * before it is closed.
     */
    @Throws(WfException::class)
    fun getPreference(index: Int): SpotPreference {
        checkArrayOpen("get")

        var branch: ConfigBranch? = null
        var retVal: SpotPreference

        try {
            branch = (wrapped as ConfigKeyListImpl).getItem(index)
            branch.Open()
            retVal = readPreference(branch)
        } finally {
            branch?.Close()
        }
        return retVal
    }

    /**
     * Guards every list access: the key list's own branch must be open, and `name` only labels
     * which operation was refused.
     */
    @Throws(WfException::class)
    fun checkArrayOpen(name: String) {
        if (!((wrapped as ConfigKeyListImpl).branch as ConfigBranch).isOpen()) {
            throw WfException("Verification array is not open ($name)")
        }
    }

    // Corrects the codewords in place; with a non-zero parity only every second byte is taken.
    @Throws(ChecksumException::class)
    fun decodeReedSolomon(codewordBytes: ByteArray, start: Int, dataCount: Int, errorCorrectionCount: Int, parity: Int): Int {
        // For example, 10 data and 20 error-correction codewords give a total of 30. With parity 1
        // the step is 2, so the even indexes 0, 2, …, 28 fill 15 slots and the decoder gets 20 / 2
        // = 10 correction codewords.
        val total = dataCount + errorCorrectionCount
        val step = if (parity == 0) 1 else 2
        val codewords = IntArray(total / step)
        for (i in 0 until total) {
            // Parity 1 keeps the even indexes and parity 2 the odd ones, and `i / step` packs the
            // kept bytes densely.
            if (parity == 0 || i % 2 == parity - 1) {
                // The mask turns the signed byte into 0..255, so a stored byte of -1 becomes 255
                // and not -1.
                codewords[i / step] = codewordBytes[i + start].toInt() and 0xff
            }
        }

        // Every decoder failure is reported as a ChecksumException, so callers see a single
        // exception type.
        // The decoder corrects in place; the count of corrected codewords is the count of those
        // that it changed.
        val received = codewords.copyOf()
        val corrected = try {
            (wrapped as ReedSolomonDecoder).decode(codewords, errorCorrectionCount / step)
            codewords.indices.count { codewords[it] != received[it] }
        } catch (e: ReedSolomonException) {
            throw ChecksumException.getChecksumInstance()
        }

        // Only the data positions are written back, so the error-correction bytes in the caller's
        // array stay as they were received; with parity 1 and 10 data bytes, indexes 0, 2, …, 8
        // take `codewords[0..4]`.
        for (i in 0 until dataCount) {
            if (parity == 0 || i % 2 == parity - 1) {
                codewordBytes[i + start] = codewords[i / step].toByte()
            }
        }
        return corrected
    }

    /**
     * `obj` must be a MainActivity and `wrapped` the AppComponent; each assignment below reads a
     * provider, and a wrong type at either end fails with a ClassCastException.
     */
    override fun onEvent(obj: Any?) {
        // Each provider's get() runs once per injection, in this order. The component's field
        // names say nothing of what they serve: each field read here is the one whose provider
        // serves the type of the activity's field.
        val mainActivity: MainActivity = obj as MainActivity
        // field injection for MainActivity
        val component = wrapped as AppComponent
        mainActivity.dispatchingAndroidInjector = component.fragmentInjectors()
        @Suppress("UNCHECKED_CAST")
        mainActivity.eventObserver = component.appEventsProvider.get() as FlowableProcessor<EventData>
        // The screens send their navigation commands to the shared NavigationProcessor; the
        // activity handles what comes out of it.
        mainActivity.navigationObserver = (component.navigationProcessorProvider.get() as NavigationProcessor).events
        @Suppress("UNCHECKED_CAST")
        mainActivity.errorProcessor = component.errorProcessorProvider.get() as FlowableProcessor<Throwable>
        @Suppress("UNCHECKED_CAST")
        mainActivity.eventProcessor = component.appEventsProvider.get() as FlowableProcessor<EventData>
        mainActivity.storage = component.appStorageProvider.get() as AppStorage
        mainActivity.permissionHelper = component.permissionCheckerProvider.get() as PermissionChecker
        mainActivity.appsPromotionHandler = component.prefsHolderProvider.get() as PrefsHolder
        mainActivity.permissionRationaleHandler = component.profileStringsProvider.get() as ProfileStrings
        mainActivity.numberTransferHandler = component.formStringsProvider.get() as FormStrings
        mainActivity.urlValidator = component.urlValidatorProvider.get() as UrlValidator
        mainActivity.remotePrefHandler = component.remotePrefHolderProvider.get() as RemotePrefHolder
        mainActivity.dialogHelper = component.dialogHelperProvider.get() as DialogHelper
    }

    // Pushes a byte string onto the rope stack, merging smaller trees so the stack stays balanced.
    fun pushRope(byteString: ByteString) {
        // The protobuf of Kotlin reflection keeps its rope class and these members to its package.
        if (ropeCall(byteString, BYTE_STRING, "isBalanced") as Boolean) {
            // binarySearch returns the index on an exact hit; on a miss it returns -(insertion
            // point) - 1, and the two steps below turn that into insertion point - 1. Either way,
            // `depth` is the last table entry not above `size`. For example, a size falling
            // between the entries at index 3 and 4 gives depth 3, as does an exact hit at index 3.
            val size = byteString.size()
            val minLengths = ropeField(null, "minLengthByDepth") as IntArray
            var depth = Arrays.binarySearch(minLengths, size)
            if (depth < 0) {
                depth++
                depth = -depth - 1
            }
            // Minimum length for one depth deeper; a stack top shorter than this is too small to
            // stay beside the new string.
            val nextMinLength = minLengths[depth + 1]
            @Suppress("UNCHECKED_CAST")
            val stack = wrapped as Stack<Any?>

            // When the top is big enough, the new string is simply pushed, at the end of this
            // method.
            if (!stack.isEmpty() && (stack.peek() as ByteString).size() < nextMinLength) {
                val minLength = minLengths[depth]

                // Trees popped later were pushed earlier, so each one becomes the left side; this
                // keeps the byte order of the concatenation.
                var union = stack.pop() as ByteString

                while (!stack.isEmpty() && (stack.peek() as ByteString).size() < minLength) {
                    val left = stack.pop() as ByteString
                    union = newRope(left, union)
                }

                // The new string goes on the right, since it comes after everything already on the
                // stack.
                var rope = newRope(union, byteString)

                while (!stack.isEmpty()) {
                    val lengths = minLengths
                    // Same depth search as above, plus one. The merged rope keeps absorbing stack
                    // tops until a top is at least the minimum length of the next depth.
                    var ropeDepth = Arrays.binarySearch(lengths, rope.size())
                    if (ropeDepth < 0) {
                        ropeDepth++
                        ropeDepth = -ropeDepth - 1
                    }
                    ropeDepth++
                    val limit = lengths[ropeDepth]
                    if ((stack.peek() as ByteString).size() >= limit) {
                        break
                    }
                    val left = stack.pop() as ByteString
                    rope = newRope(left, rope)
                }
                // One rope now replaces every tree popped above.
                stack.push(rope)
                return
            }
            stack.push(byteString)
            return
        }
        // Apart from the balanced case, only a rope is accepted; it is split by pushing its left
        // and then its right part recursively.
        if (!ROPE_BYTE_STRING.isInstance(byteString)) {
            throw IllegalArgumentException(
                    "Has a new type of ByteString been created? Found " + byteString.javaClass)
        }
        val rope = byteString

        // Left is pushed before right, so the stack receives the pieces in byte order.
        pushRope(ropeField(rope, "left") as ByteString)
        pushRope(ropeField(rope, "right") as ByteString)
    }

    /**
     * A null rope reads the static field. The class object is passed only to fill the non-null
     * parameter, which Field.get ignores for static fields.
     */
    private fun ropeField(rope: Any?, name: String): Any? = fieldOf(rope ?: ROPE_BYTE_STRING, ROPE_BYTE_STRING, name)

    /**
     * Calls a no-argument method that `owner` declares, on `target`, after lifting its access
     * check.
     */
    private fun ropeCall(target: Any, owner: Class<*>, name: String): Any? {
        val method = owner.getDeclaredMethod(name)
        method.isAccessible = true
        return method.invoke(target)
    }

    /**
     * Builds the rope whose bytes are `left` followed by `right`, through the two-string
     * constructor.
     */
    private fun newRope(left: ByteString, right: ByteString): ByteString {
        val constructor = ROPE_BYTE_STRING.getDeclaredConstructor(BYTE_STRING, BYTE_STRING)
        constructor.isAccessible = true
        return constructor.newInstance(left, right) as ByteString
    }

    /**
     * Two-level lookup in the wrapped concurrent map, first by descriptor and then by key; a miss
     * at either level returns null.
     */
    fun getSerializer(descriptor: SerialDescriptor, key: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val map = (wrapped as ConcurrentHashMap<Any?, Any?>)[descriptor] as Map<Any?, Any?>?
        val value = if (map != null) map[key] else null
        if (value == null) {
            return null
        }
        return value
    }

    /**
     * Replaces `wrapped` with the handler, so from now on `onEvent(str, bundle)` turns analytics
     * events into breadcrumbs; registering again replaces the previous handler.
     */
    override fun registerBreadcrumbHandler(analyticsReceiver: BreadcrumbHandler?) {
        wrapped = analyticsReceiver
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d(
                    "FirebaseCrashlytics",
                    "Registered Firebase Analytics event receiver for breadcrumbs",
                    null
                )
        }
    }

    override fun onEvent(str: String, bundle: Bundle) {
        // Events that arrive before registerBreadcrumbHandler has run are dropped.
        val logger = wrapped as BreadcrumbHandler?
        if (logger != null) {
            try {
                // For event "open" with bundle id = 5, the breadcrumb is
                // `$A$:{"name":"open","parameters":{"id":5}}`; the backslash only keeps Kotlin
                // from treating `$A` as a template.
                val message = "\$A\$:" + bundleToJson(bundle, str)
                // The handler logs the breadcrumb to the crash reporter's core, which stamps it
                // relative to its start time and writes it on its own worker thread.
                logger.handleBreadcrumb(message)
            } catch (e: JSONException) {
                // A bundle that cannot be serialized loses only this breadcrumb; the exception is
                // not passed on.
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
            }
        }
    }

    @Throws(HeaderReader.EndOfFileException::class)
    override fun readByte(): Short {
        val available = (wrapped as InputStream?)!!.read()
        if (available != -1) {
            return available.toShort()
        }
        throw HeaderReader.EndOfFileException()
    }

    @Throws(HeaderReader.EndOfFileException::class)
    override fun readFully(i: Int, globalValues: ByteArray?): Int {
        val length = i

        var count = 0
        var available: Int = 0

        while (count < length && (wrapped as InputStream?)!!.read(
                globalValues,
                count,
                length - count
            )
                .also { available = it } != -1
        ) {
            count += available
        }

        if (count != 0 || available != -1) {
            return count
        }

        throw HeaderReader.EndOfFileException()
    }

    @Throws(HeaderReader.EndOfFileException::class)
    override fun readUnsignedShort(): Int {
        // Big-endian: the first byte read is the high byte, so bytes 0x01 and 0x02 give 258. An
        // end of stream on either byte throws.
        return readByte().toInt() shl 8 or readByte().toInt()
    }

    /**
     * Copies the input stream to `file` through a 64 KiB buffer borrowed from the wrapped
     * ArrayPool. It returns true once every byte is written and false on any IOException. The
     * input stream is left open, and the buffer always goes back to the pool in `finally`.
     */
    override fun encode(data: Any, file: File, options: Options): Boolean {
        var fileOutputStream: OutputStream? = null
        val result = true
        val inputStream = data as InputStream
        val buffer = (wrapped as ArrayPool).get(
            65536,
            ByteArray::class.java
        )
        return try {
            fileOutputStream = FileOutputStream(file)
            while (true) {
                val read = inputStream.read(buffer)
                if (read == -1) {
                    break
                }
                fileOutputStream.write(buffer, 0, read)
            }
            fileOutputStream.close()

            result
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
            fileOutputStream?.let {
                try {
                    it.close()
                } catch (ignored: IOException) {
                }
            }
            return false
        } finally {
            // On the success path the stream is already closed; closing a FileOutputStream again
            // has no effect.
            fileOutputStream?.let {
                try {
                    it.close()
                } catch (ignored: IOException) {
                }
            }
            (wrapped as ArrayPool).put(buffer)
        }
    }

    /**
     * Success step after the settings task. Null settings finish at once with a null result and
     * send nothing. Otherwise the returned task completes when both the logging of analytics
     * exception events and the sending of reports on the background worker's executor have
     * completed, and it fails if either fails.
     */
    override fun then(settings: Any?): Task<Void?> {
        val appSettings = settings as Settings?
        val controller = (wrapped as ReportTask).controller
        if (appSettings == null) {
            Log.w(
                    "FirebaseCrashlytics",
                    "Received null app settings, cannot send reports at crash time.",
                    null
            )
            return Tasks.forResult(null)
        }
        // The controller keeps these to its package.
        val controllerClass = controller.javaClass
        val worker = fieldOf(controller, controllerClass, "backgroundWorker") as CrashlyticsBackgroundWorker
        val coordinator = fieldOf(controller, controllerClass, "reportingCoordinator") as SessionReportingCoordinator
        val logEvents = controllerClass.getDeclaredMethod("logAnalyticsAppExceptionEvents")
        logEvents.isAccessible = true
        return Tasks.whenAll(
            logEvents.invoke(controller) as Task<*>,
            coordinator.sendReports(worker.executor, null)
        )
    }

    /**
     * Logs the failure and then always forwards an error downstream. If the logging itself throws,
     * a fatal error is rethrown at once, and any other error is joined with the original one in a
     * CompositeException.
     */
    override fun onError(th: Throwable) {
        var error: Throwable = th
        try {
            InAppLogger.logd("Impression store read fail: " + th.message)
        } catch (logError: Throwable) {
            Exceptions.throwIfFatal(logError)
            error = CompositeException(th, logError)
        }
        @Suppress("UNCHECKED_CAST")
        (wrapped as SingleObserver<Any?>).onError(error)
    }

    override fun onSuccess(t: Any) {
        @Suppress("UNCHECKED_CAST")
        (wrapped as SingleObserver<Any?>).onSuccess(t)
    }

    @Suppress("UNCHECKED_CAST")
    override fun build(uri: Uri): DataFetcher<Any?> {
        return StreamLocalUriFetcher(
            (wrapped as ContentResolver?)!!,
            uri
        ) as DataFetcher<Any?>
    }

    @Suppress("UNCHECKED_CAST")
    override fun buildFetcher(assetManager: AssetManager, str: String): DataFetcher<Any?> {
        return StreamAssetPathFetcher(
            assetManager,
            str
        ) as DataFetcher<Any?>
    }

    /**
     * Skips up to `count` bytes and returns how many were actually passed; a negative count skips
     * nothing. When `skip` makes no progress, one byte is read to tell a stall from the end of the
     * stream. For example, asking for 10 with 6 bytes left returns 6.
     */
    override fun skip(count: Long): Long {
        val inputStream = (wrapped as InputStream?)!!
        if (count < 0L) {
            return 0L
        }
        var remaining = count
        while (remaining > 0L) {
            var skipped = inputStream.skip(remaining)
            if (skipped <= 0L) {
                if (inputStream.read() == -1) {
                    break
                }
                skipped = 1L
            }
            remaining -= skipped
        }
        return count - remaining
    }

    /**
     * Copies the left, top and right system-window insets into the wrapped layout before it
     * re-applies them; the bottom inset is not copied. The insets are returned unconsumed, so
     * other listeners still see them.
     */
    override fun onApplyWindowInsets(view: View, windowInsetsCompat: WindowInsetsCompat): WindowInsetsCompat {
        val layout = wrapped as InsetLayout
        layout.insetLeft = windowInsetsCompat.systemWindowInsetLeft
        layout.insetTop = windowInsetsCompat.systemWindowInsetTop
        layout.insetRight = windowInsetsCompat.systemWindowInsetRight
        layout.applyInsets()
        return windowInsetsCompat
    }

    @Suppress("UNCHECKED_CAST")
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Any?, Any?> {
        // Kind 0 gives an asset loader over wrapped, kind 1 a converting loader, and any other
        // kind a uri loader over this.
        return when (kind) {
            0 -> AssetUriLoader(wrapped as AssetManager, this)
            // Kind 1 through the single-argument constructor wraps a ModelConverter, which is what
            // this cast expects.
            1 -> ByteArrayLoader(wrapped as ModelConverter)
            else -> UriLoader(this)
        } as ModelLoader<Any?, Any?>
    }

    /**
     * The factory holds no loaders of its own, so there is nothing to release.
     */
    override fun teardown() {
    }

    // Copy builder that ignores every change and builds the wrapped descriptor.
    override fun setOwner(owner: DeclarationDescriptor): FunctionDescriptor.CopyBuilder<FunctionDescriptor> = this

    override fun setModality(modality: Modality): FunctionDescriptor.CopyBuilder<FunctionDescriptor> = this

    override fun setVisibility(visibility: DescriptorVisibility): FunctionDescriptor.CopyBuilder<FunctionDescriptor> = this

    override fun setKind(kind: CallableMemberDescriptor.Kind): FunctionDescriptor.CopyBuilder<FunctionDescriptor> = this

    override fun setCopyOverrides(copyOverrides: Boolean): FunctionDescriptor.CopyBuilder<FunctionDescriptor> = this

    override fun setName(name: Name): FunctionDescriptor.CopyBuilder<FunctionDescriptor> = this

    override fun setValueParameters(parameters: List<ValueParameterDescriptor>): FunctionDescriptor.CopyBuilder<FunctionDescriptor> = this

    override fun setTypeParameters(parameters: List<TypeParameterDescriptor>): FunctionDescriptor.CopyBuilder<FunctionDescriptor> = this

    override fun setReturnType(type: KotlinType): FunctionDescriptor.CopyBuilder<FunctionDescriptor> = this

    override fun setExtensionReceiverParameter(receiver: ReceiverParameterDescriptor?): FunctionDescriptor.CopyBuilder<FunctionDescriptor> = this

    override fun setDispatchReceiverParameter(receiver: ReceiverParameterDescriptor?): FunctionDescriptor.CopyBuilder<FunctionDescriptor> = this

    override fun setOriginal(original: CallableMemberDescriptor?): FunctionDescriptor.CopyBuilder<FunctionDescriptor> = this

    override fun setSignatureChange(): FunctionDescriptor.CopyBuilder<FunctionDescriptor> = this

    override fun setPreserveSourceElement(): FunctionDescriptor.CopyBuilder<FunctionDescriptor> = this

    override fun setDropOriginalInContainingParts(): FunctionDescriptor.CopyBuilder<FunctionDescriptor> = this

    override fun setHiddenToOvercomeSignatureClash(): FunctionDescriptor.CopyBuilder<FunctionDescriptor> = this

    override fun setHiddenForResolutionEverywhereBesideSupercalls(): FunctionDescriptor.CopyBuilder<FunctionDescriptor> = this

    override fun setAdditionalAnnotations(additionalAnnotations: Annotations): FunctionDescriptor.CopyBuilder<FunctionDescriptor> = this

    override fun setSubstitution(substitution: TypeSubstitution): FunctionDescriptor.CopyBuilder<FunctionDescriptor> = this

    override fun <V : Any?> putUserData(userDataKey: CallableDescriptor.UserDataKey<V>, value: V): FunctionDescriptor.CopyBuilder<FunctionDescriptor> = this

    /**
     * Returns the wrapped descriptor itself, so every copy built through these setters is that
     * same object.
     */
    override fun build(): FunctionDescriptor {
        return wrapped as ErrorFunctionDescriptor
    }

    /**
     * Neighbours in the DFS are the Java analogues of the direct supertypes of `current`. A
     * supertype whose classifier's original is not a ClassDescriptor, or that has no Java
     * analogue, is skipped, so the result may be empty.
     */
    override fun getNeighbors(current: ClassDescriptor): Iterable<ClassDescriptor> {
        val customizer = wrapped as JvmBuiltInsCustomizer
        val supertypes = current.typeConstructor.supertypes
        val list = ArrayList<ClassDescriptor>()
        // The customizer keeps its Java analogue lookup to itself.
        val javaAnalogue = JvmBuiltInsCustomizer::class.java.getDeclaredMethod("getJavaAnalogue", ClassDescriptor::class.java)
        javaAnalogue.isAccessible = true
        for (supertype in supertypes) {
            val classifier = supertype.constructor.declarationDescriptor
            var javaDescriptor: LazyJavaClassDescriptor? = null
            val original = classifier?.original
            val classDescriptor = if (original is ClassDescriptor) original else null
            if (classDescriptor != null) {
                javaDescriptor = javaAnalogue.invoke(customizer, classDescriptor) as LazyJavaClassDescriptor?
            }
            if (javaDescriptor != null) {
                list.add(javaDescriptor)
            }
        }
        return list
    }

    override fun onScrollStateChanged(state: Int) {
    }

    override fun onItemSelected(position: Int) {
    }

    override fun onScrolled(position: Int, offset: Float) {
    }

    /**
     * Closing a submenu also closes the root of its parent menu, passing false; in both cases the
     * close is then reported to the presenter's callback, if one is set.
     */
    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        if (menu is SubMenuBuilder) {
            (menu.parentMenu as MenuBuilder).rootMenu.close(false)
        }
        val callback = (wrapped as BaseMenuPresenter).callback
        callback?.onCloseMenu(menu, allMenusAreClosing)
    }

    /**
     * Returns false for the presenter's own menu. For a real submenu it records the id of the
     * submenu's item in the action-menu presenter, then defers to the presenter's callback, or
     * returns false when there is none.
     */
    override fun onOpenSubMenu(subMenu: MenuBuilder): Boolean {
        val presenter = wrapped as BaseMenuPresenter
        if (subMenu === fieldOf(presenter, BaseMenuPresenter::class.java, "mMenu")) {
            return false
        }
        setFieldOf(presenter, ACTION_MENU_PRESENTER, "mOpenSubMenuId", (subMenu as SubMenuBuilder).item.itemId)
        val callback = presenter.callback
        if (callback != null) {
            return callback.onOpenSubMenu(subMenu)
        }
        return false
    }

    // Opens the next showing menu after a short delay when an item is hovered.
    override fun onItemHoverEnter(menu: MenuBuilder, item: MenuItem) {
        val popup = wrapped!!
        val handler = fieldOf(popup, CASCADING_MENU_POPUP, "mSubMenuHoverHandler") as Handler
        // Clears every pending hover action, not only those for `menu`, so at most one delayed
        // open is queued at a time.
        handler.removeCallbacksAndMessages(null)
        val showingMenus = fieldOf(popup, CASCADING_MENU_POPUP, "mShowingMenus") as List<*>
        val size = showingMenus.size
        var index = 0
        // Finds the position of `menu` among the menus now showing; an unknown menu leaves nothing
        // queued.
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            val info = showingMenus[index]!!
            if (menu === fieldOf(info, info.javaClass, "menu")) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        index++
        val nextInfo = if (index < showingMenus.size) showingMenus[index] else null
        // The menu is the token, so `onItemHoverExit` for the same menu can cancel this task
        // before its 200 ms delay passes.
        handler.postAtTime(DeferredTask(this, nextInfo, item, menu, 3), menu, SystemClock.uptimeMillis() + 200L)
    }

    override fun onItemHoverExit(menu: MenuBuilder, item: MenuItem) {
        (fieldOf(wrapped!!, CASCADING_MENU_POPUP, "mSubMenuHoverHandler") as Handler).removeCallbacksAndMessages(menu)
    }

    override fun onMenuModeChange(menu: MenuBuilder) {
        val toolbar = wrapped as Toolbar
        val menuView = fieldOf(toolbar, Toolbar::class.java, "mMenuView") as ActionMenuView?
        val presenter = menuView?.let { fieldOf(it, ActionMenuView::class.java, "mPresenter") }
        // While the overflow menu is showing, the menu is not prepared again.
        if (presenter != null && ACTION_MENU_PRESENTER.getMethod("isOverflowMenuShowing").invoke(presenter) as Boolean) {
            return
        }
        // The menu providers of the toolbar's menu host are asked to prepare the menu. The
        // appcompat that the app is built with (1.3) gives the toolbar no menu host, so there is
        // then no provider to ask.
        val host = try {
            // No such field means there is no menu host, and the method ends here.
            fieldOf(toolbar, Toolbar::class.java, "mMenuHostHelper")
        } catch (e: NoSuchFieldException) {
            null
        } ?: return
        for (provider in fieldOf(host, host.javaClass, "mMenuProviders") as CopyOnWriteArrayList<*>) {
            // Each provider's `onPrepareMenu` is called with the menu, in list order, looked up by
            // reflection.
            provider!!.javaClass.getMethod("onPrepareMenu", Menu::class.java).invoke(provider, menu)
        }
    }

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        // Always reports the item as not handled.
        return false
    }

    companion object {

        /** appcompat's cascading menu popup, a class that appcompat keeps to its package. */
        @JvmField
        val CASCADING_MENU_POPUP: Class<*> = Class.forName("androidx.appcompat.view.menu.CascadingMenuPopup")

        /** appcompat's action menu presenter, also kept to its package. */
        @JvmField
        val ACTION_MENU_PRESENTER: Class<*> = Class.forName("androidx.appcompat.widget.ActionMenuPresenter")

        @JvmField
        val BYTE_STRING: Class<*> = ByteString::class.java

        /** The rope of Kotlin reflection's protobuf, a class kept to its package. */
        @JvmField
        val ROPE_BYTE_STRING: Class<*> = Class.forName("kotlin.reflect.jvm.internal.impl.protobuf.RopeByteString")

        /** A field that its class keeps to its package (appcompat's menus and toolbar). */
        @JvmStatic
        fun fieldOf(obj: Any, owner: Class<*>, name: String): Any? {
            val field = owner.getDeclaredField(name)
            field.isAccessible = true
            return field.get(obj)
        }

        @JvmStatic
        fun setFieldOf(obj: Any, owner: Class<*>, name: String, value: Any?) {
            val field = owner.getDeclaredField(name)
            field.isAccessible = true
            field.set(obj, value)
        }

        /**
         * Label tables are null until `create` fills them. Lookups in either direction take the
         * first matching entry, and each add or lookup dereferences the table with `!!`.
         */
        @JvmField
        var preferenceConfigs: ArrayList<UserPrefEntry>? = null

        @JvmField
        var affinityConfigs: ArrayList<AffinityEntry>? = null

        @JvmField
        var encModeConfigs: ArrayList<EncModeEntry>? = null

        /**
         * Requires the table to exist; `create` assigns it before its first add.
         */
        @JvmStatic
        fun addEncModeConfig(encMode: TEncMode, label: String?) {
            val entry = EncModeEntry()
            entry.encMode = encMode
            entry.label = label
            encModeConfigs!!.add(entry)
        }

        @JvmStatic
        fun addAffinityConfig(affinity: TAffinity, label: String?) {
            val entry = AffinityEntry()
            entry.affinity = affinity
            entry.label = label
            affinityConfigs!!.add(entry)
        }

        @JvmStatic
        @Throws(WfException::class)
        fun getEncModeValue(encMode: TEncMode): String? {
            val arrayList = encModeConfigs
            val size = arrayList!!.size
            var i = 0
            while (i < size) {
                val entNetEncModeEntry = arrayList[i]
                if (entNetEncModeEntry.encMode === encMode) {
                    return entNetEncModeEntry.label
                }
                i++
            }
            throw WfException("TEncMode $encMode does not have a configuration value")
        }

        @JvmStatic
        @Throws(WfException::class)
        fun getAffinityValue(affinity: TAffinity): String? {
            val arrayList = affinityConfigs
            val size = arrayList!!.size
            var i = 0
            while (i < size) {
                val entNetAffinityEntry = arrayList[i]
                if (entNetAffinityEntry.affinity === affinity) {
                    return entNetAffinityEntry.label
                }
                i++
            }
            throw WfException("Affinity $affinity does not have a configuration value")
        }

        @JvmStatic
        @Throws(WfException::class)
        fun getPreferenceValue(preference: TUserPreference): String? {
            val arrayList = preferenceConfigs
            val size = arrayList!!.size
            var i = 0
            while (i < size) {
                val entNetUserPrefEntry = arrayList[i]
                if (entNetUserPrefEntry.pref === preference) {
                    return entNetUserPrefEntry.label
                }
                i++
            }
            throw WfException("UserPreference $preference does not have a configuration value")
        }

        @JvmStatic
        fun create(attrList: ConfigMarker): ConfigHolder {
            return ConfigHolder(7, false).also {
                it.wrapped = attrList

                if (preferenceConfigs == null) {
                    preferenceConfigs = ArrayList<UserPrefEntry>()

                    var userPrefEntry = UserPrefEntry()
                    userPrefEntry.pref = TUserPreference.UPRF_NONE
                    userPrefEntry.label = "none"
                    preferenceConfigs!!.add(userPrefEntry)

                    // Maps the stored label "home" to UPRF_NONE when an item is read; writing
                    // UPRF_NONE never produces this label.
                    userPrefEntry = UserPrefEntry()
                    userPrefEntry.pref = TUserPreference.UPRF_NONE
                    userPrefEntry.label = "home"
                    preferenceConfigs!!.add(userPrefEntry)

                    userPrefEntry = UserPrefEntry()
                    userPrefEntry.pref = TUserPreference.UPRF_BLACKLIST
                    userPrefEntry.label = "deny"
                    preferenceConfigs!!.add(userPrefEntry)
                }
                if (affinityConfigs == null) {
                    affinityConfigs = ArrayList()

                    addAffinityConfig(TAffinity.APA_HOME_OR_FRIEND, "home")
                    addAffinityConfig(TAffinity.APA_PUBLIC, "public")
                    addAffinityConfig(TAffinity.APA_WORKPLACE, "work")
                    addAffinityConfig(TAffinity.APA_NONE, "none")
                    addAffinityConfig(TAffinity.APA_MY_MOBILE_HOTSPOT, "mobile_hotspot")
                    addAffinityConfig(TAffinity.APA_LOCAL_OTHER, "other")
                }

                if (encModeConfigs == null) {
                    encModeConfigs = ArrayList()

                    addEncModeConfig(TEncMode.ENC_NONE, "none")
                    addEncModeConfig(TEncMode.ENC_WEP, "wep")
                    addEncModeConfig(TEncMode.ENC_WPA, "wpa")
                    addEncModeConfig(TEncMode.ENC_WPA2, "wpa2")
                    addEncModeConfig(TEncMode.ENC_WPA2_ENTERPRISE, "wpa2-enterprise")
                    addEncModeConfig(TEncMode.ENC_UNKNOWN, "unknown")
                }
            }
        }

        @JvmStatic
        @Throws(WfException::class)
        fun readPreference(branch: ConfigBranch): SpotPreference {
            val bssidValue = branch.GetString("bssid")
            val ssidValue = branch.GetString("ssid")
            val attrValue = branch.GetString("attr")
            val expireValue = branch.GetInt32("expire_blacklisted")
            val affinityValue = branch.GetString("affinity")
            val encModeValue = branch.GetString("enc_mode")
            val storedTime = branch.GetInt64("attr_time")
            val time: Long
            // A missing attr_time is filled with the current local time and written back into the
            // branch. This happens before the bssid and ssid check, so even an item rejected below
            // gains a time.
            if (storedTime != null) {
                time = storedTime
            } else {
                time = TimeGlobals.GetFactory().LocalTime()
                branch.setInt64(time, "attr_time")
            }
            // An item needs at least one key; with neither, nothing can be built.
            if (bssidValue == null && ssidValue == null) {
                throw WfException("Preference: both bssid and ssid are missing")
            }
            var userPref = TUserPreference.UPRF_NONE
            if (attrValue != null) {
                var found = false
                val size = preferenceConfigs!!.size
                var i = 0
                while (true) {
                    if (i >= size) break
                    val entNetUserPrefEntry = preferenceConfigs!![i]
                    if (attrValue == entNetUserPrefEntry.label) {
                        userPref = entNetUserPrefEntry.pref
                        found = true
                        break
                    }
                    i++
                }
                if (!found) {
                    throw WfException("Unknown user preference attribute: $attrValue")
                }
            }
            var expireBlacklisted = true
            if (expireValue != null) {
                expireBlacklisted = expireValue.toInt() != 0
            }
            return if (bssidValue == null) {
                val ssid: Ssid = Ssid.FromString(ssidValue)
                var affinity = TAffinity.APA_NONE
                if (affinityValue != null) {
                    var found = false
                    val size = affinityConfigs!!.size
                    var i = 0
                    while (true) {
                        if (i >= size) break
                        val entNetAffinityEntry = affinityConfigs!![i]
                        if (affinityValue == entNetAffinityEntry.label) {
                            affinity = entNetAffinityEntry.affinity
                            found = true
                            break
                        }
                        i++
                    }
                    if (!found) {
                        throw WfException("Unknown affinity value: $affinityValue")
                    }
                }
                // The SSID form requires an encryption label, whereas the affinity label may be
                // absent and then defaults to APA_NONE.
                if (encModeValue == null) {
                    throw WfException("Preference for SSID " + ssid.toString() + " has no encryption type")
                }
                var found = false
                var encMode = TEncMode.ENC_NONE
                val size = encModeConfigs!!.size
                var i = 0
                while (true) {
                    if (i >= size) break
                    val entry = encModeConfigs!![i]
                    if (encModeValue == entry.label) {
                        encMode = entry.encMode
                        found = true
                        break
                    }
                    i++
                }
                if (!found) {
                    throw WfException("Unknown EncMode value: $encModeValue")
                }
                SpotPreference.create(ssid, userPref, expireBlacklisted, time, affinity, encMode)
            } else {
                val bssid = Bssid.FromString(bssidValue)
                val preference = SpotPreference()
                // `enabled` is set again below, so its final value is the expire flag read above.
                preference.enabled = true
                preference.affinity = TAffinity.APA_NONE
                preference.encMode = TEncMode.ENC_UNKNOWN
                preference.bssid = bssid
                preference.userPref = userPref
                preference.enabled = expireBlacklisted
                preference.time = time
                // Details are logged only at log level 4 or above.
                if (WfLog.mLevel >= 4) {
                    preference.logDetails("New Spot Pref Created", "unknown")
                }
                preference
            }
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun bundleToJson(bundle: Bundle, name: String?): String
        {
            // Produces {"name": name, "parameters": {...}}. For example, name "open" with bundle
            // key "id" = 5 gives {"name":"open","parameters":{"id":5}}. A null name leaves out
            // "name", since JSONObject.put with a null value removes the key.
            val jsonObject = JSONObject()
            val parameters = JSONObject()
            for (key in bundle.keySet()) {
                // Values are put as they come from the bundle; a key whose value is null is left
                // out, because put with a null value removes the key.
                parameters.put(key, bundle[key])
            }
            jsonObject.put("name", name)
            jsonObject.put("parameters", parameters)
            return jsonObject.toString()
        }
    }
}
