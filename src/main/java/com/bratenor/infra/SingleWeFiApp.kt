/*
 * Provides an abstract application-wide singleton that subclasses complete by supplying the
 * abstract hooks for the app tag, analytics prefs, error-report config, settings reset and the FCN
 * token. The companion `init` installs one instance and wraps the default uncaught-exception
 * handler. It then registers two receivers that are not exported, one for client-mode changes and
 * one for cross-process settings. EULA and privacy-policy consent is kept twice, as an int in
 * shared preferences and as marker files in the home dir; lookups try the preference first and
 * copy a found file back into it. `startEngineService` starts the engine and schedules periodic
 * work. The instance tracks the current activity through lifecycle callbacks, finds Wi-Fi and
 * captive networks, and lists data-dir files to spot ones that have gone missing.
 */
package com.bratenor.infra

import androidx.core.content.ContextCompat
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.cdma.CdmaCellLocation
import android.util.Log
import android.widget.Toast
import behavior.report.BehaviorSavingSettingsViewModel
import com.bratenor.base.BaseLogger
import com.bratenor.context.SdkContextHolder
import com.bratenor.datapolling.permissions.PermissionType
import com.bratenor.engine.logic.EngineService
import com.bratenor.engine.simcommands.SimCommandsWorkManager
import com.bratenor.engine.util.WorkManagerHolder
import com.bratenor.engine.util.jobs.WeFiPeriodicWatcher
import com.bratenor.engine.workers.BeaconWorker
import com.bratenor.ext.util.base.BaseUtilExt
import com.bratenor.ext.util.infra.WeFiUtilExt
import com.bratenor.infra.ers.ErrorReportsMngr
import com.bratenor.infra.ers.IErrorReportsConfig
import com.bratenor.infra.log.ZippedFileLogger
import com.bratenor.infra.os.factories.WiFiCommands
import com.bratenor.infra.permissions.WeFiPermissionMgr
import com.bratenor.infra.prefs.WeFiPrefsDefaults
import com.bratenor.sdk.client.BroadcastUncaughtExceptionHandler
import com.bratenor.sdk.common.CurrentClientMode
import com.bratenor.sdk.common.IWefiSettingChanger
import com.bratenor.sdk.common.ProvisionClientMode
import com.bratenor.sdk.common.WeFiLocation
import com.bratenor.sdk.common.WeFiToastLevel
import com.bratenor.util.base.WeFiTimeType
import com.bratenor.util.infra.Global
import com.bratenor.util.infra.WeFiRunnable
import com.bratenor.util.infra.WeFiUtil
import com.bratenor.util.infra.log.FlowLogger
import com.bratenor.util.infra.log.LogSection
import com.bratenor.util.infra.log.Logger
import com.bratenor.util.infra.log.LoggerWrapper
import welbefen.database.entity.WeFiBaseEntity
import welbefen.database.entity.behavior.BehaviorSavingSettingsEntity
import welbefen.database.enums.BehaviourSavingMode
import welbefen.viewModels.BaseViewModelsHolder
import welbefen.viewModels.other.OtherViewModelsHolder
import java.io.File
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Most members read `s_unique` or `LOG`, which are only set by the companion `init` through the
 * instance `init`, so that call must come before `getInstance`, the toasts and the instance
 * helpers that dereference `LOG` with `!!`.
 */
abstract class SingleWeFiApp : Application.ActivityLifecycleCallbacks {
    /**
     * Receives `SET_CLIENT_MODE_ACTION` broadcasts, which `setClientMode` and
     * `setDevelopmentClientMode` send, and applies the new mode in the receiving process.
     */
    class ChangeClientModeBroadCastReceiver :
        BroadcastReceiver() {
        /**
         * The mode value comes from `NEW_CLIENT_MODE_EXTRA` and defaults to 1 when the extra is
         * missing. Only action type 1 sets the regular client mode. Every other value, including 2
         * and a missing extra read as 0, sets the development mode instead.
         */
        override fun onReceive(context: Context, intent: Intent) {
            // set the Mode
            val actionType = intent.getIntExtra(CLIENT_MODE_ACTION_TYPE, 0)
            LOG!!.d(
                "SingleWeFiApp onReceive - change mode to " + ProvisionClientMode.fromInt(
                    intent.getIntExtra(NEW_CLIENT_MODE_EXTRA, 1)
                ).toString() + " from " + CurrentClientMode.clientMode()
            )
            // For example, an intent from `setClientMode` carries type 1 and lands here, while one
            // from `setDevelopmentClientMode` carries 2 and takes the else branch.
            if (actionType == ACTION_TYPE_CLIENT_MODE) {
                CurrentClientMode.setClientMode(
                    ProvisionClientMode.fromInt(
                        intent.getIntExtra(
                            NEW_CLIENT_MODE_EXTRA,
                            1
                        )
                    )
                )
            } else {
                CurrentClientMode.setDevelopmentClientMode(
                    ProvisionClientMode.fromInt(
                        intent.getIntExtra(
                            NEW_CLIENT_MODE_EXTRA,
                            1
                        )
                    )
                )
            }
        }
    }

    /**
     * Handles `CROSS_PROCESS_SETTINGS` broadcasts by the setting id in `SETTINGS_SETTING_ID`. Ids
     * other than the behavior-data save mode are ignored.
     */
    class SettingSetBroadCastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            var settingId: String? = intent.getStringExtra(SETTINGS_SETTING_ID)
            Log.d(
                "SettingSetBroadCastReceiver",
                "Setings change request for $settingId newValue = ${
                    intent.getBooleanExtra(
                        SETTINGS_PARAM_1,
                        false
                    )
                }"
            )

            // A null or unknown `settingId` matches no branch, so nothing changes.
            when (settingId) {
                SETTINGS_SETTING_BEHAVIORDATASAVEMODE -> {
                    // `settingChanger()` returns null until the changer reports ready, so a
                    // broadcast arriving before then throws here. The boolean comes from
                    // `SETTINGS_PARAM_1` and defaults to false.
                    settingChanger()!!.setBehaviorDataSaveMode(
                        intent.getBooleanExtra(
                            SETTINGS_PARAM_1,
                            false
                        )
                    )
                }
            }
        }
    }

    /**
     * Passed to the abstract `resetAppSettings` to select how much is reset.
     */
    enum class EResetMode {
        NONE, CROSS_PLATFORM, ALL
    }

    /**
     * Package of the last activity seen by a lifecycle callback. Unlike `currentActivity`, pausing
     * does not clear it, and destroying an activity sets it rather than clearing it.
     */
    private var foregroundApplication: String? = null

    companion object {
        /**
         * The single instance, set by the instance `init` and never reset here. Once it is
         * non-null, further companion `init` calls do nothing.
         */
        private var s_unique: SingleWeFiApp? = null
        /**
         * Holds the package name last passed to `startEngineService`.
         */
        var s_pkgName: String? = null
        /**
         * Read only through `settingChanger()`, which hides it until `isReady` is true.
         */
        protected var m_settingChanger: IWefiSettingChanger? = null

        /**
         * Stays null until the instance `init` reaches its logger setup, or until `staticLog()`
         * creates it lazily.
         */
        protected var LOG: LoggerWrapper? = null
        const val FINISH_STOPPED_ACTIVITIES_ACTION_NAME: String = "finishStoppedActivities"
        /**
         * Name of the shared-preferences file that holds both consent status ints.
         */
        private const val PREF_NAME = "wefi"
        private const val TAG = "SingleWeFiApp"
        private const val EULA_FILE_NAME = "E1"
        private const val EULA_REJECTED_FILE_NAME = "EClose"
        private const val EULA_STATUS_PREFERENCE = "eula_status"
        private const val PRIVACY_POLICY_FILE_NAME = "P1"
        private const val PRIVACY_POLICY_REJECTED_FILE_NAME = "PClose"
        private const val PRIVACY_POLICY_STATUS_PREFERENCE = "privacy_policy_status"
        /**
         * Empty, so `checkDeletedCacheFiles` always reports an empty must-always-exist list.
         */
        private val searchMustAlwaysExistsFiles: Array<String> = arrayOf()
        /**
         * File names that `checkDeletedCacheFiles` expects somewhere under the data dir. Matching
         * is by substring of each listing entry.
         */
        private val searchExistsAfterInstallFiles = arrayOf("general.ini")
        const val EXTRA_ACCEPT_EULA_KEY: String = "eulaAccepted"

        const val SET_CLIENT_MODE_ACTION = "set_client_mode_action"
        const val CLIENT_MODE_ACTION_TYPE = "set_client_mode_action_type"
        const val NEW_CLIENT_MODE_EXTRA = "client_mode_extra"
        const val CROSS_PROCESS_SETTINGS = "cross_process_settings"
        const val SETTINGS_SETTING_ID = "settings_setting_id"
        const val SETTINGS_SETTING_BEHAVIORDATASAVEMODE = "settings_setting_behaviordatasavemode"
        const val SETTINGS_PARAM_1 = "settings_param_1"
        const val SETTINGS_PARAM_2 = "settings_param_2"
        const val SETTINGS_PARAM_3 = "settings_param_3"

        private const val ACTION_TYPE_CLIENT_MODE = 1
        private const val ACTION_TYPE_DEVELOPMENT_CLIENT_MODE = 2

        /**
         * Consent status values stored in preferences. `NOT_SET` equals the default that the
         * getters return for a missing key or an error.
         */
        private const val NOT_SET = 0
        private const val APPROVED = 1
        private const val REJECTED = -1

        /**
         * Does all of its work only on the first call while no instance exists. `app.init` runs
         * first because it assigns `s_unique`, and the receiver registration below dereferences
         * `s_unique!!`. `app.init` catches its own failures and assigns `s_unique` as its first
         * step, so registration still happens after a later init step fails.
         */
        fun init(context: Context, app: SingleWeFiApp) {
            if (s_unique == null) {
                app.init(context)
                // The previous default handler is passed to the new handler, so any existing
                // handler is handed over to it rather than simply replaced.
                val oldDefHandler = Thread.getDefaultUncaughtExceptionHandler()
                Thread.setDefaultUncaughtExceptionHandler(
                    BroadcastUncaughtExceptionHandler(
                        oldDefHandler
                    )
                )

                //to catch Set Client Mode
                val setClientModeReceiver =
                    ChangeClientModeBroadCastReceiver()
                val intentFilter = IntentFilter()
                intentFilter.addAction(SET_CLIENT_MODE_ACTION)

                var androidSdkVersion: Int = Build.VERSION.SDK_INT
                // From API 33 the platform `registerReceiver` accepts the `RECEIVER_NOT_EXPORTED`
                // flag directly. Older versions go through `ContextCompat` with the equivalent
                // flag, so both receivers accept only broadcasts that are not exported.
                if (androidSdkVersion >= 33) {
                    s_unique!!.App().applicationContext.registerReceiver(
                        setClientModeReceiver,
                        intentFilter, Context.RECEIVER_NOT_EXPORTED
                    )
                } else {
                    ContextCompat.registerReceiver(
                        s_unique!!.App().applicationContext,
                        setClientModeReceiver,
                        intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED
                    )
                }

                //listen to cross process settings
                val settingSetReceiver =
                    SettingSetBroadCastReceiver()
                val settingIntentFilter = IntentFilter()
                settingIntentFilter.addAction(CROSS_PROCESS_SETTINGS)
                if (androidSdkVersion >= 33) {
                    s_unique!!.App().applicationContext.registerReceiver(
                        settingSetReceiver,
                        settingIntentFilter, Context.RECEIVER_NOT_EXPORTED
                    )
                } else {
                    ContextCompat.registerReceiver(
                        s_unique!!.App().applicationContext,
                        settingSetReceiver,
                        settingIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED
                    )
                }
            }
        }

        /**
         * Nullable accessor, unlike `getInstance()`, which throws when no instance is set.
         */
        val singleInstance: SingleWeFiApp?
            get() = s_unique

        /**
         * Records approval in preferences before creating the marker file, so the approval holds
         * even if file creation throws. The exception is logged and swallowed. With
         * `removeRejected`, the rejection file is deleted, and if the delete fails it is marked
         * with `deleteOnExit` instead.
         */
        fun createEulaFile(context: Context?, removeRejected: Boolean) {
            try {
                FlowLogger.i("createEulaFile")
                setEulaStatusInPreferences(context, APPROVED)
                getFile(context, EULA_FILE_NAME).createNewFile()
                if (removeRejected) {
                    val closeFile = getFile(context, EULA_REJECTED_FILE_NAME)
                    if (!closeFile.delete()) {
                        closeFile.deleteOnExit()
                    }
                }
            } catch (t: Throwable) {
                Log.e("WeFiInit", "error create Eula File", t)
            }
        }

        /**
         * Mirror of `createEulaFile` for rejection: stores `REJECTED`, creates the rejection
         * marker and optionally removes the approval marker. Every failure is silently ignored.
         */
        fun createEulaRejectedFile(context: Context?, removeApproved: Boolean) {
            try {
                setEulaStatusInPreferences(context, REJECTED)
                getFile(context, EULA_REJECTED_FILE_NAME).createNewFile()
                if (removeApproved) {
                    val eulaFile = getFile(context, EULA_FILE_NAME)
                    if (!eulaFile.delete()) {
                        eulaFile.deleteOnExit()
                    }
                }
            } catch (_: Throwable) {
            }
        }

        /**
         * Same sequence as `createEulaFile`, applied to the privacy-policy preference key and
         * marker files.
         */
        fun createPrivacyPolicyFile(context: Context?, removeRejected: Boolean) {
            try {
                FlowLogger.i("createPPFile")
                setPrivacyPolicyInPreferences(context, APPROVED)
                getFile(context, PRIVACY_POLICY_FILE_NAME).createNewFile()
                if (removeRejected) {
                    val closeFile = getFile(context, PRIVACY_POLICY_REJECTED_FILE_NAME)
                    if (!closeFile.delete()) {
                        closeFile.deleteOnExit()
                    }
                }
            } catch (t: Throwable) {
                Log.e("WeFiInit", "error create PP File", t)
            }
        }

        /**
         * Same sequence as `createEulaRejectedFile`, applied to the privacy-policy preference key
         * and marker files.
         */
        fun createPrivacyPolicyRejectedFile(context: Context?, removeApproved: Boolean) {
            try {
                setPrivacyPolicyInPreferences(context, REJECTED)
                getFile(context, PRIVACY_POLICY_REJECTED_FILE_NAME).createNewFile()
                if (removeApproved) {
                    val ppFile = getFile(context, PRIVACY_POLICY_FILE_NAME)
                    if (!ppFile.delete()) {
                        ppFile.deleteOnExit()
                    }
                }
            } catch (_: Throwable) {
            }
        }

        /**
         * Displays 'toast' with customer info.
         * @param longMsg results in Toast.LENGTH_LONG if set, otherwise Toast.LENGTH_SHORT
         */
        fun customerInfoToast(longMsg: Boolean, vararg args: Any?) {
            displayToast(WeFiToastLevel.CUSTOMER_INFO, longMsg, *args)
        }

        /**
         * Same path as `customerInfoToast`, tagged `DEBUG`.
         */
        fun debugToast(longMsg: Boolean, vararg args: Any?) {
            displayToast(WeFiToastLevel.DEBUG, longMsg, *args)
        }

        /**
         * Shows nothing until an instance exists and the setting changer is ready. If `LOG` is
         * still null, the level comparison is skipped and the toast is always shown. Otherwise it
         * is shown only when the configured `toastsLevel` value is at least the level's value. Any
         * exception is logged and not rethrown.
         */
        private fun displayToast(
            level: WeFiToastLevel,
            longMsg: Boolean,
            vararg args: Any?
        ) {
            try {
                // `getInstance()` throws rather than returning null, so with no instance the catch
                // below handles it.
                if (getInstance() != null && settingChanger() != null)
                {
                    val msg = BaseUtilExt.buildStr(*args)
                    if (LOG == null || settingChanger()!!.toastsLevel.value >= level.value) {
                        if (getInstance() != null && LOG != null) {
                            if (level.equals(WeFiToastLevel.DEBUG)) LOG!!.i("Debug Toast: ", msg)
                            if (level.equals(WeFiToastLevel.CUSTOMER_INFO)) LOG!!.i(
                                "Customer Info Toast: ", msg
                            )
                        }
                        toast(msg, longMsg)
                    }
                }
            } catch (t: Throwable) {
                staticLog().e("not running startEngineService since there is exception", Log.getStackTraceString(t))
            }

        }

        /**
         * A null context makes `context!!` throw, and that exception is caught, so both a null
         * context and a missing key return 0, i.e. `NOT_SET`.
         */
        fun getEulaStatusFromPreferences(context: Context?): Int {
            try {
                return context!!.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                    .getInt(EULA_STATUS_PREFERENCE, 0)
            } catch (ex: Exception) {
            }
            return 0
        }

        /**
         * Every marker file lives directly in the directory that `WeFiUtil.getHomeDir` returns for
         * the given context.
         */
        private fun getFile(context: Context?, fileName: String): File {
            return File(WeFiUtil.getHomeDir(context), fileName)
        }

        /**
         * Throws `UnsupportedOperationException` until the instance `init` has run.
         */
        fun getInstance(): SingleWeFiApp {
            return s_unique
                ?: throw UnsupportedOperationException("SingleWeFiApp is not initialized")
        }

        fun getPrivacyPolicyStatusFromPreferences(context: Context?): Int {
            try {
                return context!!.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                    .getInt(PRIVACY_POLICY_STATUS_PREFERENCE, 0)
            } catch (ex: Exception) {
            }
            return 0
        }

        /**
         * The preference is checked first. When it is not `APPROVED`, the marker file decides, and
         * a found file is written back as `APPROVED` so later calls stop at the preference. Errors
         * are sent to `ErrorReportsMngr`, and the last file result, false by default, is returned.
         */
        fun isEulaAlreadyApproved(context: Context?): Boolean {
            var status = false
            try {
                val eulaStatusFromPreferences =
                    getEulaStatusFromPreferences(context)
                if (eulaStatusFromPreferences == APPROVED) {
                    return true
                }
                // Reached when the preference is `NOT_SET` or `REJECTED`. The file can therefore
                // turn a stored rejection into approval.
                val eulaExists = getFile(context, EULA_FILE_NAME).exists()
                FlowLogger.i("isEulaAlreadyApproved: eulaExist=", eulaExists)
                status = eulaExists
                if (!eulaExists) {
                    return false
                }
                setEulaStatusInPreferences(context, APPROVED)
                return true
            } catch (ex: Throwable) {
                ErrorReportsMngr.errorReport(ex)
            }
            return status
        }

        /**
         * A stored `REJECTED` returns true at once. Otherwise the rejection marker file is
         * consulted and, when found, copied into the preference. Exceptions from the file check
         * yield false.
         */
        fun isEulaRejected(context: Context?): Boolean {
            val status = getEulaStatusFromPreferences(context) == REJECTED
            if (status) {
                return true
            }
            try {
                val eulaStatus = getFile(context, EULA_REJECTED_FILE_NAME).exists()
                if (eulaStatus) {
                    setEulaStatusInPreferences(context, REJECTED)
                    return true
                }
            } catch (_: Throwable) {
            }
            return false
        }

        /**
         * Same lookup order as `isEulaAlreadyApproved`: the preference first, then the marker
         * file, back-filling the preference when the file exists.
         */
        fun isPrivacyPolicyAlreadyApproved(context: Context?): Boolean {
            var status = false
            try {
                val privacyPolicyStatusFromPreferences =
                    getPrivacyPolicyStatusFromPreferences(context)
                if (privacyPolicyStatusFromPreferences == APPROVED) {
                    return true
                }
                val ppExists = getFile(context, PRIVACY_POLICY_FILE_NAME).exists()
                FlowLogger.i("isPrivacyPolicyAlreadyApproved: ppFileExist=", ppExists)
                status = ppExists
                if (!ppExists) {
                    return false
                }
                setPrivacyPolicyInPreferences(context, APPROVED)
                return true
            } catch (ex: Throwable) {
                ErrorReportsMngr.errorReport(ex)
            }
            return status
        }

        /**
         * Same lookup order as `isEulaRejected`, using the privacy-policy rejection marker.
         */
        fun isPrivacyPolicyRejected(context: Context?): Boolean {
            val status =
                getPrivacyPolicyStatusFromPreferences(context) == REJECTED
            if (status) {
                return true
            }
            try {
                val ppStatus = getFile(context, PRIVACY_POLICY_REJECTED_FILE_NAME).exists()
                if (ppStatus) {
                    setPrivacyPolicyInPreferences(context, REJECTED)
                    return true
                }
            } catch (_: Throwable) {
            }
            return false
        }

        /**
         * Passes false as the second argument, while `startEngineService` forwards its own
         * `restart` flag.
         */
        fun restartEngineService(context: Context?) {
            EngineService.restartSelf(context, false)
        }

        /**
         * Writes asynchronously with `apply()`. A null context throws on `context!!`, and that
         * exception is swallowed, so nothing is stored.
         */
        fun setEulaStatusInPreferences(context: Context?, status: Int) {
            try {
                val editor =
                    context!!.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                editor.putInt(EULA_STATUS_PREFERENCE, status)
                editor.apply()
            } catch (ex: Exception) {
            }
        }

        fun setPrivacyPolicyInPreferences(context: Context?, status: Int) {
            try {
                val editor =
                    context!!.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                editor.putInt(PRIVACY_POLICY_STATUS_PREFERENCE, status)
                editor.apply()
            } catch (ex: Exception) {
            }
        }

        /**
         * Returns the changer only once it reports `isReady`. Callers that use `!!` on the result
         * throw before then.
         */
        fun settingChanger(): IWefiSettingChanger? {
            if (m_settingChanger == null) return null
            return if (!m_settingChanger!!.isReady) {
                null
            } else m_settingChanger
        }

        /**
         * Stores `pkgName`, enqueues the periodic watcher, starts the engine service, schedules
         * the sim commands and finally enqueues the beacon. A throw at any step, including a null
         * context on `context!!`, skips the remaining steps and is only logged.
         */
        fun startEngineService(restart: Boolean, context: Context?, pkgName: String?) {
            s_pkgName = pkgName
            try {
                Log.d(TAG, "startEngineService called " + WeFiUtil.getStackTraceStr())

                WeFiPeriodicWatcher.enqueuePeriodicWork(context!!);

                EngineService.startSelf(context, restart);

                // 15 minutes is the shortest period WorkManager accepts for periodic work. The
                // beacon runs only while a network is connected.
                val request: PeriodicWorkRequest = PeriodicWorkRequest.Builder(
                    BeaconWorker::class.java,  // repeat interval
                    15, TimeUnit.MINUTES
                )
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()
                    )
                    .build()

                Log.d("CommandsListFetcher", "SingleWeFiApp initiate scheduling")
                // The arguments are passed as given: 12 hours and 0 seconds.
                SimCommandsWorkManager.schedule(context, 12, TimeUnit.HOURS, 0, TimeUnit.SECONDS);

                val wm = WorkManagerHolder(context).workManager
                // The unique name "beacon" with `REPLACE` means each call replaces the existing
                // beacon schedule instead of adding a second one.
                wm.enqueueUniquePeriodicWork("beacon", ExistingPeriodicWorkPolicy.REPLACE, request)
            } catch (t: Throwable) {
                staticLog().e(
                    "not running startEngineService since there is exception:",
                    t
                )
            }
        }

        /**
         * Creates `LOG` on first use, so companion code can log even before the instance `init`
         * has set it.
         */
        private fun staticLog(): LoggerWrapper {
            if (LOG == null) {
                LOG = LoggerWrapper.getLogger(LogSection.WeFiApplication)
            }
            return LOG!!
        }

        fun stopEngineService(context: Context?) {
            EngineService.stopSelf(context)
        }

        /**
         * Posts to the main looper so that any thread can call this, because a Toast is shown
         * through a thread with a Looper. The instance is read only when the runnable runs, via
         * `singleInstance!!`.
         */
        fun toast(msg: String?, longMsg: Boolean) {
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post(object : WeFiRunnable(null, "WeFiToast") {
                public override fun onRun() {
                    Toast.makeText(
                        SingleWeFiApp.singleInstance!!.App(),
                        msg,
                        if (longMsg) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
                    )
                        .show()
                }
            })
        }
    }

    /**
     * Exposed through `cmds()`, which throws while this is null.
     */
    protected var m_cmds: WeFiCmds? = null

    /**
     * Both lists stay null until `checkDeletedCacheFiles` fills them with the expected names it
     * did not find.
     */
    private var m_deletedExistsAfterInstallFiles: ArrayList<String>? = null
    private var m_deletedMustAlwaysExistsFiles: ArrayList<String>? = null

    /**
     * Set in `init`. The network helpers dereference it with `!!` and catch the resulting
     * failures.
     */
    private var m_CM: ConnectivityManager? = null
    /**
     * Created lazily by `getSidSetBy` on the `app_sids` folder.
     */
    private var m_sidMngr: SidManager? = null
    protected var m_wifiCmds: WiFiCommands? = null
    /**
     * Returned by `syncObj()` as a shared lock object.
     */
    private val m_syncObj = Any()
    /**
     * `lateinit`, so reading it before `init` reaches its assignment throws.
     */
    private lateinit var m_globalSetter: WeFiGlobalSetter
    protected var mWithProfileLogger = true

    /**
     * Class name of the activity in front, or empty after a pause or after that activity is
     * destroyed.
     */
    private var currentActivity = ""

    fun startActivity(intent: Intent) {
        startActivity(intent, false)
    }

    /**
     * With `finishStopped`, a `FINISH_STOPPED_ACTIVITIES_ACTION_NAME` broadcast is sent first, and
     * any failure there is ignored. The intent is then started from the application context, so it
     * needs `FLAG_ACTIVITY_NEW_TASK`, as `sendOpenWeFiCaptiveIntent` sets.
     */
    fun startActivity(intent: Intent, finishStopped: Boolean) {
        if (finishStopped) {
            try {
                val localIntent = Intent(FINISH_STOPPED_ACTIVITIES_ACTION_NAME)
                App().applicationContext.sendBroadcast(localIntent) // send next intent so all stopped activities finish
            } catch (t: Throwable) {
            }
        }
        val appContext: Context = App()
        appContext.startActivity(intent)
    }

    /**
     * Sets the singleton before anything else, so the instance is registered even if a later step
     * fails. Loggers are configured before `LOG` is assigned. A failure at any step is logged
     * through `FlowLogger` and not rethrown, leaving the fields after that step unset.
     */
    fun init(context: Context?) {
        try {
            s_unique = this
            m_CM = App().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            Logger.setPackageName(context!!.packageName)

            WeFiPermissionMgr.init(context)

            WeFiPrefsDefaults.setContext(context)

            WeFiVersionManager.setVersion(SdkContextHolder.getContext())

            // A secondary logger writing to the context's cache dir is created only when a
            // subclass overrides `useZippedFileLogger` to return true.
            val secondaryLogger =
                if (useZippedFileLogger()) Logger(
                    ZippedFileLogger(
                        getAppTag(),
                        400,
                        3000000,
                        context.cacheDir
                    )
                ) else null
            LoggerWrapper.setAppTag(getAppTag(), secondaryLogger)

            FlowLogger.i("############################ ", javaClass.name, " instance created ############################")

            WeFiPermissionMgr.setLogger()
            BaseLogger.setLogger(LoggerWrapper.getLogger(LogSection.SDK))

            // Until this assignment, instance methods that use `LOG!!` would throw.
            LOG = LoggerWrapper.getLogger(LogSection.WeFiApplication)

            m_globalSetter = WeFiGlobalSetter()
            Global.setGlobalSetter(m_globalSetter)

            FlowLogger.i("WeFiApplication: WeFi version=", WeFiVersionManager.weFiVer())

            // The error-report config, analytics prefs and app tag come from the abstract methods,
            // so subclass overrides run inside this `init`.
            ErrorReportsMngr.setErrorsConfig(getErrorReportsConfig())
            AnalyticsManager.setParams(
                getAnalyticsPrefs(),
                context,
                WeFiVersionManager.weFiVer()
            )
        } catch (t: Throwable) {
            FlowLogger.e("WeFi init failed. ", Log.getStackTraceString(t))
        }
    }

    /**
     * Returns whatever context `SdkContextHolder` currently holds, not a field of this object.
     */
    fun App(): Context {
        return SdkContextHolder.getContext()
    }

    fun ConnMgr(): ConnectivityManager? {
        return m_CM
    }

    fun WiFiCmds(): WiFiCommands? {
        return m_wifiCmds
    }

    abstract fun getAnalyticsPrefs(): IAnalyticsPrefs
    abstract fun getAppTag(): String

    /**
     * `firstOrCreate` supplies the stored settings row or a new one, so a mode is returned even
     * when nothing is stored.
     */
    fun getBehaviorDataSaveMode(): BehaviourSavingMode {

        val model =
            OtherViewModelsHolder
                .getViewModel(BaseViewModelsHolder.ViewModelType.BEHAVIOR_SAVING_SETTINGS)

        val settings = model.firstOrCreate as BehaviorSavingSettingsEntity

        return settings.behaviourSavingMode
    }

    /**
     * Returns the first network from `allNetworks` that has `NET_CAPABILITY_CAPTIVE_PORTAL`, or
     * null when none has it. Any exception during the scan, such as missing capabilities, is
     * logged and also ends in null.
     */
    fun getCaptiveNetwork(): Network? {
        try {
            val networks = m_CM!!.allNetworks
            for (net in networks) {
                if (isNetCaptive(net)) {
                    LOG!!.i(
                        "getCaptiveNetwork: networks: ",
                        networks.size,
                        ", network with captive portal capability=",
                        m_CM!!.getNetworkInfo(net)
                    )
                    return net
                }
            }
        } catch (error: Exception) {
            // The nested try only guards the logging call. Both paths fall through to the null
            // return below.
            try {
                LOG!!.e("getCaptiveNetwork: error: ", error)
            } catch (e: Exception) {
                LOG!!.e("getCaptiveNetwork: 2, error: ", e)
            }
        }
        LOG!!.i("getCaptiveNetwork: did not find captive network, returning null ")
        return null
    }

    /**
     * May be empty string if there is no activity
     */
    fun getCurrentActivity(): String {
        return currentActivity
    }

    /**
     * Returns location for files shared by native and crossplatform applications.
     * If external storage is to be used and its write permission is granted, the location
     * is the external cross platform storage folder, otherwise the internal one.
     */
    fun getCurrentCrossPlatformStorageLocation(): String {
        // Requires a ready setting changer, otherwise `!!` throws. External storage is used only
        // when the setting is on and the write permission is enabled.
        val useExternal = settingChanger()!!.cpUseExternalStorage
        val externalCrossPlatformDir = if (useExternal && PermissionType.WRITE_EXTERNAL_STORAGE.enabled()
        ) WeFiUtilExt.getExternalCrossPlatformStorageLocation() else null
        if (externalCrossPlatformDir != null) {
            val f = File(externalCrossPlatformDir)
            if (!f.exists()) {
                // The external path is still returned even when the directory could not be
                // created. Only an error is logged.
                if (!f.mkdirs()) {
                    LOG!!.e("Directory $externalCrossPlatformDir couldn't be created")
                }
            }
            return externalCrossPlatformDir
        }
        return WeFiUtil.getInternalCrossPlatformStorageLocation(App())
    }

    fun getDataDir(): String {
        return WeFiUtil.getDataDir(App())
    }

    fun getDeletedExistsAfterInstallFiles(): ArrayList<String>? {
        return m_deletedExistsAfterInstallFiles
    }

    fun getDeletedMustAlwaysExistsFiles(): ArrayList<String>? {
        return m_deletedMustAlwaysExistsFiles
    }

    fun getDevelopmentClientMode(): ProvisionClientMode {
        return CurrentClientMode.getDevelopmentClientMode()
    }

    abstract fun getErrorReportsConfig(): IErrorReportsConfig

    fun getForegroundApplication(): String? {
        return foregroundApplication
    }

    fun getHomeDir(): String {
        return WeFiUtil.getHomeDir(App())
    }

    /**
     * Returns the content of data folder for this application.
     */
    fun getInnerFilesDescAsArr(): List<String> {
        try {
            return exploreDirArr(File(getDataDir()))
        } catch (ex: java.lang.Exception) {
            FlowLogger.e("ERROR in getInnerFilesDescAsArr: ", ex)
        }
        return LinkedList<String>()
    }

    /**
     * Builds the name as latitude_longitude_model_date_time.txt under the scans dir. For example,
     * latitude 32.1 formats to "32.10000" and becomes "32-10000". A null location gives "NON_NON_"
     * followed by the model, date and time. The file is only named here, not created.
     */
    fun getScanFile(locObj: WeFiLocation?): File {
        val scansDir = WeFiUtil.getScansDir(App())
        val tab = "_"
        val model = Build.MODEL
        val date = WeFiTimeType.DATE_CONNECTED.localTimeStr()
        val time = WeFiTimeType.TIME_CONNECTED.localTimeStr()
        val xString: String
        val yString: String
        if (locObj != null) {
            val df: NumberFormat = DecimalFormat("0.00000")
            xString = df.format(locObj.latitude).replace(".", "-")
            yString = df.format(locObj.longitude).replace(".", "-")
        } else {
            xString = "NON"
            yString = "NON"
        }
        var fileNameSb: String = BaseUtilExt.buildStr(
            xString,
            tab,
            yString,
            tab,
            model,
            tab,
            date,
            tab,
            time,
            ".txt"
        )

        val res = File(scansDir, fileNameSb)
        return res
    }

    /**
     * The manager is created on first use and then reused for every later query.
     */
    fun getSidSetBy(
        simOpStr: String?,
        cellLoc: CdmaCellLocation?,
        netOpStr: String?
    ): HashSet<Int> {
        if (m_sidMngr == null) {
            m_sidMngr = SidManager(sidsFolder())
        }
        return m_sidMngr!!.getSidSetBy(simOpStr, cellLoc, netOpStr)
    }

    /**
     * Returns the first network whose type name, lowercased, contains "wifi" or "wlan" but not
     * "p2p". For example, "WIFI" matches and "WIFI_P2P" is skipped. Errors and no match both give
     * null.
     */
    fun getWiFiNetwork(): Network? {
        try {
            val networks = m_CM!!.allNetworks
            for (net in networks) {
                val networkInfo: NetworkInfo = m_CM!!.getNetworkInfo(net)!!
                if ((networkInfo.typeName.lowercase(Locale.getDefault())
                        .contains("wifi") || networkInfo.typeName
                        .lowercase(Locale.getDefault()).contains("wlan"))
                    && !networkInfo.typeName.lowercase(Locale.getDefault()).contains("p2p")
                ) {
                    return net
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            return null
        }
        return null
    }


    /**
     * Below API 21 this reports false without asking the hardware.
     */
    fun isDeviceSupports5G(): Boolean {
        // `is5GHzBandSupported` reports support for the 5 GHz Wi-Fi band.
        val androidSdkVersion: Int = Build.VERSION.SDK_INT
        val res: Boolean
        if (androidSdkVersion >= 21) {
            val context: Context = App().applicationContext
            val wifiMgr = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            res = wifiMgr.is5GHzBandSupported
            Log.d(TAG, "isDeviceSupports5G = $res")
            return res
        }
        Log.d(TAG, "isDeviceSupports5G = false")
        return false
    }

    /**
     * Any non-zero value of the global setting counts as airplane mode. A missing setting reads as
     * 0, i.e. off.
     */
    fun isInAirplaneMode(): Boolean {
        return Settings.Global.getInt(
            SdkContextHolder.getContext().contentResolver,
            Settings.Global.AIRPLANE_MODE_ON, 0
        ) != 0
    }

    /**
     * Gives false when no Wi-Fi network is found, because `isNetCaptive` treats a null network as
     * not captive.
     */
    fun isWiFiNetCaptive(): Boolean {
        return isNetCaptive(getWiFiNetwork())
    }

    /**
     * The `capabilities!!` throws when the system has no capabilities for the network.
     * `getCaptiveNetwork` catches that, but `isWiFiNetCaptive` passes it on to its caller.
     */
    private fun isNetCaptive(net: Network?): Boolean {
        val rc: Boolean

        if (net != null) {
            val capabilities = m_CM!!.getNetworkCapabilities(net)
            rc = capabilities!!.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL)
        } else {
            rc = false
        }

        LOG!!.d("isNetCaptive retrurning ", rc, " for ", net)
        return rc
    }

    /**
     * `mkdirs` is called on every lookup, and its result is ignored when the folder already
     * exists.
     */
    private fun sidsFolder(): File {
        val sidsPath = getHomeDir() + "/app_sids"
        val folder = File(sidsPath)
        folder.mkdirs()
        return folder
    }

    /**
     * Created, started, resumed and stopped all record the activity's class and package the same
     * way.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = activity.componentName.className
        foregroundApplication = activity.packageName
    }

    override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
        //empty
    }

    override fun onActivityPostCreated(activity: Activity, savedInstanceState: Bundle?) {
        //empty
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity.componentName.className
        foregroundApplication = activity.packageName
    }

    override fun onActivityPreStarted(activity: Activity) {
        //empty
    }

    override fun onActivityPostStarted(activity: Activity) {
        //empty
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity.componentName.className
        foregroundApplication = activity.packageName
    }

    override fun onActivityPreResumed(activity: Activity) {
        //empty
    }

    override fun onActivityPostResumed(activity: Activity) {
        //empty
    }

    /**
     * Pause clears the name, and stop sets it again to that activity's class name. Destroy clears
     * it when it still names that activity.
     */
    override fun onActivityPaused(activity: Activity) {
        currentActivity = ""
    }

    override fun onActivityPrePaused(activity: Activity) {
        //empty
    }

    override fun onActivityPostPaused(activity: Activity) {
        //empty
    }

    override fun onActivityStopped(activity: Activity) {
        currentActivity = activity.componentName.className
        foregroundApplication = activity.packageName
    }

    override fun onActivityPreStopped(activity: Activity) {
        //empty
    }

    override fun onActivityPostStopped(activity: Activity) {
        //empty
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        //empty
    }

    override fun onActivityPreSaveInstanceState(activity: Activity, outState: Bundle) {
        //empty
    }

    override fun onActivityPostSaveInstanceState(activity: Activity, outState: Bundle) {
        //empty
    }

    /**
     * Clears the name only when it still names this activity, so destroying a background activity
     * keeps the name of the one in front.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity == activity.componentName.className) currentActivity = ""
        foregroundApplication = activity.packageName
    }

    override fun onActivityPreDestroyed(activity: Activity) {
        //empty
    }

    override fun onActivityPostDestroyed(activity: Activity) {
        //empty
    }

    /**
     * Abstract reset hook. `EResetMode` selects its scope.
     */
    abstract fun resetAppSettings(resetPermissions: Boolean, resetMode: EResetMode?)

    /**
     * Skips the launch when the current activity's name already contains "WeFiCaptiveBrowser".
     * Otherwise it starts the captive browser by action string, attaching the Wi-Fi network, which
     * may be null. Any failure is logged through `LOG`.
     */
    fun sendOpenWeFiCaptiveIntent() {
        try {
            if (currentActivity.contains("WeFiCaptiveBrowser")) {
                LOG!!.d(" sendOpenWeFiCaptiveIntent - activity already open")
                return
            }
            LOG!!.d(" sendOpenWeFiCaptiveIntent started")
            val intent: Intent = Intent("com.bratenor.ui.base.cptv.WeFiCaptiveBrowserActivity")
            val intentNetwork: Network? = getWiFiNetwork()
            intent.putExtra(ConnectivityManager.EXTRA_NETWORK, intentNetwork)
            // `FLAG_ACTIVITY_NEW_TASK` is needed because `startActivity` launches from the
            // application context rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
            startActivity(intent)
        } catch (t: Throwable) {
            LOG!!.ex(t)
        }
    }

    /**
     * Reuses the first stored entity or creates an empty one and sets its mode. It then clears
     * every entity before adding that one back, so exactly one settings row remains.
     */
    fun setBehaviorDataSaveMode(settingEnabled: BehaviourSavingMode) {
        val behaviorUniDataSaveModeModel =
            OtherViewModelsHolder
                .getViewModel(BaseViewModelsHolder.ViewModelType.BEHAVIOR_SAVING_SETTINGS)
        val settings: WeFiBaseEntity
        if (!behaviorUniDataSaveModeModel.entities.isEmpty()) {
            settings = behaviorUniDataSaveModeModel.entities.get(0)
        } else {
            settings = behaviorUniDataSaveModeModel.createEmptyEntity()
        }
        (settings as BehaviorSavingSettingsEntity).behaviourSavingMode = (settingEnabled)

        (OtherViewModelsHolder
            .getViewModel(BaseViewModelsHolder.ViewModelType.BEHAVIOR_SAVING_SETTINGS) as BehaviorSavingSettingsViewModel).apply {
            Log.d("BehaviorSavingSettings", settings.toString())

            Log.d("BehaviorSavingSettings", "Before deleteAll")

            clearEntities()

            Log.d("BehaviorSavingSettings", "Before create $settings")

            addEntity(settings)
            Log.d("BehaviorSavingSettings", "After  create")
        }


    }

    /**
     * The broadcast is limited to this app's package and carries action type 1, which the receiver
     * treats as the regular client mode. Send failures are ignored, and the mode changes only when
     * the receiver runs.
     */
    fun setClientMode(mode: ProvisionClientMode) {
        Log.d(
            TAG,
            "Switch mode from " + CurrentClientMode.clientMode().toString() + " to " + mode.toString() + "  " + WeFiUtil.getStackTraceStr(0)
        )
        LOG!!.ds(TAG, "setClientMode - change mode to " + mode + " from " + CurrentClientMode.clientMode())
        val sendIntent = Intent()
        sendIntent.action = SET_CLIENT_MODE_ACTION
        sendIntent.putExtra(CLIENT_MODE_ACTION_TYPE, 1)
        sendIntent.putExtra(NEW_CLIENT_MODE_EXTRA, mode.value())
        try {
            sendIntent.setPackage(getInstance().App().applicationContext.packageName)
            getInstance().App().applicationContext.sendBroadcast(sendIntent)
        } catch (t: Throwable) {
        }
    }

    /**
     * Same as `setClientMode`, but with action type 2, which the receiver routes to the
     * development client mode.
     */
    fun setDevelopmentClientMode(mode: ProvisionClientMode) {
        Log.d(
            TAG,
            "setDevelopmentClientMode = " + CurrentClientMode.clientMode() + " developmentClientMode = " + CurrentClientMode.getDevelopmentClientMode()
        )
        val sendIntent = Intent()
        sendIntent.action = SET_CLIENT_MODE_ACTION
        sendIntent.putExtra(CLIENT_MODE_ACTION_TYPE, 2)
        sendIntent.putExtra(NEW_CLIENT_MODE_EXTRA, mode.value())
        try {
            sendIntent.setPackage(getInstance().App().applicationContext.packageName)
            getInstance().App().applicationContext.sendBroadcast(sendIntent)
        } catch (t: Throwable) {
        }
    }

    abstract fun setFcnToken(fcnToken: String?)

    /**
     * Copies oldFilePath to newFilePath.
     */
    fun copyFile(oldFilePath: String, newFilePath: String) {
        if (!BaseUtilExt.copyFile(oldFilePath, newFilePath)) LOG!!.e("SingleWeFiApp.copyFile failed")
    }

    /**
     * Copies the first file in the prefs dir whose name contains "_preferences" to `newFileName`,
     * only when that new file does not exist yet, so a repeat call never overwrites it.
     * `listFiles` gives no guaranteed order, so with several matches any one may be picked.
     */
    fun copyOldPreferenceToNewFile(newFileName: String) {
        try {
            val prefsPath = WeFiUtil.getPrefsDir(App())
            val prefsDir = File(prefsPath)
            val prefFilesArr = prefsDir.listFiles()
            var prefFile: File? = null
            val newFile = File(prefsDir, newFileName)

            LOG!!.d("copyOldPreferenceToNewFile: exploring ", prefsDir.path, ", objects=", if (prefFilesArr != null) prefFilesArr.size.toString() else "null")
            if (prefFilesArr != null) {
                for (f: File in prefFilesArr) {
                    if (f.name.contains("_preferences")) {
                        prefFile = f
                        break
                    }
                }
            }
            var isNewFileExists: Boolean = newFile.exists()
            LOG!!.i(
                "copyOldPreferenceToNewFile: oldPrefFile=",
                prefFile,
                ", newPrefFile=",
                newFile,
                ",isNewFileExists=",
                isNewFileExists
            )
            if (prefFile != null && !isNewFileExists) {
                FlowLogger.i(
                    "copyOldPreferenceToNewFile - oldFilePath=", prefFile.absolutePath,
                    ", newFilePath= ", newFile.absolutePath
                )
                copyFile(prefFile.absolutePath, newFile.absolutePath)
            }
        } catch (t: Throwable) {
            LOG!!.e("failed to copy old preferences file due to exception", Log.getStackTraceString(t))
        }
    }

    /**
     * Lists files recursively and describes each as its path without the data-dir part, then on a
     * new line its size and modification time. Sizes above 10000 bytes are shown as whole KB:
     * 12000 bytes gives "11 KB", while 9000 gives "9000 Bytes". Errors on one entry are logged and
     * that entry is skipped.
     */
    fun exploreDirArr(curDir: File): List<String> {
        val filesLst = LinkedList<String>()
        try {
            val filesListArr = curDir.listFiles()
            FlowLogger.i("exploreDir: exploring ", curDir.path, ", objects=", if (filesListArr != null) filesListArr.size.toString() else "null")
            if (filesListArr != null) {
                val timeType = WeFiTimeType.DAY_MONTH_Y_TIME_MS
                for (file in filesListArr) {
                    try {
                        if (file.isFile) {
                            var fileSize = file.length() //use file.length to obtain size
                            var kb = "Bytes"
                            if (file.length() > 10 * 1000) {
                                fileSize = file.length() / 1024
                                kb = "KB"
                            }
                            filesLst.add(
                                file.path.replace(getDataDir(), "") + "\n " + fileSize + " " + kb + ", (" + timeType
                                    .localTimeFromUtcMillis(file.lastModified()) + ")\n"
                            )
                        } else if (file.isDirectory) {
                            // Subdirectory contents are appended in place of the directory itself,
                            // so directories never appear as entries.
                            filesLst.addAll(exploreDirArr(file))
                        }
                    } catch (ex: Exception) {
                        FlowLogger.e("ERROR in exploreDir: ", ex.toString())
                    }
                }
            }
        } catch (ex: java.lang.Exception) {
            FlowLogger.e("ERROR in exploreDir: ", ex.toString())
        }
        return filesLst
    }

    fun syncObj(): Any {
        return m_syncObj
    }

    /**
     * indicates if we redirect logs to a file or not
     */
    open fun useZippedFileLogger(): Boolean {
        return false
    }

    /**
     * Cuts strings longer than 15 characters to their first 15 and adds "...". A 17-character
     * input gives 15 characters plus "...". An empty string stays empty, and null gives "<null
     * string>".
     */
    private fun BeginningOfString(set: String?): String {
        if (set == null) return "<null string>"
        val size = set.length
        if (size == 0) return ""
        var stop = size
        var after4 = ""
        if (size > 15) {
            stop = 15
            after4 = "..."
        }
        return set.substring(0, stop) + after4
    }

    /**
     * Joins the entries with their newlines replaced by spaces, putting a comma after each one.
     * Null or empty input gives an empty string.
     */
    private fun filesListAsStr(filesLst: List<String>?): String {
        val filesStr = StringBuilder()
        if (filesLst != null && filesLst.size > 0) {
            for (file: String in filesLst) {
                filesStr.append(file.replace("\n", " ")).append(",")
            }
        }
        return filesStr.toString()
    }

    /**
     * A name counts as present when any listing entry contains it as a substring. For example,
     * "general.ini" matches an entry such as "/files/general.ini\n 120 Bytes, (...)". Names with
     * no match are returned in their original order.
     */
    private fun getDeletedFiles(filesToCheck: Array<String>, listToCheckLst: List<String>): ArrayList<String> {
        val resLst: ArrayList<String> = java.util.ArrayList()
        for (pFile in filesToCheck) {
            FlowLogger.i("getDeletedCacheFiles: search for file:", pFile)
            var found = false
            for (listToCheck in listToCheckLst) {
                if (listToCheck.contains(pFile)) {
                    found = true
                    break
                }
            }
            if (!found) {
                FlowLogger.i("getDeletedCacheFiles:", pFile, " file not found")
                resLst.add(pFile)
            }
        }
        return resLst
    }

    /**
     * Rebuilds both deleted-file lists from a fresh listing of the data dir, replacing the results
     * of any earlier call. The getters return the new lists only after this has run.
     */
    fun checkDeletedCacheFiles() {
        m_deletedMustAlwaysExistsFiles = java.util.ArrayList()
        m_deletedExistsAfterInstallFiles = java.util.ArrayList()
        val innerFilesArr = getInnerFilesDescAsArr()
        FlowLogger.i("getDeletedCacheFiles: InnerFiles=", filesListAsStr(innerFilesArr))
        m_deletedMustAlwaysExistsFiles =
            getDeletedFiles(searchMustAlwaysExistsFiles, innerFilesArr)
        m_deletedExistsAfterInstallFiles =
            getDeletedFiles(searchExistsAfterInstallFiles, innerFilesArr)
        FlowLogger.i(
            "getDeletedCacheFiles: deletedMustAlwaysExistsFiles:",
            BaseUtilExt.buildStr(m_deletedMustAlwaysExistsFiles)
        )
        FlowLogger.i(
            "getDeletedCacheFiles: deletedExistsAfterInstallFiles:",
            BaseUtilExt.buildStr(m_deletedExistsAfterInstallFiles)
        )
    }

    fun clientMode(): ProvisionClientMode {
        return CurrentClientMode.clientMode()
    }

    /**
     * Throws `UnsupportedOperationException` when `m_cmds` has not been assigned.
     */
    fun cmds(): WeFiCmds {
        return m_cmds ?: throw UnsupportedOperationException("WeFiCmds is null")
    }

}
