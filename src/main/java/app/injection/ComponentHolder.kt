/*
 * Routes one object through many unrelated callback roles, chosen by the kind value and by the
 * constructor used. The roles are injecting a store or web-view fragment, forwarding RxJava Single
 * and Maybe signals, running Retrofit callbacks on an executor, Glide decode hooks, stack-trace
 * trimming, caching fetched Crashlytics settings, and building a transport client. first and
 * second hold whatever collaborators the role needs, and each method casts them to the types it
 * expects. Only onSubscribe, onEvent, onError and onSuccess read kind. Every other method works
 * only when the instance was built for its role; otherwise a cast fails at runtime.
 */
package app.injection

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import bitmap.DecodeListener
import closing.CloseUtils
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import common.Utils
import context.ContextHolder
import di.FragmentHolder
import di.LazyProviders
import io.reactivex.disposables.Disposable
import app.listen.Listener
import io.reactivex.internal.disposables.DisposableHelper
import java.io.File
import java.io.FileWriter
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicReference
import app.metadata2.MetadataVersion
import names.ClassIdentifier
import io.reactivex.MaybeObserver
import io.reactivex.SingleObserver
import org.json.JSONObject
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import presentation.ui.reward.store.StoreFragment
import presentation.ui.webview.WebViewFragment
import reflection.KotlinClassLocator
import retrofit2.Response
import settings.ValueHolder
import store.StoreViewModelFactory
import helpers.HelperFactory
import com.bumptech.glide.util.ExceptionPassthroughInputStream
import supply.InstanceSupplier
import task.SwitchCallable
import trace.StackTraceTrimmer
import transport.TransportClient
import transport.TransportConfig
import app.factory.ProviderFactory
import app.di.viewmodel.FragmentViewModelProvider
import convert.ProtocolConverter

/**
 * kind never changes after construction, but first and second are var so that the injection
 * constructors can fill second after delegating to this constructor with null.
 */
class ComponentHolder(
    val kind: Int,
    var first: Any?,
    var second: Any?
) : Listener, SingleObserver<Any?>, MaybeObserver<Any?>, DecodeListener,
    kotlin.reflect.jvm.internal.impl.serialization.deserialization.i, SuccessContinuation<Void?, Any?>,
    StackTraceTrimmer, retrofit2.Callback<Any?>, InstanceSupplier {

    /**
     * With kind 11 and both values null, any method that casts first or second fails until they
     * are assigned.
     */
    constructor() : this(kind = 11, first = null, second = null)

    // Same as the primary constructor, but takes the two values in reverse order.
    constructor(
        kind: Int,
        second: Any?,
        first: Any?,
        reversed: Boolean
    ) : this(kind = kind, first = first, second = second)

    /**
     * Kind 9 is used by trim: first is the trimmer array it consults, and second is the
     * TrimmingScreenModule it falls back to when the trace is still too long.
     */
    constructor(
        trimmers: Array<StackTraceTrimmer>
    ) : this(kind = 9, first = trimmers, second = TrimmingScreenModule(22))

    /** Kind 0: injects a [StoreFragment]. */
    constructor(
        component: AppComponent,
        storeModule: HelperFactory,
        fragment: StoreFragment
    ) : this(kind = 0, first = component, second = null) {
        val fragmentHolder = FragmentHolder.of(fragment)
        val cacheManagerProvider = component.cacheManagerProvider
        val emptyPlaceholderProvider = component.emptyPlaceholderProvider
        val emptyStateProvider = component.emptyStateProvider
        val errorProcessorProvider = component.errorProcessorProvider
        // The three use-case providers share the same four component providers and differ only in
        // the trailing argument; 24 is also passed for the user-profile use case in the top-ups
        // injection.
        val userProfileUseCase = ProviderFactory(cacheManagerProvider, emptyPlaceholderProvider, emptyStateProvider, errorProcessorProvider, 24)
        val tapjoyTopupsUseCase = ProviderFactory(cacheManagerProvider, emptyPlaceholderProvider, emptyStateProvider, errorProcessorProvider, 19)
        val purchaseUseCase = ProviderFactory(cacheManagerProvider, emptyPlaceholderProvider, emptyStateProvider, errorProcessorProvider, 16)
        val resourcesProvider = component.resourcesProvider
        val navigationProcessorProvider = component.navigationProcessorProvider
        val dialogHelperProvider = component.dialogHelperProvider
        val appStorageProvider = component.appStorageProvider
        val eventTrackerProvider = component.eventTrackerProvider
        val appEventsProvider = component.appEventsProvider
        val storeViewModelFactory = StoreViewModelFactory(
            resourcesProvider, navigationProcessorProvider, userProfileUseCase, dialogHelperProvider, appStorageProvider,
            tapjoyTopupsUseCase, purchaseUseCase, eventTrackerProvider, appEventsProvider
        )
        val wrappedFactory = app.network.ProviderFactory(storeViewModelFactory, 6)
        // Replaces the null set by the primary constructor; onEvent for kind 0 reads this provider
        // and wraps it lazily into the fragment.
        second = FragmentViewModelProvider(storeModule, fragmentHolder, wrappedFactory, 12)
    }

    /** Kind 1: injects a [WebViewFragment]. */
    constructor(
        component: AppComponent,
        webViewModule: ProtocolConverter,
        fragment: WebViewFragment
    ) : this(kind = 1, first = component, second = null) {
        val fragmentHolder = FragmentHolder.of(fragment)
        val resourcesProvider = component.resourcesProvider
        val eventTrackerProvider = component.eventTrackerProvider
        val urlValidatorProvider = component.urlValidatorProvider
        val applicationProvider = component.applicationProvider
        val shopViewModelFactory = ProviderFactory(resourcesProvider, eventTrackerProvider, urlValidatorProvider, applicationProvider, 1)
        val wrappedFactory = app.network.ProviderFactory(shopViewModelFactory, 6)
        // Same wrapping as the store path, with its own trailing arguments; onEvent's non-zero
        // branch reads this provider.
        second = FragmentViewModelProvider(webViewModule, fragmentHolder, wrappedFactory, 19)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSubscribe(disposable: Disposable) {
        // Kind 2 keeps its disposable in first and uses replace, which swaps in the new one
        // without disposing the old. Every other kind keeps it in second and uses setOnce, which
        // disposes the incoming disposable and reports an error if one was already set.
        when (kind) {
            2 -> DisposableHelper.replace(first as AtomicReference<Disposable>, disposable)
            else -> DisposableHelper.setOnce(second as AtomicReference<Disposable>, disposable)
        }
    }

    /**
     * Does not handle the failure itself: it posts it to the callback in first through the
     * executor taken from second, so the delegate runs on that executor's thread.
     */
    override fun onFailure(call: retrofit2.Call<Any?>, e: Throwable) {
        @Suppress("UNCHECKED_CAST") val callbackExecutor =
            (second as retrofit2.m_2<Any?>).a
        @Suppress("UNCHECKED_CAST") val callback = (first as retrofit2.Callback<Any?>)
        callbackExecutor.execute {
            callback.onFailure(call, e)
        }
    }

    /**
     * Same hop as onFailure, delivering the response to first's callback through second's
     * executor.
     */
    override fun onResponse(call: retrofit2.Call<Any?>, response: Response<Any?>) {
        @Suppress("UNCHECKED_CAST") val callbackExecutor =
            (second as retrofit2.m_2<Any?>).a
        @Suppress("UNCHECKED_CAST") val callback = (first as retrofit2.Callback<Any?>)
        callbackExecutor.execute {
            callback.onResponse(call, response)
        }
    }

    override fun onBoundsObtained() {
        // The stream's mark limit becomes its buffer's size, under the stream's own lock.
        (first as com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream).fixMarkLimit()
    }

    /**
     * If the wrapped stream caught an exception while decoding, any decoded bitmap goes back to
     * the pool before the exception is rethrown, so a failed decode does not hold on to it; with
     * no exception this does nothing.
     */
    override fun onDecodeComplete(bitmap: Bitmap?, pool: BitmapPool) {
        val exception = (second as ExceptionPassthroughInputStream).exception
        if (exception != null) {
            if (bitmap != null) {
                pool.put(bitmap)
            }
            throw exception
        }
    }

    /**
     * Kind 0 treats the target as a StoreFragment, and every other kind treats it as a
     * WebViewFragment. Both branches set the injector from the component in first and a lazy view
     * model from the provider in second.
     */
    override fun onEvent(o: Any) {
        when (kind) {
            0 -> {
                val instance = o as StoreFragment
                instance.dispatchingAndroidInjector = (first as AppComponent).fragmentInjectors()
                instance.viewModel = LazyProviders.toLazy(second as FragmentViewModelProvider)
            }
            else -> {
                val instance = o as WebViewFragment
                instance.dispatchingAndroidInjector = (first as AppComponent).fragmentInjectors()
                instance.viewModel = LazyProviders.toLazy(second as FragmentViewModelProvider)
            }
        }
    }

    /**
     * Always forwards to first as a MaybeObserver, whatever the kind; onError and onSuccess are
     * the only signals that route kind 2 to second.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onComplete() {
        (first as MaybeObserver<Any?>).onComplete()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onError(e: Throwable) {
        when (kind) {
            2 -> (second as SingleObserver<Any?>).onError(e)
            else -> (first as MaybeObserver<Any?>).onError(e)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(o: Any) {
        when (kind) {
            2 -> (second as SingleObserver<Any?>).onSuccess(o)
            else -> (first as MaybeObserver<Any?>).onSuccess(o)
        }
    }

    /**
     * Looks up the Kotlin binary class for classId at the current metadata version and returns
     * null when none is found; otherwise the result comes from the resolver in second.
     */
    override fun r(classId: ClassIdentifier): kotlin.reflect.jvm.internal.impl.serialization.deserialization.h_2? {
        val classFinder = first as KotlinClassLocator
        val resolver = second as kotlin.reflect.jvm.internal.impl.load.kotlin.g_2
        // Result unused; only the lookup itself is performed.
        resolver.c().c
        val kotlinClass = Utils.findKotlinClass(classFinder, classId, MetadataVersion.CURRENT) ?: return null
        // Result unused: a leftover consistency check.
        kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.b_2.a(kotlinClass.klass).equals(classId)
        return resolver.f(kotlinClass)
    }

    override fun trim(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        // Traces of 1024 elements or fewer come back unchanged, without touching first or second.
        if (elements.size <= 1024) {
            return elements
        }

        @Suppress("UNCHECKED_CAST") val trimmers = first as Array<StackTraceTrimmer>
        var trace: Array<StackTraceElement> = elements
        // Only the first trimmer is consulted.
        for (i in 0 until 1) {
            // The first trimmer is read without a length check, so an empty trimmers array throws
            // here for any trace over 1024.
            val trimmer: StackTraceTrimmer = trimmers[i]
            if (trace.size <= 1024) {
                break
            }
            trace = trimmer.trim(elements)
        }

        // Example: a 3000-element trace that the trimmer cuts to 1500 still exceeds 1024 and goes
        // to trimMiddle; had it cut it to 800, that result would be returned as is.
        if (trace.size > 1024) {
            return (second as TrimmingScreenModule).trimMiddle(trace)
        }

        return trace
    }

    // Caches the fetched settings to disk, then publishes them.
    override fun then(o: Void?): Task<Any?> {
        val controller = second as com.google.firebase.crashlytics.internal.settings.a
        // get() blocks the calling thread until the submitted callable finishes; if the callable
        // throws, get() wraps the exception in an ExecutionException and this method throws it.
        val settingsJsonObject = ((first as com.google.firebase.crashlytics.internal.concurrency.a).c.b as ExecutorService)
            .submit(SwitchCallable(this, 4))
            .get() as JSONObject?
        var writer: FileWriter? = null
        // A null result skips caching, the preference write and publishing, yet the returned task
        // still succeeds.
        if (settingsJsonObject != null) {
            val parsedSettings = controller.c.e(settingsJsonObject)
            val cache = controller.e
            val expiresAt = parsedSettings.expiresAt
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", "Writing settings to cache file...", null)
            }
            try {
                // The expiry is added to the JSON before it is written, so the cached copy carries
                // it.
                settingsJsonObject.put("expires_at", expiresAt)
                writer = FileWriter(cache.value as File)
                writer.write(settingsJsonObject.toString())
                writer.flush()
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Failed to cache settings", e)
            } finally {
                CloseUtils.closeQuietly(writer, "Failed to close settings writer.")
            }
            com.google.firebase.crashlytics.internal.settings.a.d("Loaded settings: ", settingsJsonObject)
            // The instance identifier is saved under the Crashlytics preferences name; apply()
            // commits it asynchronously.
            val instanceIdentifier = controller.b.f
            val prefsEditor =
                controller.a_4.getSharedPreferences(
                    "com.google.firebase.crashlytics",
                    Context.MODE_PRIVATE
                )
                    .edit()
            prefsEditor.putString("existing_instance_identifier", instanceIdentifier)
            prefsEditor.apply()
            controller.h.set(parsedSettings)
            // trySetResult does not throw when the task source is already complete, so only the
            // first publication reaches its waiters, while the earlier set call stores each new
            // result.
            @Suppress("UNCHECKED_CAST")
            (controller.i_2.get() as TaskCompletionSource<Any?>).trySetResult(parsedSettings)
        }
        // Every path returns an already completed task holding null.
        return Tasks.forResult(null)
    }

    /**
     * second's supplier is called on every supply, and its result must be a TransportConfig; the
     * context comes from the ContextHolder inside first's ValueHolder.
     */
    override fun supply(): Any {
        val appContext = ((first as ValueHolder).value as ContextHolder).context
        val config = (second as InstanceSupplier).supply()
        return TransportClient(appContext, config as TransportConfig)
    }
}
