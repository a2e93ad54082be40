/*
 * Bundles many unrelated callback roles into one class: each instance stores a target object and
 * an integer kind set by its constructor, and most methods cast target to the type they need and
 * forward work to it. RxJava and Play services task failures go into a TaskCompletionSource or
 * MaybeEmitter, in-app messaging callbacks update triggers, impressions and metrics, offerwall
 * placement events set OfferwallViewModel flags, and WebView support-library calls turn raw
 * InvocationHandler objects into typed boundary and compat objects. It also builds a DoubleCheck
 * provider graph, looks up Kotlin classes and writes prefixed varints to an okio Buffer. An
 * instance works only through the methods matching what its constructor stored, and target is its
 * only state.
 */
package app.messaging

import android.content.ClipData
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.webkit.WebView
import androidx.viewpager2.widget.ViewPager2
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebMessagePortCompat
import androidx.webkit.WebViewCompat
import androidx.webkit.internal.JavaScriptReplyProxyImpl
import androidx.webkit.internal.WebMessagePortImpl
import app.offerwall.OfferwallViewModel
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.inappmessaging.FirebaseInAppMessagingRegistrar
import com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplayRegistrar
import com.google.internal.firebase.inappmessaging.v1.CampaignProto.ThickContent.PayloadCase
import com.tapjoy.TJActionRequest
import com.tapjoy.TJError
import com.tapjoy.TJPlacement
import com.tapjoy.TJPlacementListener
import com.bratenor.util.lang.lang.WfUnknownItf
import dagger.internal.DoubleCheck
import errors.ErrorHelpers
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.internal.operators.maybe.MaybeEmpty
import javax.inject.Provider
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectJavaClassFinderKt
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectKotlinClass
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinClassFinder
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.MetadataVersion
import kotlin.reflect.jvm.internal.impl.name.ClassId
import okio.Buffer
import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil
import java.lang.reflect.InvocationHandler
import java.util.HashSet
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

class MultiDelegate :
    WebMessageListenerBoundaryInterface,
    c4.d_2,
    D4.n_2,
    WfUnknownItf, io.reactivex.functions.Consumer<Any>, io.reactivex.functions.Action, io.reactivex.functions.Function<Any, Any>, OnFailureListener,
    TJPlacementListener, R.n_2, com.google.firebase.components.ComponentFactory<Any?>, P0.h_2,
    Q.e_2 {

    /**
     * Set by the constructor; only accept, create and toString branch on it, while the other
     * methods just cast target and throw ClassCastException if the instance was built for a
     * different role.
     */
    val kind  : Int
    var target : Any? = null

    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(
        maxImpressions: Int,
        durationMinutes: Int,
        minFetchIntervalSeconds: Int,
        initialFetchTimeoutSeconds: Int,
        isInAppMessagingEnabled: Boolean,
        shouldSuppressInitialInappScreen: Boolean,
        senderId: B4.q
    )

    {
        val taskRunner = K8.d_2.l
        this.kind =8
        // Kind 8 stores an L8.s_2 built from the shared K8.d_2.l runner, minutes as the time unit,
        // and an H8.m_2 holding all seven constructor arguments in their given order.
        target = L8.s_2(

            taskRunner,
            TimeUnit.MINUTES,
            L8.e_2.a,
            H8.m_2(taskRunner, maxImpressions, durationMinutes, minFetchIntervalSeconds, initialFetchTimeoutSeconds, isInAppMessagingEnabled, shouldSuppressInitialInappScreen, senderId)
        )
    }

    constructor(target: Any,value: Int) {
        kind = value
        this.target = target
    }
    /**
     * Counter role: kind 22 starts an AtomicLong at 0 that each a() call raises by one.
     */
    constructor() {
        kind = 22
        target = AtomicLong()
    }
    constructor(info: ContentInfo) {
        kind = 29
        target = info

    }

    /**
     * Kind 11 keeps only callbacks; run() later reads its g and i fields.
     */
    constructor(callbacks: B2.s_2, extra : N4.a ) {
        kind = 11
        target = callbacks

    }

    override fun a() {
        (target as AtomicLong).getAndAdd(1L)
    }

    override fun accept(o: Any) {
        when (kind) {
            12 -> {
                val storageClient = target as J4.r_2
                val impressions = o as j5.f_2
                // Static read that initializes J4.r_2.
                J4.r_2.c
                // Replaces storageClient.b with a Maybe that emits just this impressions value.
                storageClient.b = Maybe.just(impressions)
            }
            15 -> {
                val triggerClient = target as J4.c_2
                val response = o as j5.o_2
                // A HashSet gathers names across every condition of every campaign in response.d,
                // so an event named by several campaigns is kept once.
                val triggers = HashSet<String>()
                val iterator = response.d.iterator()
                while (iterator.hasNext()) {
                    for (condition in (iterator.next() as i5.f_2).h as Iterable<B4.o_2>) {
                        // Only a condition whose case field d equals 2 carries an e of type B4.i;
                        // any other case uses B4.i.i, and an entry whose name e is empty adds
                        // nothing.
                        val trigger = if (condition.d == 2) condition.e as B4.i else B4.i.i
                        if (!TextUtils.isEmpty(trigger.e)) {
                            triggers.add(trigger.e)
                        }
                    }
                }
                if (triggers.size > 50) {
                    l4.u0_2.i0("Too many contextual triggers defined - limiting to 50")
                }
                l4.u0_2.h0("Updating contextual triggers for the following analytics events: " + triggers)
                // Called once per response with the complete set, even when it is empty.
                triggerClient.c.a(triggers)
            }
            else -> {
                // Default role: target is the campaign and the consumed value says whether it was
                // already impressed; payload cases other than vanilla and experimental log
                // nothing.
                val campaign = target as i5.f_2
                val impressed = o as Boolean
                if (PayloadCase.forNumber(campaign.d).equals(PayloadCase.VANILLA_PAYLOAD)) {
                    l4.u0_2.i0("Already impressed campaign " + campaign.p().h + " ? : " + impressed)
                } else if (PayloadCase.forNumber(campaign.d).equals(PayloadCase.EXPERIMENTAL_PAYLOAD)) {
                    l4.u0_2.i0("Already impressed experiment " + campaign.o().h + " ? : " + impressed)
                }
            }
        }
    }


    /**
     * An Exception is set on the TaskCompletionSource as is, any other Throwable such as an Error
     * is wrapped in RuntimeException first, and the empty Maybe is returned as the replacement
     * value.
     */
    override fun apply(o: Any): Any {
        val source = target as TaskCompletionSource<Any>
        val t = o as Throwable
            if (t is Exception) {
                source.setException(t)
            } else {
                source.setException(RuntimeException(t))
            }
            return MaybeEmpty.INSTANCE
        }


    /**
     * Moves the pager stored at adapter.d one page past the clicked view's current item, for
     * example from 2 to 3; with user input disabled nothing moves, yet true is still returned.
     */
    override fun b(view: View): Boolean {
        val pager = view as ViewPager2
        val adapter = target as V0.n_2
        val i = pager.currentItem + 1
        val v = adapter.d as ViewPager2
        if (v.isUserInputEnabled)
            v.setCurrentItem(i)
        return true
    }

    /**
     * Forwards the task's exception to the Maybe; RxJava ignores the onComplete that follows,
     * because onError has already terminated the emitter.
     */
    override fun onFailure(ex: Exception) {
        val emitter = target as MaybeEmitter<*>
        emitter.onError(ex)
        emitter.onComplete()
    }


    /**
     * Kind 1 builds the messaging component from the core registrar; any other kind treats target
     * as the display registrar.
     */
    override fun create(container: com.google.firebase.components.ComponentContainer): Any? {
        return when (kind) {
            1 -> (target as FirebaseInAppMessagingRegistrar).providesFirebaseInAppMessaging(container)
            else -> {
                (target as FirebaseInAppMessagingDisplayRegistrar).buildFirebaseInAppMessagingUI(container);
            }
        }
    }

    /**
     * A null target throws IllegalStateException naming G4.f_2, while a non-null target of another
     * type fails the cast instead.
     */
    fun buildComponents() : o4.c_2 {
        val builder =target as  G4.f_2?
         if(builder == null ) {
             throw IllegalStateException(G4.f_2::class.java.canonicalName + " must be set")
         }
        val lc = o4.c_2(1)

         // b, c and d must be set before e to h, since each of those receives them as constructor
         // arguments.
         lc.b = DoubleCheck.provider(G4.g_2(builder, 0))
         lc.c = DoubleCheck.provider(G4.g_2(builder, 2))
         // d is stored directly; every other field goes through DoubleCheck.provider.
         lc.d =  G4.g_2(builder, 1)
         // DoubleCheck.provider memoizes, so each of e to h yields one shared instance however
         // often get() is called.
         lc.e= DoubleCheck.provider(E4.g_2(0, lc.b as Provider<*>, lc.c as Provider<*>, lc.d as G4.g_2))
         lc.f =  DoubleCheck.provider( E4.b_2(lc.b as Provider<*>, lc.c as Provider<*>, lc.d as G4.g_2, 2))
         lc.g =  DoubleCheck.provider(E4.b_2(lc.b as Provider<*>, lc.c as Provider<*>, lc.d as G4.g_2, 0))
         lc.h =   DoubleCheck.provider(E4.b_2(lc.b as Provider<*>, lc.c as Provider<*>, lc.d as G4.g_2, 1))



        return lc
    }

    override fun c(): Int {
        // These four accessors assume the kind 29 constructor; c, l and getFlags read source, clip
        // and flags, and k returns the stored object itself.
        return (target as ContentInfo).source
    }

    override fun l(): ClipData {
        return (target as ContentInfo).clip
    }

    override fun getFlags(): Int {
        return (target as ContentInfo).flags
    }

    override fun k(): ContentInfo {
        return target as ContentInfo
    }

    /**
     * Builds a binary class name for the ClassLoader in target: package kotlin.collections with
     * relative name Map.Entry becomes kotlin.collections.Map$Entry, and a root package adds no
     * prefix.
     */
    fun loadClassInfo(classId: ClassId, jvmMetadataVersion: MetadataVersion): KotlinClassFinder.Result? {
        var s = classId.relativeClassName.asString().replace('.', '$')
        var packageName = classId.packageFqName
        if (!packageName.isRoot) {
            s = packageName.toString() + "." + s
        }
        val loadClass = ReflectJavaClassFinderKt.tryLoadClass(target as ClassLoader, s)
        // Returns null when the class cannot be loaded or is no Kotlin class.
        if (loadClass != null) {
            val factory: ReflectKotlinClass.Factory = ReflectKotlinClass.Factory
            val ref = factory.create(loadClass)
            if (ref != null) {
                return KotlinClassFinder.Result.KotlinClass(ref, null)
            }
        }
        return null
    }

    /**
     * Reports only the web message listener feature, unlike n(), which returns whatever the
     * wrapped factory supports.
     */
    override fun getSupportedFeatures(): Array<String?> {
        return arrayOf("WEB_MESSAGE_LISTENER")
    }

    /**
     * The factory returns a raw handler object; castToSuppLibClass wraps it in a proxy
     * implementing the requested boundary interface so it can be called through typed methods.
     */
    override fun createWebView(webView: WebView?): WebViewProviderBoundaryInterface? {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            WebViewProviderBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).createWebView(webView)
        ) as WebViewProviderBoundaryInterface
    }

    override fun n(): Array<String> {
        return (target as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface? {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            WebkitToCompatConverterBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).getWebkitToCompatConverter()
        ) as WebkitToCompatConverterBoundaryInterface
    }

    override fun onPostMessage(
        webView: WebView,
        message: InvocationHandler,
        sourceOrigin: Uri,
        isMainFrame: Boolean,
        replyProxy: InvocationHandler
    ) {
        // The message arrives as an InvocationHandler and must become a typed boundary object
        // before data and ports can be read.
        val webMessageBoundaryInterfaceInstance = BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            WebMessageBoundaryInterface::class.java,
            message
        ) as WebMessageBoundaryInterface
        val data = webMessageBoundaryInterfaceInstance.data
        val ports = webMessageBoundaryInterfaceInstance.ports
        // Ports keep their order, entry i wrapping ports[i], and a message without ports gives an
        // empty array.
        val messagePorts = arrayOfNulls<WebMessagePortCompat>(ports.size)
        for (i in ports.indices) {
            val boundaryInterfaceMessagePort = ports[i]
            // Wraps the port's boundary interface (WebMessagePortBoundaryInterface).
            val messagePort = WebMessagePortImpl(boundaryInterfaceMessagePort)
            messagePorts[i] = messagePort
        }

        val webMessage = WebMessageCompat(data, messagePorts)
        val replyProxyInterface: IsomorphicObjectBoundaryInterface = BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            JsReplyProxyBoundaryInterface::class.java,
            replyProxy
        ) as JsReplyProxyBoundaryInterface
        // getOrCreatePeer runs the lambda only when the proxy has no peer yet, so repeated
        // messages through the same reply proxy reach the listener with the same
        // JavaScriptReplyProxyImpl.
        val peer = replyProxyInterface.getOrCreatePeer {
            JavaScriptReplyProxyImpl(replyProxyInterface as JsReplyProxyBoundaryInterface)
        } as JavaScriptReplyProxyImpl

        (target as WebViewCompat.WebMessageListener).onPostMessage(
            webView, webMessage, sourceOrigin, isMainFrame, peer
        )
    }

    override fun onClick(placement: TJPlacement) {
        // Logs the event.
        placement.toString()
        logging.AppLog.debug()
    }

    override fun onContentDismiss(placement: TJPlacement) {
        placement.toString()
        logging.AppLog.debug()
        OfferwallViewModel.loadOfferwall(target as OfferwallViewModel)
    }
    /**
     * Only this callback sets offerAvailable, and only to true; nothing in this class resets it.
     */
    override fun onContentReady(placement: TJPlacement) {
        placement.toString()
        logging.AppLog.debug()
        (target as OfferwallViewModel).offerAvailable.set(true)
    }
    override fun onContentShow(placement: TJPlacement) {
        placement.toString()
        logging.AppLog.debug()
    }
    override fun onPurchaseRequest(
        placement: TJPlacement,
        request: TJActionRequest,
        productId: String
    ) {
    }
    /**
     * Both request outcomes clear isLoading; failure leaves offerAvailable untouched.
     */
    override fun onRequestFailure(placement: TJPlacement, e: TJError) {
        e.toString()
        logging.AppLog.debug()

        (target as OfferwallViewModel).isLoading.set(false)

    }

    override fun onRequestSuccess(placement: TJPlacement) {
        placement.toString()
        logging.AppLog.debug()
        // Success without content still ends loading; it only adds one more debug log.
        if (!placement.isContentAvailable) {
            logging.AppLog.debug()
        }
        (target as OfferwallViewModel).isLoading.set(false)

    }

    override fun onRewardRequest(
        placement: TJPlacement,
        request: TJActionRequest,
        itemId: String,
        quantity: Int
    ) {
    }

    /**
     * Target is the same V0.n_2 type used by b(view), here holding a C4.g_2 in d; nothing happens
     * unless both its j and k are set, and the line is logged only when the FIAM.Display tag
     * allows INFO.
     */
    override fun onFinish() {
        val v = target as V0.n_2


        val messagingUtil: C4.g_2 = v.d as C4.g_2
        if (messagingUtil.j != null && messagingUtil.k != null) {
            val impressionMetrics = messagingUtil.j!!
            val campaignId = impressionMetrics.b.c as String
            val logStr = "Impression timer onFinish for: $campaignId"
            if (Log.isLoggable("FIAM.Display", Log.INFO)) {
                Log.i("FIAM.Display", logStr)
            }
            (messagingUtil.k as B2.s_2).c()
        }
    }

    /**
     * When inAppMessage.b.b is false, starts the c() task of metricsLogger.c with a J4.A_2 success
     * listener, then logs a fiam_action event through d with true; otherwise only the listener
     * check below runs.
     */
    override fun run() {
        val callbacks = target as B2.s_2
        val metricsLogger = callbacks.g as J4.C_2
        val inAppMessage = callbacks.i as N4.h_2
        if (!inAppMessage.b.b) {
            (metricsLogger.c as com.google.firebase.installations.a).c()
                .addOnSuccessListener(J4.A_2(metricsLogger, inAppMessage, 1))
            metricsLogger.d(inAppMessage, "fiam_action", true)
        }
        // Any registered listener ends in an exception here.
        val iterator = metricsLogger.f.a.values.iterator()
        if (iterator.hasNext()) {
            throw ErrorHelpers.elementCastFailure(iterator)
        }
    }

    /**
     * Only kind 29 gets a custom form, wrapping the stored ContentInfo's own toString; every other
     * kind uses Object.toString.
     */
    override fun toString(): String {
        return when (kind) {
                29 ->  "ContentInfoCompat{" + target as ContentInfo + "}"

            else -> {
                super.toString()
            }
            }
    }

    fun onAdsParamsFetched() {
        (target as  io.branch.referral.b_2).f.l(io.branch.referral.b_2.GAID_FETCH_WAIT_LOCK)
        (target as  io.branch.referral.b_2).f.j("onAdsParamsFetchFinished")
    }



    /**
     * Writes [value] as a single byte when it is below [prefixMask]. Otherwise writes
     * [prefixMask], then the remainder in 7-bit groups, lowest group first, with the high
     * bit set on every byte but the last.
     */
    fun writeVarint(value: Int, prefixMask: Int) {
        val buffer = (target as  Buffer)
        // With prefixMask 31 and value 1337, 31 is written, the remainder 1306 gives 26 or 0x80 =
        // 154, then 1306 ushr 7 = 10 ends the loop, so the bytes are 31, 154, 10; value 30 would
        // be the single byte 30.
        if (value < prefixMask) {
            // Fits in a single byte.
            buffer.writeByte(value)
            return
        }
        // Write the prefix.
        buffer.writeByte(prefixMask)
        // Write the remainder in 7-bit segments.
        var v = value - prefixMask
        while (v >= 0x80) {
            // Emit 7 bits with a 1 continuation bit.
            val b = v and 0x7f or 0x80
            buffer.writeByte(b)
            // Each shift drops the 7 bits just written; the loop stops once the rest fits in 7
            // bits.
            v = v ushr 7
        }
        // This final byte has a 0 continuation bit.
        buffer.writeByte(v)
    }

}
