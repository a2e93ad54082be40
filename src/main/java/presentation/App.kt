/*
 * Builds the app's dependency graph at process start and brings up its SDKs in a fixed order
 * inside onCreate. The AppComponent supplies the injector that getListener hands out and the
 * ZennoviaManager whose client, config and context drive the ZennoVia setup, which runs only while
 * the client reports NOT_INITIALIZED. After that, a shutdown listener is attached to the manager's
 * config and started only when the client state is OK. Braze lifecycle callbacks are registered
 * next, and the referral SDK instance is created once under a class lock.
 */
package presentation

import actions.IndexedAction
import app.adapter.TaggedAdapter
import android.app.Application
import android.content.pm.PackageManager
import android.util.Log
import com.braze.BrazeActivityLifecycleCallbackListener
import com.bratenor.sdk.common.ZennoViaCallingAppInfo
import com.bratenor.sdk.common.ZennoViaResults
import com.bratenor.types.WfVersion
import crypto.BouncyCastleAdapterFactory
import presentation.handlers.WefiClientShutdownListener
import app.injection.AppComponent
import io.branch.referral.BranchLogger
import app.listen.Listener
import app.listen.ListenerSource
import referral.ReferralConfig
import analytics.BranchLogger as ReferralLogging
import setup.ConscryptSupport
import app.zennovia.ZennoviaManager
import com.bratenor.notifications.NotifMan
import presentation.wefi.WefiNotifRes

class App : Application(), ListenerSource {

    /**
     * Returns the injector assigned in onCreate; since it is lateinit, a call before onCreate runs
     * throws UninitializedPropertyAccessException.
     */
    override fun getListener(): Listener {
        return dispatchingAndroidInjector
    }

    lateinit var dispatchingAndroidInjector: TaggedAdapter

    companion object {
        /**
         * Process-wide analytics client assigned in onCreate; being lateinit, any read before that
         * throws.
         */
        lateinit var segmentClient: com.segment.analytics.kotlin.core.Analytics
    }

    var initialized: Boolean = false
    lateinit var wefiClient: ZennoviaManager

    override fun onCreate() {
        super.onCreate()
        val shutdownListener = WefiClientShutdownListener(this)
        val component: AppComponent = AppComponent(shutdownListener)
        dispatchingAndroidInjector = component.fragmentInjectors()
        // The provider result is cast, so a provider yielding another type throws
        // ClassCastException here.
        wefiClient = component.zennoviaManagerProvider.get() as ZennoviaManager
        segmentClient = com.segment.analytics.kotlin.android.Analytics("YOUR_SEGMENT_WRITE_KEY", applicationContext, ConscryptSupport(7))
        BouncyCastleAdapterFactory.initialize(this)

        // Initialise the ZennoVia SDK once, identifying the app by label, version and package
        val manager = wefiClient
        val sdkClient = manager.wefiClient
        // Any state other than NOT_INITIALIZED skips this whole block, including the app-name
        // lookup and the notification resource setup.
        if (sdkClient.initState == ZennoViaResults.NOT_INITIALIZED) {
            val callback = manager.config
            val context = manager.context
            val applicationInfo = context.applicationInfo
            // The app name is looked up in order: package manager label, then labelRes or
            // nonLocalizedLabel, then "". This way ZennoViaCallingAppInfo never receives a null
            // name.
            var appName: String? = try {
                context.packageManager.getApplicationLabel(applicationInfo).toString()
            } catch (e: Throwable) {
                logging.AppLog.error()
                null
            }
            if (appName == null) {
                val labelRes = applicationInfo.labelRes
                try {
                    appName = if (labelRes == 0) {
                        applicationInfo.nonLocalizedLabel.toString()
                    } else {
                        context.getString(labelRes)
                    }
                } catch (e: Throwable) {
                    logging.AppLog.error()
                }
            }
            if (appName == null) {
                appName = ""
            }
            // The !! turns a null package name into a NullPointerException that escapes onCreate,
            // unlike the caught lookups around it.
            val packageName = context.packageName!!
            // Only NameNotFoundException is caught; in that case versionName is null and is still
            // passed to WfVersion.Create.
            val versionName = try {
                context.packageManager.getPackageInfo(packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                logging.AppLog.error()
                null
            }
            val info = ZennoViaCallingAppInfo(appName, WfVersion.Create(versionName).GetVersion(), packageName)
            // The cache is set on the config object before that same object is passed to init
            // below.
            callback.cache = IndexedAction(manager, 20)
            NotifMan.setNotifRes(WefiNotifRes()) // the SDK's state notifications show the app's texts and icons
            try {
                logging.AppLog.debug()
                // Exceptions from init are logged and swallowed, so onCreate carries on and the OK
                // check further down decides whether the listener starts.
                sdkClient.init(context, "YOUR_ZENNOVIA_API_KEY", callback, info)
            } catch (e: Exception) {
                logging.AppLog.error()
            }
        }

        val wefiManager = wefiClient
        // This is a second listener instance, separate from the one given to AppComponent; this
        // one becomes keyHelper and is started.
        val clientListener = WefiClientShutdownListener(this)
        val wefiCallback = wefiManager.config
        wefiCallback.keyHelper = clientListener
        // onStart runs only if the state is already OK here; any other value leaves the listener
        // attached but not started.
        if (wefiManager.wefiClient.initState == ZennoViaResults.OK) {
            clientListener.onStart()
        }
        registerActivityLifecycleCallbacks(BrazeActivityLifecycleCallbackListener(true, true))

        // One-time creation of the referral SDK instance
        synchronized(io.branch.referral.b_2::class.java) {
            if (io.branch.referral.b_2.q == null) {
                if (ReferralConfig.isLoggingEnabled(this)) {
                    ReferralLogging.logLevel = BranchLogger.BranchLogLevel.VERBOSE
                    ReferralLogging.enabled = true
                    val message = io.branch.referral.b_2.o
                    if (message.length > 0) {
                        Log.i("BranchSDK", message)
                    }
                }
                // Configuration is applied before the instance is created, and the instance is
                // stored before prepareInstance runs on it.
                io.branch.referral.b_2.d(ReferralConfig.readInitOption(this))
                ReferralConfig.applyApiConfig(this)
                ReferralConfig.applyIdConfig(this)
                ReferralConfig.applyLevelConfig(this)
                ReferralConfig.testMode = ReferralConfig.readTestMode(this)
                val instance = io.branch.referral.b_2.k(this, ReferralConfig.readKey(this))
                io.branch.referral.b_2.q = instance
                ReferralConfig.prepareInstance(instance, this)
            }
        }

        Log.i("MyAccount", "Tapjoy SDK: 14.4.0")
        Log.i("MyAccount", "Wefi SDK: 7.54.1.0")
    }
}
