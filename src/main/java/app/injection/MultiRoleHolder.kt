/*
 * Works like ComponentHolder: a kind value plus first and second decide which role an instance can
 * play. The roles are top-ups fragment injection, a name-ordered registry of resource entries, an
 * install-referrer callback, CardView shadow padding, method signature visiting, Maybe forwarding,
 * a Retrofit call adapter, Glide bitmap-drawable encoding, and printing a Variable. Only toString
 * reads kind; every other method assumes first and second hold its types. bucketFor and
 * findResourceClasses synchronize on the instance because they share the name list in first and
 * the bucket map in second.
 */
package app.injection

import android.content.Context
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.BitmapDrawable
import androidx.cardview.widget.CardView
import bitmap.AnimatedResource
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.load.EncodeStrategy
import common.Utils
import connection.ReferrerServiceConnection
import decoder.DecodeHeaderListener
import di.FragmentHolder
import di.LazyProviders
import io.reactivex.disposables.Disposable
import com.bumptech.glide.load.Options
import encoding.ResourceEncoder
import com.bumptech.glide.load.engine.Resource
import app.listen.Listener
import install.InstallReferrerInfo
import io.branch.referral.Defines
import io.reactivex.internal.disposables.DisposableHelper
import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlin.reflect.jvm.internal.impl.load.kotlin.AbstractBinaryClassAnnotationAndConstantLoader
import kotlin.reflect.jvm.internal.impl.load.kotlin.t_2
import logging.Logger
import naming.Name
import io.reactivex.MaybeObserver
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import presentation.ui.purchase.topups.TopUpsFragment
import referrer.ReferrerClient
import registry.RegistryEntry
import solver.Variable
import support.SignatureVisitor
import items.ItemFactory
import app.factory.ProviderFactory
import app.di.viewmodel.FragmentViewModelProvider
import viewmodel.TopUpsViewModelFactory

/**
 * second is fixed at construction, while first stays var and is null unless a constructor sets it.
 */
class MultiRoleHolder : Listener, MaybeObserver<Any?>, ResourceEncoder, retrofit2.CallAdapter<Any?, Any?> {
    val kind: Int
    var first: Any? = null
    val second: Any?

    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * first stays null, so methods that cast first fail on instances built this way.
     */
    constructor(second: Any?, kind: Int) {
        this.kind = kind
        this.second = second
    }

    /**
     * Kind 8 builds the registry: the list records bucket names in the order they were first used,
     * and the map holds each name's entries.
     */
    constructor() {
        kind = 8
        first = ArrayList<String>()
        second = HashMap<String, MutableList<RegistryEntry>>()
    }

    // The map is not used.
    constructor(
        loader: AbstractBinaryClassAnnotationAndConstantLoader<*, *>,
        second: HashMap<*, *>,
        map: HashMap<*, *>
    ) {
        kind = 5
        first = loader
        this.second = second
    }

    /** Kind 0: injects a [TopUpsFragment]. */
    constructor(
        component: AppComponent,
        topUpsModule: ItemFactory,
        fragment: TopUpsFragment
    ) {
        kind = 0
        first = component

        val fragmentHolder = FragmentHolder.of(fragment)
        val cacheManagerProvider = component.cacheManagerProvider
        val emptyPlaceholderProvider = component.emptyPlaceholderProvider
        val emptyStateProvider = component.emptyStateProvider
        val errorProcessorProvider = component.errorProcessorProvider
        // Trailing arguments 25 and 24 distinguish the two use-case providers built from the same
        // four component providers.
        val userTopupsUseCase = ProviderFactory(cacheManagerProvider, emptyPlaceholderProvider, emptyStateProvider, errorProcessorProvider, 25)
        val userProfileUseCase = ProviderFactory(cacheManagerProvider, emptyPlaceholderProvider, emptyStateProvider, errorProcessorProvider, 24)
        val resourcesProvider = component.resourcesProvider
        val eventTrackerProvider = component.eventTrackerProvider
        val navigationProcessorProvider = component.navigationProcessorProvider
        val dialogHelperProvider = component.dialogHelperProvider
        val topUpsViewModelFactory = TopUpsViewModelFactory(
            resourcesProvider, eventTrackerProvider, navigationProcessorProvider, dialogHelperProvider, userTopupsUseCase, userProfileUseCase, 3
        )
        val wrappedFactory = app.network.ProviderFactory(topUpsViewModelFactory, 6)
        // onEvent reads this provider from second and gives the fragment a lazy wrapper over it.
        second = FragmentViewModelProvider(topUpsModule, fragmentHolder, wrappedFactory, 6)
    }

    @Synchronized
    @Suppress("UNCHECKED_CAST")
    fun bucketFor(name: String): List<RegistryEntry> {
        val names = first as ArrayList<String>
        val buckets = second as HashMap<String, MutableList<RegistryEntry>>
        if (!names.contains(name)) {
            names.add(name)
        }
        return buckets.getOrPut(name) { ArrayList() }
    }

    @Synchronized
    @Suppress("UNCHECKED_CAST")
    fun findResourceClasses(dataClass: Class<*>, resourceClass: Class<*>): ArrayList<Any?> {
        val names = first as ArrayList<String>
        val buckets = second as HashMap<String, List<RegistryEntry>>
        val list = ArrayList<Any?>()
        for (s in names) {
            val entries = buckets[s]
            if (entries != null) {
                for (entry in entries) {
                    if (entry.dataClass.isAssignableFrom(
                            dataClass
                        ) && resourceClass.isAssignableFrom(entry.resourceClass) && !list.contains(entry.resourceClass)
                    ) {
                        list.add(entry.resourceClass)
                    }
                }
            }
        }
        return list
    }

    @Suppress("UNCHECKED_CAST")
    fun onInstallReferrerSetupFinished(responseCode: Int) {
        val client = second as ReferrerClient
        val continuation = first as kotlinx.coroutines.CancellableContinuation<Any?>
        Logger.log("getGooglePlayStoreReferrerDetails onInstallReferrerSetupFinished response code: $responseCode")
        // 0 is the only response code treated as success; every other code resumes with null.
        if (responseCode == 0) {
            var details: InstallReferrerInfo?
            try {
                val bundle = client.getReferrerDetails().bundle
                // Bundle.getLong returns 0 for a missing key, so absent timestamps become 0 rather
                // than failing.
                details = InstallReferrerInfo(
                    Defines.Jsonkey.GOOGLE_PLAY_STORE.key, bundle.getLong("install_begin_timestamp_seconds"),
                    bundle.getString("install_referrer"), bundle.getLong("referrer_click_timestamp_seconds"),
                    bundle.getLong("install_begin_timestamp_server_seconds"),
                    bundle.getLong("referrer_click_timestamp_server_seconds"), true
                )
            } catch (e: Exception) {
                Logger.warn("Caught getGooglePlayStoreReferrerDetails installReferrer exception: $e")
                details = null
            }
            continuation.resume(details)
        } else {
            continuation.resume(null)
        }
        // Teardown runs whatever the response code, after the continuation has been resumed.
        client.state = 3
        if (client.connection as ReferrerServiceConnection? != null) {
            Utils.log("Unbinding from service.")
            (client.context as Context).unbindService(client.connection as ReferrerServiceConnection)
            // Clearing the connection after unbinding means a repeated teardown skips
            // unbindService.
            client.connection = null
        }
        client.service = null
    }

    fun setShadowPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // CardView's own delegate keeps the shadow bounds and pads the view (its padding setter is
        // not public).
        val cardView = second as CardView
        val delegateField = CardView::class.java.getDeclaredField("mCardViewDelegate")
        delegateField.isAccessible = true
        val delegate = delegateField.get(cardView)
        // getDeclaredMethod searches only the delegate's own runtime class, not its superclasses,
        // and the field lookup above throws NoSuchFieldException if CardView lacks the field.
        val setter = delegate.javaClass.getDeclaredMethod(
            "setShadowPadding", Int::class.java, Int::class.java, Int::class.java, Int::class.java
        )
        setter.isAccessible = true
        setter.invoke(delegate, left, top, right, bottom)
    }

    fun visitMethod(name: Name, desc: String): SignatureVisitor {
        val asString = name.asString()
        // The signature is the name directly followed by the descriptor; for example, "foo" and
        // "(I)V" give "foo(I)V".
        val signature = t_2(asString + desc)
        return SignatureVisitor(this, signature)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSubscribe(disposable: Disposable) {
        val resource = second as AtomicReference<Disposable>
        DisposableHelper.setOnce(resource, disposable)
    }

    /**
     * Always treats the target as a TopUpsFragment, whatever the kind.
     */
    override fun onEvent(o: Any) {
        val instance = o as TopUpsFragment
        instance.dispatchingAndroidInjector = (first as AppComponent).fragmentInjectors()
        instance.viewModel = LazyProviders.toLazy(second as FragmentViewModelProvider)
    }

    override fun adapt(call: retrofit2.Call<Any?>): Any {
        // With no executor the call is returned unwrapped, so its callbacks are not moved to
        // another thread.
        val executor = second as Executor?
        return if (executor == null) call else retrofit2.m_2(executor, call)
    }

    override fun responseType(): Type {
        return first as Type
    }

    override fun getEncodeStrategy(options: Options): EncodeStrategy {
        // TRANSFORMED tells Glide to cache the transformed resource, which encode below writes.
        return EncodeStrategy.TRANSFORMED
    }

    override fun encode(o: Any, file: File, options: Options): Boolean {
        @Suppress("UNCHECKED_CAST")
        val resource = o as Resource<*>
        // The resource must hold a BitmapDrawable; its bitmap is re-wrapped with the pool from
        // first and written by the BitmapEncoder in second, whose boolean result is returned.
        val drawable = resource.get() as BitmapDrawable
        return (second as BitmapEncoder).encode(
            BitmapResource(drawable.bitmap, first as BitmapPool),
            file, options)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onComplete() {
        (first as MaybeObserver<Any?>).onComplete()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onError(e: Throwable) {
        (first as MaybeObserver<Any?>).onError(e)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(o: Any) {
        (first as MaybeObserver<Any?>).onSuccess(o)
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 11 prints exactly nine values, then the variable itself; for example, a null
            // variable gives "[ ] null", and a values array shorter than nine throws.
            11 -> {
                val variable = first as Variable?
                var text = "[ "
                if (variable != null) {
                    for (i in 0 until 9) {
                        text = text + (first as Variable).values[i] + " "
                    }
                }
                text + "] " + (first as Variable?)
            }
            else -> super.toString()
        }
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimated(source: ImageDecoder.Source, width: Int, height: Int, options: Options): AnimatedResource {
            // ImageDecoder needs API 28 or later; the header listener receives the requested size
            // and options.
            val drawable = ImageDecoder.decodeDrawable(
                source, DecodeHeaderListener(width, height, options))
            if (drawable is AnimatedImageDrawable) {
                return AnimatedResource(drawable, 2)
            }

            // A decode that produces a non-animated drawable is reported as an IOException that
            // names the drawable.
            throw IOException("Received unexpected drawable type for animated image, failing: $drawable")
        }
    }

}
