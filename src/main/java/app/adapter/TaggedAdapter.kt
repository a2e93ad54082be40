/*
 * One class plays many roles. The id set by each constructor picks the role, and value holds the
 * object that the interface methods cast and forward to. Because each constructor sets id and
 * value together, a method works only on an instance whose value has the type that method casts
 * to, and a mismatch fails with ClassCastException at call time. Injection runs through inject,
 * which onEvent forwards to, using either a component (id 16) or a name-keyed factory map built by
 * the two-map constructor. Other paths cover Volley response delivery, Crashlytics crash handling,
 * RxJava completable forwarding, appcompat menu callbacks, Glide loaders and methods that take
 * Kotlin reflection descriptors.
 */
package app.adapter

import analytics.EventLogger
import android.content.res.AssetManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.ActionMenuView
import androidx.fragment.app.Fragment
import binding.Bindable
import dagger.internal.DaggerCollections
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.common.collect.ImmutableMap
import com.bratenor.util.lang.lang.WfUnknownItf
import com.bratenor.util.lang.xcpt.WfException
import crash.TaskAwaiter
import crash.UncaughtExceptionTask
import dagger.android.DispatchingAndroidInjector
import app.injection.AppComponent
import app.ui.ScreenController
import io.reactivex.disposables.Disposable
import analytics.AnalyticsEventReceiver
import executors.HandlerExecutor
import functions.BiMapper
import functions.Mapper
import holder.Holders
import holder.ValueHolder
import injection.Injector
import io.reactivex.processors.PublishProcessor
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeoutException
import java.util.concurrent.locks.ReentrantLock
import kotlin.reflect.jvm.internal.B_2
import kotlin.reflect.jvm.internal.G_2
import kotlin.reflect.jvm.internal.K_2
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.descriptors.F_2
import kotlin.reflect.jvm.internal.impl.descriptors.impl.H_2
import kotlin.reflect.jvm.internal.impl.descriptors.impl.I_2
import kotlin.reflect.jvm.internal.impl.descriptors.impl.J_2
import kotlin.reflect.jvm.internal.impl.descriptors.impl.Q_2
import kotlin.reflect.jvm.internal.impl.descriptors.impl.w_2
import kotlin.reflect.jvm.internal.impl.descriptors.impl.y_2
import kotlin.reflect.jvm.internal.impl.descriptors.m_2
import kotlin.reflect.jvm.internal.impl.descriptors.r_2
import kotlin.reflect.jvm.internal.impl.descriptors.t_2
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.i
import kotlin.reflect.jvm.internal.v_2
import kotlin.reflect.jvm.internal.x_2
import loading.CachingLoader
import androidx.appcompat.view.menu.MenuBuilder
import menuview.MenuItemClickListener
import model.AssetFetcherFactory
import model.AssetLoader
import model.BoundedCache
import model.Loader
import model.LoaderFactory
import model.MultiLoaderFactory
import names.ClassIdentifier
import com.android.volley.Request
import com.android.volley.Response
import pool.PooledEntry
import presentation.core.EmptyPlaceholder
import presentation.core.EmptyState
import presentation.messaging.AppFirebaseMessagingService
import providers.InstanceProvider
import app.cache.Cache
import io.reactivex.CompletableObserver
import app.config.ConfigBranch
import app.network.ConfigKeyListImpl
import runnables.TaggedRunnable
import support.AppSettings
import storage.AppStorage
import support.SupportUtil
import app.prefs.ConfigHolder
import app.storage.Lock
import app.listen.Listener
import app.listen.ListenerFactory
import app.analytics.EventTracker
import app.payment.RegisterPushTokenUseCase
import verification.VerificationSite
import visibility.VisibilityCallback

// Multi-purpose adapter: `id` selects the role an instance plays and `value` holds its delegate.
open class TaggedAdapter : LoaderFactory, AssetFetcherFactory, AnalyticsEventReceiver, WfUnknownItf,
    SuccessContinuation<Any?, Any?>, Mapper, Lock, Injector, CompletableObserver, m_2<Any?, Unit>, i, MenuBuilder.Callback,
    MenuItemClickListener, Listener, ScreenController {
    /**
     * The role chosen at construction; inject and build branch on it, and it tells which cast on
     * value will succeed.
     */
    @JvmField
    val id: Int

    /**
     * The delegate for the current role; its runtime type must match the cast in whichever method
     * is called, for example a ReentrantLock for lock and unlock or a HandlerExecutor for
     * deliverResponse.
     */
    @JvmField
    var value: Any? = null

    /**
     * Sets only the role, so value stays null and any method that casts value needs it assigned
     * later.
     */
    constructor(flags: Int, ignoreCache: Boolean) {
        this.id = flags
    }

    constructor(value: Any?, id: Int) {
        this.id = id
        this.value = value
    }

    /**
     * Role 2 keeps the iterable as value, and outer itself is not stored.
     */
    constructor(outer: ConfigHolder, samWithReceiverResolvers: Iterable<*>) {
        id = 2
        value = samWithReceiverResolvers
        // Touches ConfigHolder's static part (its companion); the decompiled code read a field of it
        // that no copy of ConfigHolder holds, and the value was not used.
        ConfigHolder
        ConcurrentHashMap<Any, Any>(3, 1.0f, 2)
    }

    /**
     * Picks value by id: 10 nests a role-8 adapter, 28 gets an empty ArrayDeque (the pool that
     * recycle offers into), and any other id gets a BoundedCache of 500. TaggedAdapter(10)
     * therefore holds an adapter whose id is 8 and whose value is BoundedCache(500L), which is the
     * TaggedAdapter that build's CachingLoader branch expects.
     */
    constructor(id: Int) {
        this.id = id
        value = when (id) {
            10 -> TaggedAdapter(8)
            28 -> {
                SupportUtil.HEX_CHARS
                ArrayDeque<Any?>(0)
            }
            else -> BoundedCache(500L)
        }
    }

    /**
     * Role 6 wraps the handler in a HandlerExecutor, which deliverResponse posts to.
     */
    constructor(handler: Handler) {
        id = 6
        value = HandlerExecutor(handler, 1)
    }

    /**
     * Role 17 forwards the completable callbacks to observer, and parent is not kept.
     */
    constructor(parent: io.reactivex.internal.operators.completable.CompletableOnErrorComplete, observer: CompletableObserver) {
        id = 17
        value = observer
    }

    /**
     * Role 18 builds the name-keyed factory map that inject's fallback branch looks up by class
     * name.
     */
    constructor(classKeyedFactories: Map<*, *>, nameKeyedFactories: Map<*, *>) {
        id = 18
        var factories: Map<*, *> = nameKeyedFactories
        // The cast requires an ImmutableMap; any other Map type throws ClassCastException here.
        val immutableFactories = classKeyedFactories as ImmutableMap<*, *>
        // With no class keys, the name-keyed map is used as given and is not copied.
        if (!immutableFactories.isEmpty()) {
            val size = immutableFactories.size
            // Sized for both maps. Class entries are put after the name entries, so on a clash the
            // class entry wins: a name key "a.B" mapped to f1 and the class a.B mapped to f2 end
            // as "a.B" mapped to f2.
            val merged: MutableMap<Any?, Any?> = DaggerCollections.newLinkedHashMapWithExpectedSize<Any, Any>(factories.size + size) as MutableMap<Any?, Any?>
            merged.putAll(factories)
            // Class keys are re-keyed by class name
            for (entry in immutableFactories.entries) {
                merged[(entry.key as Class<*>).name] = entry.value
            }
            // The merged copy is wrapped read-only, so later lookups in inject see a fixed set of
            // factories.
            factories = Collections.unmodifiableMap(merged)
        }
        value = factories
    }

    /**
     * Role 3 holds the text field in a ValueHolder.
     */
    constructor(text: EditText) {
        id = 3
        value = ValueHolder(text)
    }

    /**
     * Needs value to be a ReentrantLock; each lock must be paired with an unlock on the same
     * thread, because ReentrantLock counts holds per thread.
     */
    override fun lock() {
        (value as ReentrantLock).lock()
    }

    override fun unlock() {
        (value as ReentrantLock).unlock()
    }

    /**
     * Needs value to be a Bindable; it is wrapped through Holders and the result is run right away
     * on the calling thread.
     */
    fun start() {
        Holders.wrap(value as Bindable).run()
    }

    /**
     * As a screen's navigator (id 19, the fragment in value, which the screens hand their
     * bindings), the toolbar's back arrow goes back as the system back does.
     */
    override fun flush() {
        (value as Fragment).requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * A detached view (null parent) keeps its visibility, yet the callback is still given 0 in
     * both cases.
     */
    fun hideView(view: View) {
        if (view.parent != null) {
            view.visibility = View.GONE
        }
        (value as VisibilityCallback).onVisibilityChanged(0)
    }

    /**
     * The request gets its delivered flag and its post-response marker on the caller's thread
     * before the TaggedRunnable (tag 9) is handed to the HandlerExecutor, so both exist before
     * that runnable runs.
     */
    fun deliverResponse(
        request: Request<*>,
        response: Response<*>,
        listener: Runnable?
    ) {
        request.markDelivered()
        request.addMarker("post-response")
        (value as HandlerExecutor).execute(TaggedRunnable(request, response, listener, 9, false))
    }

    /**
     * Synchronized because ArrayDeque is not thread-safe; both slots are cleared so the pooled
     * entry holds no references while it waits in the pool.
     */
    @Synchronized
    fun recycle(wfRunnable: PooledEntry) {
        wfRunnable.first = null
        wfRunnable.second = null
        (value as ArrayDeque<PooledEntry>).offer(wfRunnable)
    }

    /**
     * Holds the core's monitor for the whole call, so a second crashing thread waits until the
     * first one's task ends or its wait fails.
     */
    fun handleUncaughtException(
        crashlytics: com.google.firebase.crashlytics.internal.settings.a,
        thread: Thread,
        ex: Throwable
    ) {
        val core = value as com.google.firebase.crashlytics.internal.common.a
        synchronized(core) {
            val message = "Handling uncaught exception \"" + ex + "\" from thread " + thread.name
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", message, null)
            }
            logging.AppLog.debug()
            // The time is taken before queuing, so it records when the crash was seen rather than
            // when the queued task runs.
            val currentTimeMillis = System.currentTimeMillis()
            val worker = core.e.a
            val exceptionTask = UncaughtExceptionTask(core, currentTimeMillis, ex, thread, crashlytics)
            // Chain the handling onto the worker's task queue
            val task = synchronized(worker.tailLock) {
                val continueWithTask = (worker.tail as Task<Any?>)
                    .continueWithTask(worker.executor as ExecutorService, com.google.firebase.messaging.o_2(exceptionTask, 24))
                worker.tail = continueWithTask
                continueWithTask
            }
            try {
                // Blocks the crashing thread until the queued task ends; a timeout or any other
                // failure is logged and not rethrown, so the handler returns normally.
                TaskAwaiter.await(task)
            } catch (timeout: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e)
            }
        }
    }

    /**
     * Continuation for the settings task; value must be a ValueHolder whose content is the core.
     * Null settings return an already completed null task without touching the core; otherwise the
     * three core calls run in the order shown, the last one calling trySetResult(null) on q.
     */
    override fun then(appSettingsData: Any?): Task<Any?> {
        val settings = appSettingsData as AppSettings?
        val holder = value as ValueHolder
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null)
            return Tasks.forResult(null)
        }
        val core = holder.content as com.google.firebase.crashlytics.internal.common.a
        com.google.firebase.crashlytics.internal.common.a.a(core)
        core.m.y(null, core.e.a)
        core.q.trySetResult(null)
        return Tasks.forResult(null)
    }

    /**
     * Adapts a two-argument BiMapper to a one-argument Mapper: [a, b] gives apply(a, b), while an
     * array of length 1 or 3 throws IllegalArgumentException.
     */
    override fun apply(o: Any?): Any? {
        val values = o as Array<*>
        if (values.size != 2) {
            throw IllegalArgumentException("Array of size 2 expected but got " + values.size)
        }
        return (value as BiMapper).apply(values[0], values[1])
    }

    override fun onSubscribe(d: Disposable) {
        (value as CompletableObserver).onSubscribe(d)
    }

    override fun onComplete() {
        (value as CompletableObserver).onComplete()
    }

    // Errors are passed downstream as completion
    override fun onError(e: Throwable) {
        (value as CompletableObserver).onComplete()
    }

    /**
     * Role 16 fills a messaging service from the component; every other role looks up a factory by
     * the instance's runtime class name.
     */
    override fun inject(instance: Any?) {
        when (id) {
            // Each injection creates a new RegisterPushTokenUseCase, while the other fields come
            // straight from the component's providers.
            16 -> {
                val service = instance as AppFirebaseMessagingService
                val component = value as AppComponent
                service.storage = component.appStorageProvider.get() as AppStorage
                service.eventProcessor = component.appEventsProvider.get() as io.reactivex.processors.FlowableProcessor<presentation.core.Event>
                val repository = component.cacheManagerProvider.get() as Cache
                val placeholder = component.emptyPlaceholderProvider.get() as EmptyPlaceholder
                val emptyState = component.emptyStateProvider.get() as EmptyState
                val tokenProcessor = component.errorProcessorProvider.get() as PublishProcessor<Throwable>
                service.pushTokenUseCase = RegisterPushTokenUseCase(repository, placeholder, emptyState, tokenProcessor)
                service.dispatchingAndroidInjector = component.fragmentInjectors()
                service.analyticsLogger = component.eventTrackerProvider.get() as EventTracker
            }
            else -> {
                val factories = value as Map<String?, Any?>
                // A null instance throws at the non-null assertion before any lookup is made.
                val provider = factories[instance!!.javaClass.name] as InstanceProvider?
                if (provider == null) {
                    // On a miss, walks the superclass chain and collects names that do have
                    // factories, to suggest them in the error; for example, an instance of Sub
                    // extends Base with only Base bound gives a message listing Base.
                    val list = ArrayList<String?>()
                    var type: Class<*>? = instance.javaClass
                    while (type != null) {
                        if (factories.containsKey(type.canonicalName)) {
                            list.add(type.canonicalName)
                        }
                        type = type.superclass
                    }
                    val message = if (list.isEmpty())
                        "No injector factory bound for Class<" + instance.javaClass.canonicalName + ">"
                    else
                        String.format(
                            "No injector factory bound for Class<%1\$s>. Injector factories were bound for supertypes of %1\$s: %2\$s. Did you mean to bind an injector factory for the subtype?",
                            instance.javaClass.canonicalName, list
                        )
                    throw IllegalArgumentException(message)
                }
                val factory = provider.get() as ListenerFactory
                // A ClassCastException while creating or running the listener is rethrown as
                // Dagger's invalid-binding exception, naming both the factory and the instance
                // classes.
                try {
                    factory.createListener(instance).onEvent(instance)
                } catch (e: ClassCastException) {
                    val message = factory.javaClass.canonicalName + " does not implement AndroidInjector.Factory<" +
                        instance.javaClass.canonicalName + ">"
                    throw DispatchingAndroidInjector.InvalidInjectorBindingException(message, e)
                }
            }
        }
    }

    /** As the app's injector (the Listener that App and the activities hand out), each event injects its object. */
    override fun onEvent(obj: Any?) {
        inject(obj)
    }

    /**
     * Logs the bundle under the two fixed strings clx and _ae through the EventLogger in value.
     */
    override fun onBundle(bundle: Bundle?) {
        (value as EventLogger).logEvent("clx", "_ae", bundle)
    }

    /**
     * Reads ActionMenuView's private listener field by reflection, so value must be an
     * ActionMenuView or a subclass of it.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        val listener = fieldOf(value!!, ActionMenuView::class.java, "mOnMenuItemClickListener") as ActionMenuView.OnMenuItemClickListener?
        // This returns false when no listener is set; a set listener (the Toolbar's) handles the item.
        return listener != null && listener.onMenuItemClick(item)
    }

    /**
     * A null callback field means the mode change is dropped.
     */
    override fun onMenuModeChange(menu: MenuBuilder) {
        (fieldOf(value!!, ActionMenuView::class.java, "mMenuBuilderCallback") as MenuBuilder.Callback?)?.onMenuModeChange(menu)
    }

    /**
     * Role 7 builds an AssetLoader over the AssetManager in value and passes this adapter, an
     * AssetFetcherFactory, as the third argument. Every other role needs value to be a
     * TaggedAdapter, which the id-10 constructor sets up.
     */
    override fun build(factory: MultiLoaderFactory?): Loader {
        return when (id) {
            7 -> AssetLoader(0, value as AssetManager, this)
            else -> CachingLoader(value as TaggedAdapter)
        }
    }

    /**
     * Ignores the role and builds a stream fetcher for the asset path str.
     */
    override fun buildFetcher(manager: AssetManager?, str: String?): com.bumptech.glide.load.data.DataFetcher<*> {
        return com.bumptech.glide.load.data.StreamAssetPathFetcher(manager, str)
    }

    /**
     * The item is opened before reading and closed in finally, even when readVerifySite throws. If
     * getItem throws, rdr stays null and nothing is closed.
     */
    @Throws(WfException::class)
    fun fetchSite(i: Int): VerificationSite {
        val array = value as ConfigKeyListImpl
        // This throws unless the array's branch reports isOpen, and no item is read in that
        // case.
        if (!(array.branch as ConfigBranch).isOpen()) {
            throw WfException("Verification array is not open (GetSite)")
        }
        var rdr: ConfigBranch? = null
        try {
            rdr = array.getItem(i)
            rdr.Open()
            return readVerifySite(rdr)
        } finally {
            rdr?.Close()
        }
    }

    /**
     * Falls through to E, as l and o do, so these three descriptor kinds get the same result.
     */
    override fun B(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.impl.i, data: Unit): Any? {
        return E(descriptor, data)
    }

    /**
     * Builds a v_2 from the container held in value and the descriptor.
     */
    override fun E(descriptor: t_2, data: Unit): Any? {
        return v_2(value as kotlin.reflect.jvm.internal.u_2, descriptor)
    }

    /**
     * The descriptor kinds handled by F, b, c, j, k, q, s and x all yield null.
     */
    override fun F(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.impl.h_2, data: Unit): Any? {
        return null
    }

    override fun b(descriptor: w_2, data: Unit): Any? {
        return null
    }

    override fun c(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.impl.e_2, data: Unit): Any? {
        return null
    }

    override fun j(descriptor: y_2, data: Unit): Any? {
        return null
    }

    override fun k(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.impl.z_2, data: Unit): Any? {
        return null
    }

    override fun l(descriptor: J_2, data: Unit): Any? {
        return E(descriptor, data)
    }

    override fun o(descriptor: I_2, data: Unit): Any? {
        return E(descriptor, data)
    }

    /**
     * Chooses among six types by the flag g and by how many of u and v are non-null. With g true,
     * a count of 0, 1 or 2 gives x_2, z_2 or B_2; with g false it gives G_2, I_2 or K_2. For
     * example, g false with only v set gives count 1 and I_2.
     */
    override fun p(descriptor: H_2, data: Unit): Any? {
        val container = value as kotlin.reflect.jvm.internal.u_2
        // Number of receivers decides which property implementation is used
        val receiverCount = (if (descriptor.u != null) 1 else 0) + (if (descriptor.v != null) 1 else 0)
        if (descriptor.g) {
            if (receiverCount == 0) {
                return x_2(container, descriptor)
            }
            if (receiverCount == 1) {
                return kotlin.reflect.jvm.internal.z_2(container, descriptor)
            }
            if (receiverCount == 2) {
                return B_2(container, descriptor)
            }
        } else {
            if (receiverCount == 0) {
                return G_2(container, descriptor)
            }
            if (receiverCount == 1) {
                return kotlin.reflect.jvm.internal.I_2(container, descriptor)
            }
            if (receiverCount == 2) {
                return K_2(container, descriptor)
            }
        }
        throw KotlinReflectionInternalError("Unsupported property: $descriptor")
    }

    override fun q(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.impl.v_2, data: Unit): Any? {
        return null
    }

    override fun s(descriptor: Q_2, data: Unit): Any? {
        return null
    }

    override fun x(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.impl.B_2, data: Unit): Any? {
        return null
    }

    /**
     * Scans the fragments that r_2.i returns for the class's package and returns the first
     * non-null class data found in an o_2 fragment. Other fragment types are skipped, and null
     * means no fragment had the class.
     */
    override fun r(classId: ClassIdentifier): kotlin.reflect.jvm.internal.impl.serialization.deserialization.h_2? {
        val module = value as F_2
        val packageFqName = classId.packageFqName
        for (fragment in r_2.i(module, packageFqName)) {
            if (fragment is kotlin.reflect.jvm.internal.impl.serialization.deserialization.o_2) {
                val classData = fragment.j.r(classId)
                if (classData != null) {
                    return classData
                }
            }
        }
        return null
    }

    companion object {
        /** Reads the appcompat field name (not public) of owner's class from obj. */
        @JvmStatic
        fun fieldOf(obj: Any, owner: Class<*>, name: String): Any? {
            // getDeclaredField sees only fields declared on owner itself, not inherited ones; a
            // missing name throws NoSuchFieldException.
            val field = owner.getDeclaredField(name)
            // Lets get read a non-public field; it can throw where reflective access is
            // restricted.
            field.isAccessible = true
            return field.get(obj)
        }

        @JvmStatic
        @Throws(WfException::class)
        fun readVerifySite(reader: ConfigBranch): VerificationSite {
            val name = reader.GetString("name")
            val url = reader.GetString("url")
            val body = reader.GetString("body")
            val headerName = reader.GetString("header_name")
            val headerValue = reader.GetString("header_value")

            // Name and url are required in both forms, and body then decides which form the site
            // takes.
            requireNonEmpty(name, "Ver site has no name")
            requireNonEmpty(url, "Ver site has no url")
            // Without a body the site is header-based, so both the header name and the header
            // value must be non-empty.
            if (body == null) {
                requireNonEmpty(headerName, "Ver site has no body and no header name")
                requireNonEmpty(headerValue, "Ver site has no body and no header value")
                val result = VerificationSite(name, url)
                result.headerName = headerName
                result.headerValue = headerValue
                return result
            }

            // body is non-null here, so this rejects only an empty string.
            requireNonEmpty(body, "Ver site has and empty body")
            // Each char is cut to its low 8 bits by toByte: 'A' (65) stays 65, while a char with
            // code 256 becomes 0.
            val len = body.length
            val bodyBytes = ByteArray(len)
            for (ii in 0 until len) {
                bodyBytes[ii] = body[ii].code.toByte()
            }
            val result = VerificationSite(name, url)
            result.body = ByteArray(len)
            for (ii in 0 until len) {
                (result.body as ByteArray)[ii] = bodyBytes[ii]
            }
            // Equals the char count, since each char yields exactly one byte.
            result.bodyLength = len

            return result
        }

        @JvmStatic
        @Throws(WfException::class)
        fun requireNonEmpty(value: String?, description: String) {
            // Null and empty both fail, and the description becomes the WfException message.
            if (value == null || value.isEmpty()) {
                throw WfException(description)
            }
        }
    }
}
