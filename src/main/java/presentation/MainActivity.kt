/*
 * Hosts the app's navigation graph and turns the injected command, error and event streams into
 * screen changes, dialogs, toasts and outside intents. onStart opens the analytics and deep-link
 * sessions, takes the NavController from the primary NavHostFragment and subscribes to the
 * streams. onStop clears those subscriptions and dismisses any open dialog, so commands are acted
 * on only between the two. onResume fetches remote config, and applyRemoteConfig turns activated
 * values into the maintenance dialog and settings held by injected holders. Activity and
 * permission results come back here: scans become BARCODE_SCANNED events, and settings and
 * permission results complete subjects owned by the permission checker.
 */
package presentation

import dialogs.DialogParams
import alert.AlertBuilder
import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.autofill.AutofillManager
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.navigation.fragment.NavHostFragment
import storage.AppStorage
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import barcode.ScanIntentBuilder
import branchadapters.ListenerAdapter
import branchcallbacks.SessionCallbacks
import analytics.BranchLogger
import com.braze.Braze
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Tasks
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.ironsource.mediationsdk.IronSource
import com.journeyapps.barcodescanner.CaptureActivity
import data.network.model.NumberTransferRemoteConfigDto
import data.network.model.PermissionRationaleRemoteConfigDto
import data.network.model.promotion.AppsPromotionDto
import app.ui.dialog.DialogHelper
import app.data2.NumberTransferRemoteConfig
import app.data2.PermissionRationaleRemoteConfig
import io.reactivex.internal.observers.LambdaObserver
import io.reactivex.internal.operators.flowable.FlowableUnsubscribeOn
import io.reactivex.internal.operators.flowable.FlowableInternalHelper
import io.reactivex.internal.subscribers.LambdaSubscriber
import com.google.gson.GsonBuilder
import presentation.handlers.DeepLinkActivityHandler
import presentation.handlers.InstallStateHandler
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigator
import presentation.core.Event
import presentation.core.EventData
import presentation.core.FormStrings
import presentation.core.NavAction
import presentation.core.NavCommand
import presentation.core.PermissionChecker
import presentation.core.PrefsHolder
import presentation.core.ProfileStrings
import presentation.core.RemotePref
import presentation.core.RemotePrefHolder
import presentation.core.UrlValidator
import presentation.ui.BaseActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import remoteconfig.RemoteConfig
import remoteconfigcore.ConfigGetter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.processors.FlowableProcessor
import io.reactivex.schedulers.Schedulers
import scanresult.ScanResult
import tracking.Breadcrumbs
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Request code for results coming back from the settings screen. onActivityResult completes the
 * helper's pending batteryCheckSubject for it.
 */
const val PERMISSION_CODE = 13

class MainActivity : BaseActivity() {

    /**
     * Errors pushed here are shown as short toasts on the main thread while the activity is
     * started. If the processor itself terminates with an error, that is only logged and the
     * subscription ends until the next onStart.
     */
    @Inject
    lateinit var errorProcessor: FlowableProcessor<Throwable>

    /**
     * Each command is dispatched to handleNavigationEvent on the main thread, where NavController
     * calls and toasts must run.
     */
    @Inject
    lateinit var navigationObserver: Observable<NavCommand>

    /**
     * Subscribed from onStart only to log each item; nothing here acts on these events.
     */
    @Inject
    lateinit var eventObserver: FlowableProcessor<EventData>

    /**
     * onActivityResult pushes BARCODE_SCANNED with the scanned contents onto this processor, with
     * null contents when the scan was cancelled.
     */
    @Inject
    lateinit var eventProcessor: FlowableProcessor<EventData>

    /**
     * Its preferences hold PREF_CONFIG_STALE, read and cleared by fetchRemoteConfig, and
     * PREF_FLEXIBLE_UPDATE_DELAY, written by applyRemoteConfig.
     */
    @Inject
    lateinit var storage: AppStorage

    /**
     * Holds this activity as its activity from onCreate until onDestroy, and owns the subjects
     * that onActivityResult and onRequestPermissionsResult complete; that activity is used to
     * request background location.
     */
    @Inject
    lateinit var permissionHelper: PermissionChecker

    /**
     * Receives the mapped additional_resources settings from applyRemoteConfig; when parsing fails
     * its settings are left as they were.
     */
    @Inject
    lateinit var appsPromotionHandler: PrefsHolder

    /**
     * Receives permission_text_resources as details, followed by bind(); a failed parse leaves
     * both untouched.
     */
    @Inject
    lateinit var permissionRationaleHandler: ProfileStrings

    /**
     * Receives number_transfer as details, followed by bind(); a failed parse leaves both
     * untouched.
     */
    @Inject
    lateinit var numberTransferHandler: FormStrings

    /**
     * Gets the raw wl_urls string whenever it is not empty; parsing that string is up to the
     * validator.
     */
    @Inject
    lateinit var urlValidator: UrlValidator

    /**
     * Its pref is replaced from the remote_config JSON, and the flexible update delay inside it is
     * copied into preferences.
     */
    @Inject
    lateinit var remotePrefHandler: RemotePrefHolder

    /**
     * Tracks one current dialog: applyRemoteConfig and onStop read and replace its dialog, and the
     * help action shows its dialog through it.
     */
    @Inject
    lateinit var dialogHelper: DialogHelper

    /** The maintenance dialog that applyRemoteConfig showed, the one it closes when the flag is off. */
    private var maintenanceDialog: Dialog? = null

    /**
     * Set in onStart from the primary NavHostFragment. Because it is lateinit,
     * handleNavigationEvent and the new-intent path of handleRewardNotification need onStart to
     * have found that host first; handleDeepLink checks isInitialized instead.
     */
    lateinit var navController: NavController

    /**
     * Registered in onCreate, before the activity is started, as the result API requires;
     * IntentSender results go to a DeepLinkActivityHandler for this activity.
     */
    lateinit var permissionLauncher: ActivityResultLauncher<IntentSenderRequest>

    var pendingRequestCode: Int? = null

    /**
     * Holds the three stream subscriptions made in onStart. onStop uses clear(), not dispose(), so
     * the same container accepts new subscriptions on the next onStart.
     */
    val disposables = CompositeDisposable()

    /**
     * Registered with the update manager when checkForAppUpdate starts a flexible update, so
     * install state changes reach this handler.
     */
    val activityListener = InstallStateHandler(this)

    /**
     * Applies activated remote config in a fixed order: the maintenance flag first, then the JSON
     * keys and the url list. Each JSON key is skipped when its string is empty. A parse failure is
     * logged without touching that holder, so one bad key does not stop the later ones.
     */
    fun applyRemoteConfig() {
        // Reads the "maintenance_mode" flag: activated value first, then the default value
        val configGetter = RemoteConfig.getInstance().configGetter
        val falsePattern = ConfigGetter.FALSE_PATTERN
        val truePattern = ConfigGetter.TRUE_PATTERN
        val activatedConfigs = configGetter.activatedConfigs
        val activatedValue = ConfigGetter.readFromCache(activatedConfigs, "maintenance_mode")
        // An activated value decides only when it matches one of the two patterns, and only then
        // are listeners told; blockingGet waits on the calling thread for the activated configs.
        // An unmatched value such as "maybe" falls through to the default. A default of "true"
        // gives true. A default of "maybe", or no default, gives false and logs a missing Boolean.
        val maintenanceMode = run {
            if (activatedValue != null) {
                if (truePattern.matcher(activatedValue).matches()) {
                    configGetter.notifyListeners("maintenance_mode", activatedConfigs.blockingGet())
                    return@run true
                }
                if (falsePattern.matcher(activatedValue).matches()) {
                    configGetter.notifyListeners("maintenance_mode", activatedConfigs.blockingGet())
                    return@run false
                }
            }
            val defaultValue = ConfigGetter.readFromCache(configGetter.defaultConfigs, "maintenance_mode")
            if (defaultValue != null) {
                if (truePattern.matcher(defaultValue).matches()) {
                    true
                } else {
                    if (!falsePattern.matcher(defaultValue).matches()) {
                        ConfigGetter.logMissingValue("maintenance_mode", "Boolean")
                    }
                    false
                }
            } else {
                ConfigGetter.logMissingValue("maintenance_mode", "Boolean")
                false
            }
        }
        logging.AppLog.debug()
        // The dialog cannot be cancelled by back or outside taps. The only way out is the confirm
        // button, which clears the helper's dialog but leaves maintenanceDialog pointing at it.
        if (maintenanceMode) {
            val helper = dialogHelper
            val onConfirm = { dialogHelper.dialog = null }
            val builder = AlertBuilder(this)
            val params = builder.params as DialogParams
            builder.setTitle(R.string.maintenance_dialog_title)
            params.message = params.context.getText(R.string.maintenance_dialog_text)
            builder.setPositiveButton(R.string.maintenance_dialog_confirm) { _, _ -> onConfirm() }
            params.cancelable = false
            helper.dialog = builder.show()
            // Keeping this reference lets the flag-off branch tell the maintenance dialog apart
            // from any other dialog the helper holds at that time.
            maintenanceDialog = helper.dialog
        } else {
            // When the flag is off, a maintenance dialog still showing is made cancelable,
            // dismissed and forgotten; another screen's dialog (a link's gift code) stays.
            val helper = dialogHelper
            val dialog = helper.dialog
            if (dialog != null && dialog === maintenanceDialog) {
                dialog.setCancelable(true)
                dialog.dismiss()
                helper.dialog = null
            }
        }

        // An empty string skips the whole step, so the holder keeps whatever an earlier apply gave
        // it.
        val additionalResources = RemoteConfig.getInstance().getString("additional_resources")
        if (additionalResources.isNotEmpty()) {
            val promotionHandler = appsPromotionHandler
            try {
                val appsPromotionDto =
                    GsonBuilder().create().fromJson(
                        additionalResources,
                        AppsPromotionDto::class.java
                    ) as AppsPromotionDto
                // DtoMappers converts the parsed DTO before it reaches the holder, so the holder
                // does not receive the JSON-shaped class.
                promotionHandler.settings = mappers.DtoMappers.appsPromotion(appsPromotionDto)
                logging.AppLog.debug()
            } catch (ex: Exception) {
                logging.AppLog.error()
            }
        }

        val permissionTextResources = RemoteConfig.getInstance().getString("permission_text_resources")
        if (permissionTextResources.isNotEmpty()) {
            val rationaleHandler = permissionRationaleHandler
            try {
                val rationaleRemoteConfigDto =
                    GsonBuilder().create().fromJson(
                        permissionTextResources,
                        PermissionRationaleRemoteConfigDto::class.java
                    ) as PermissionRationaleRemoteConfigDto
                // The six DTO components are passed in their own order, position for position.
                val rationaleRemoteConfig =
                    PermissionRationaleRemoteConfig(
                        rationaleRemoteConfigDto.component1(), rationaleRemoteConfigDto.component2(),
                        rationaleRemoteConfigDto.component3(), rationaleRemoteConfigDto.component4(),
                        rationaleRemoteConfigDto.component5(), rationaleRemoteConfigDto.component6()
                    )
                rationaleHandler.details = rationaleRemoteConfig
                rationaleHandler.bind()
                logging.AppLog.debug()
            } catch (ex: Exception) {
                logging.AppLog.error()
            }
        }

        val numberTransferResources = RemoteConfig.getInstance().getString("number_transfer")
        if (numberTransferResources.isNotEmpty()) {
            val transferHandler = numberTransferHandler
            try {
                val numberTransferRemoteConfigDto =
                    GsonBuilder().create().fromJson(
                        numberTransferResources,
                        NumberTransferRemoteConfigDto::class.java
                    ) as NumberTransferRemoteConfigDto
                // The constructor takes the DTO's ten components in a different order (9, 10, 8,
                // 7, 5, 6, 3, 1, 4, 2). Adding or reordering properties in either class therefore
                // changes which value lands where.
                val numberTransferRemoteConfig =
                    NumberTransferRemoteConfig(
                        numberTransferRemoteConfigDto.component9(), numberTransferRemoteConfigDto.component10(),
                        numberTransferRemoteConfigDto.component8(), numberTransferRemoteConfigDto.component7(),
                        numberTransferRemoteConfigDto.component5(), numberTransferRemoteConfigDto.component6(),
                        numberTransferRemoteConfigDto.component3(), numberTransferRemoteConfigDto.component1(),
                        numberTransferRemoteConfigDto.component4(), numberTransferRemoteConfigDto.component2()
                    )
                transferHandler.details = numberTransferRemoteConfig
                transferHandler.bind()
                logging.AppLog.debug()
            } catch (ex: Exception) {
                logging.AppLog.error()
            }
        }

        val urlsResources = RemoteConfig.getInstance().getString("wl_urls")
        if (urlsResources.isNotEmpty()) {
            // Unlike the JSON keys, this call has no try around it. An exception from the
            // validator leaves applyRemoteConfig before the remote_config step.
            urlValidator.updateFromRemoteConfig(urlsResources)
        }

        val remoteConfig = RemoteConfig.getInstance().getString("remote_config")
        if (remoteConfig.isNotEmpty()) {
            val prefHandler = remotePrefHandler
            try {
                // On a parse failure pref keeps its earlier value.
                prefHandler.pref =
                    GsonBuilder().create()
                        .fromJson(remoteConfig, RemotePref::class.java) as RemotePref
                logging.AppLog.debug()
            } catch (ex: Exception) {
                logging.AppLog.error()
            }

            // This runs even when the parse above failed, so a pref from an earlier successful
            // apply is written again. apply() stores the value asynchronously.
            remotePrefHandler.pref?.let {
                val editor = storage.preferences.edit()
                editor.putLong("PREF_FLEXIBLE_UPDATE_DELAY", it.flexibleUpdateDelay)
                editor.apply()
                logging.AppLog.debug()
            }
        }
    }

    /**
     * Fetches remote config and then activates it, with the cache expiry chosen from
     * PREF_CONFIG_STALE. A set flag is cleared before the fetch and gives an expiry of 0, so even
     * a fresh cache counts as expired. Otherwise the expiry is 60 * 60 * 12 = 43200, twelve hours
     * in seconds.
     */
    fun fetchRemoteConfig() {
        val expiry =
            if (storage.preferences.getBoolean("PREF_CONFIG_STALE", false)) {
                storage.preferences.edit().putBoolean("PREF_CONFIG_STALE", false).apply()
                0L
            } else {
                60L * 60 * 12
            }
        val remoteConfig = RemoteConfig.getInstance()
        val fetchHandler = remoteConfig.fetchHandler
        // The header map is copied, so the fetch type header is added to this request only and not
        // to the handler's own custom headers.
        val headers = HashMap(fetchHandler.customHeaders)
        headers["X-Firebase-RC-Fetch-Type"] = ConfigFetchHandler.FetchType.BASE.value + "/1"
        // The fetch first waits for the already fetched configs to load, then runs on the
        // handler's executor, and onSuccessTask turns the result into a null Void. The completion
        // listener is tied to this activity, so the Tasks API drops it when the activity stops. It
        // fires on failure as well as success, so activate() runs even after a failed fetch.
        fetchHandler.fetchedConfigs.get()
            .continueWithTask(fetchHandler.executor) { task ->
                fetchHandler.fetchIfCacheExpired(task, expiry, headers)
            }
            .onSuccessTask(com.google.common.util.concurrent.MoreExecutors.directExecutor()) { Tasks.forResult<Void>(null) }
            .addOnCompleteListener(this) {
                // Once the fetch ends, the fetched configs become the active ones and are applied.
                @Suppress("UNCHECKED_CAST")
                remoteConfig.activate().addOnCompleteListener(this, DeepLinkActivityHandler(this) as OnCompleteListener<Boolean>)
            }
    }

    /**
     * Undoes the IronSource and in-app message registration made at the start of onResume.
     */
    override fun onPause() {
        super.onPause()
        IronSource.onPause(this)
        BrazeInAppMessageManager.getInstance().unregisterInAppMessageManager(this)
    }

    /**
     * Drops the helper's activity reference set in onCreate, so the helper does not keep a
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        permissionHelper.activity = null
    }

    /**
     * Maps each NavAction to one effect: a navigation action, a dialog, a toast or an outside
     * intent. Cases that pass event.args forward the command's bundle to the destination. Cases
     * that pass null drop any args sent with the command. Actions not listed reach the empty else
     * and do nothing.
     */
    fun handleNavigationEvent(event: NavCommand) {
        val navController = this.navController
        logging.AppLog.debug()
        App.segmentClient
        // Every action name is recorded before dispatch, including those that end in the empty
        // else.
        Breadcrumbs.log("handleNavigationEvent: ${event.navAction}")

        // A from_to action id has to exist on the current destination, or navigate throws
        // IllegalArgumentException. The global actions work from any destination.
        when (event.navAction) {
            NavAction.SPLASH_TO_LOGIN -> navController.navigate(R.id.action_splash_to_login, null)
            NavAction.SPLASH_TO_INITIAL_PERMISSION -> navController.navigate(R.id.action_splash_to_initialPermissionRationale, null)
            NavAction.INITIAL_PERMISSION_TO_LOGIN -> navController.navigate(R.id.action_initialPermissionRationale_to_login, null)
            NavAction.INITIAL_PERMISSION_TO_SIGNUP_INITIAL -> navController.navigate(R.id.action_initialPermissionRationale_to_signupInitial, null)
            NavAction.SPLASH_TO_MAIN -> navController.navigate(R.id.action_splash_to_main, null)
            NavAction.LOGIN_TO_MAIN -> {
                navController.navigate(R.id.action_login_to_main, event.args)
                // commit() tells the autofill framework the login form is finished, so it can
                // offer to save what was entered. getSystemService returns null where autofill is
                // not available, hence the safe call.
                getSystemService(AutofillManager::class.java)?.commit()
            }
            NavAction.LOGIN_TO_SIGNUP_INITIAL -> {
                navController.navigate(R.id.action_login_to_signupInitial, event.args)
            }
            NavAction.SIGNUP_INITIAL_TO_SIGNUP_VERIFY -> {
                navController.navigate(R.id.action_signupInitial_to_signupVerify, event.args)
            }
            NavAction.SIGNUP_VERIFY_TO_WELCOME ->
                navController.navigate(R.id.action_signupVerify_to_welcome, null)
            NavAction.SIGNUP_WELCOME_TO_MAIN -> {
                navController.navigate(R.id.action_welcome_to_main, null)
                // Same autofill commit once sign-up reaches the main screen.
                getSystemService(AutofillManager::class.java)?.commit()
            }
            NavAction.MAIN_TO_APP_SETTINGS -> navController.navigate(R.id.action_main_to_appSettings, null)
            NavAction.MAIN_TO_MY_PROFILE -> navController.navigate(R.id.action_main_to_myProfile, null)
            NavAction.MAIN_TO_ADD_TOP_UPS -> {
                navController.navigate(R.id.action_main_to_topUps, event.args)
            }
            NavAction.MAIN_TO_CHANGE_PLAN -> {
                navController.navigate(R.id.action_main_to_changePlan, event.args)
            }
            NavAction.MAIN_TO_REWARDS ->
                navController.navigate(R.id.action_main_to_reward, null)
            NavAction.MAIN_TO_HOTSPOT ->
                navController.navigate(R.id.action_main_to_hotspot, null)
            NavAction.MAIN_TO_FAQ ->
                navController.navigate(R.id.action_main_to_faq, event.args)
            NavAction.MAIN_TO_HELP -> {
                // No navigation happens here. The dialog's action button opens the dialer through
                // openUrl with a tel: URI built from the care number.
                dialogHelper.showStringDialog(
                    this, R.string.help_title,
                    R.string.help_dialog_text, true, R.string.help_dialog_call,
                    callback = { openUrl("tel:" + getString(R.string.care_phone_number)) }
                )
            }
            NavAction.MAIN_TO_CHECKOUT ->
                navController.navigate(R.id.action_main_to_checkout, event.args)
            NavAction.MAIN_TO_PERMISSION_RATIONALE -> {
                navController.navigate(R.id.action_main_to_permissionRationale, null)
            }
            NavAction.MAIN_TO_APP_PROMOTION ->
                navController.navigate(R.id.action_main_to_appPromotion, null)
            NavAction.MAIN_TO_BUY_DEVICE -> {
                navController.navigate(R.id.action_main_to_buyDevice, event.args)
            }
            NavAction.MAIN_TO_RENEW ->
                navController.navigate(R.id.action_main_to_renew, null)

            NavAction.MAIN_TO_NUMBER_TRANSFER -> {
                navController.navigate(R.id.action_main_to_numberTransfer, event.args)
            }
            NavAction.GLOBAL_TRANSFER_STATUS -> {
                navController.navigate(R.id.action_global_numberTransferStatusFragment, event.args)
            }
            NavAction.MAIN_TO_NUMBER_TRANSFER_STATUS -> {
                navController.navigate(R.id.action_main_to_numberTransferStatus, event.args)
            }
            NavAction.MAIN_TO_NUMBER_TRANSFER_CONFIRMATION -> {
                navController.navigate(R.id.action_main_to_numberTransferConfirmation, event.args)
            }
            NavAction.NUMBER_TRANSFER_STATUS_TO_MAIN -> {
                navController.navigate(R.id.action_numberTransferStatus_to_main, null)
            }
            NavAction.NUMBER_TRANSFER_STATUS_TO_NUMBER_TRANSFER -> {
                navController.navigate(R.id.action_numberTransferStatus_to_numberTransfer, event.args)
            }
            NavAction.RENEW_TO_MAIN -> {
                navController.navigate(R.id.action_renew_to_main, null)
            }
            NavAction.BUY_DEVICE_TO_CHECKOUT -> {
                navController.navigate(R.id.action_buyDevice_to_checkout, event.args)
            }
            NavAction.BUY_DEVICE_TO_WEBVIEW -> {
                navController.navigate(R.id.action_buyDevice_to_webView,  event.args)
            }
            NavAction.MY_PROFILE_TO_PURCHASE_HISTORY ->
                navController.navigate(R.id.action_myProfile_to_purchaseHistory, null)
            NavAction.MY_PROFILE_TO_UPDATE_CREDIT_CARD -> {
                navController.navigate(R.id.action_myProfile_to_creditCardBq, null)
            }
            NavAction.MY_PROFILE_TO_AUTOPAY -> {
                navController.navigate(R.id.action_myProfile_to_autopay, event.args)
            }
            NavAction.AUTOPAY_TO_PROFILE ->
                navController.navigate(R.id.action_autopay_to_myProfile, null)
            NavAction.NUMBER_TRANSFER_TO_NUMBER_TRANSFER_CONFIRMATION -> {
                navController.navigate(R.id.action_numberTransfer_to_numberTransferConfirmation, event.args)
            }
            NavAction.NUMBER_TRANSFER_TO_NUMBER_TRANSFER_FINAL -> {
                navController.navigate(R.id.action_numberTransfer_to_numberTransferFinal, event.args)
            }
            NavAction.NUMBER_TRANSFER_CONFIRMATION_TO_NUMBER_TRANSFER_FINAL -> {
                navController.navigate(R.id.action_numberTransferConfirmation_to_numberTransferFinal, event.args)
            }
            NavAction.NUMBER_TRANSFER_TO_MAIN -> {
                navController.navigate(R.id.action_numberTransfer_to_main, null)
            }
            NavAction.UPDATE_CREDIT_CARD_TO_MY_PROFILE -> {
                navController.navigate(R.id.action_creditCardBq_to_myProfile, event.args)
            }
            NavAction.TOP_UPS_TO_TOP_UP_DESCRIPTION -> {
                navController.navigate(R.id.action_topUps_to_topUpDetails, event.args)
            }
            NavAction.TOP_UPS_TO_CHECKOUT -> {
                navController.navigate(R.id.action_topUps_to_checkout, event.args)
            }
            NavAction.TOP_UP_DESCRIPTION_TO_CHECKOUT -> {
                navController.navigate(R.id.action_topUpDetails_to_checkout, event.args)
            }
            NavAction.CHANGE_PLAN_TO_CHECKOUT -> {
                navController.navigate(R.id.action_changePlan_to_checkout, event.args)
            }
            NavAction.CHECKOUT_TO_ADD_CARD -> {
                navController.navigate(R.id.action_checkout_to_creditCardBq, event.args)
            }

            NavAction.CHECKOUT_TO_REDEEM_TOPUP -> {
                navController.navigate(R.id.action_checkout_to_redeemTopup, event.args)
            }
            NavAction.CHECKOUT_TO_PAY_IN_CASH -> {
                navController.navigate(R.id.action_checkout_to_payInCash, event.args)
            }

            NavAction.CHECKOUT_TO_MAIN -> {
                navController.navigate(R.id.action_checkout_to_main, null)
            }

            NavAction.ADD_CARD_TO_CHECKOUT -> {
                navController.navigate(R.id.action_creditCardBq_to_checkout, event.args)
            }

            NavAction.REDEEM_TOPUP_TO_CHECKOUT -> {
                navController.navigate(R.id.action_redeemTopup_to_checkout, event.args)
            }

            NavAction.PAY_IN_CASH_TO_MAP -> {
                // Example: LatLng(40.5, -73.9) with description "Shop\nMain St" gives
                // geo:40.5,-73.9?q=40.5,-73.9(Shop Main St). A missing location falls back to
                // 0.0,0.0, and a missing description leaves empty parentheses. Newlines are
                // replaced so the label stays on one line.
                val locationItem = event.args?.getParcelable<LatLng>("LOCATION_ITEM")
                val locationItemDescr = event.args?.getString("LOCATION_DESCR") ?: ""
                val lcationItemInstance = locationItem ?: LatLng(0.0, 0.0)
                val label =
                    StringBuilder("${lcationItemInstance.latitude},${lcationItemInstance.longitude}")
                label.append("(" + locationItemDescr.replace("\n", " ") + ")")
                val uriBegin = "geo:${lcationItemInstance.latitude},${lcationItemInstance.longitude}"
                val uriQuery = "$uriBegin?q=$label"
                val _uri: Uri = Uri.parse(uriQuery)
                val intent = Intent(Intent.ACTION_VIEW, _uri)
                try {
                    // Without an app that handles geo: URIs, startActivity throws, and this
                    // becomes a short toast.
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(
                        this,
                        "Could not find GoogleMaps applications.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            NavAction.PAY_IN_CASH_TO_MONEY_GRAM -> {
                val moneygramUrl = "https://www.moneygram.com/mgo/us/en/locations"
                // Opens a fixed locations page through openUrl; when nothing can open it, the
                // failure is only logged.
                openUrl(moneygramUrl)
            }
                NavAction.SHOW_WIFI_SPOT_ON_MAP -> {
                    // Builds the same geo: URI as the pay-in-cash map, except that the description
                    // goes in unchanged, newlines included.
                    val locationItem = event.args?.getParcelable<LatLng>("LOCATION_ITEM")
                    val locationItemDescr = event.args?.getString("LOCATION_DESCR") ?: ""
                    val lcationItemInstance = locationItem ?: LatLng(0.0, 0.0)
                    val label = StringBuilder("${lcationItemInstance.latitude},${lcationItemInstance.longitude}")
                    label.append("($locationItemDescr)")
                    val uriBegin = "geo:${lcationItemInstance.latitude},${lcationItemInstance.longitude}"
                    val uriQuery = "$uriBegin?q=$label"
                    val _uri: Uri = Uri.parse(uriQuery)
                    val intent = Intent(Intent.ACTION_VIEW, _uri)
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        Toast.makeText(
                            this,
                            "Could not find GoogleMaps applications.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            NavAction.REWARD_TO_STORE -> {
                navController.navigate(R.id.action_reward_to_store, null)
            }
            NavAction.REWARD_TO_REWARD_HISTORY -> {
                navController.navigate(R.id.action_reward_to_rewardHistory, null)
            }
            NavAction.STORE_TO_REWARD_HISTORY -> {
                navController.navigate(R.id.action_store_to_rewardHistory, null)
            }
            NavAction.STORE_TO_MAIN -> {
                navController.navigate(R.id.action_store_to_main, null)
            }
            NavAction.ACTION_OPEN_LINK -> {
                // A command without a URL string does nothing.
                val url = event.args?.getString("URL")
                if (url == null) {
                } else
                    openUrl(url)
            }
            NavAction.ACTION_CALL -> {
                val phone = getString(R.string.care_phone_number)
                val uri: Uri = Uri.fromParts("tel", phone, null)
                // ACTION_DIAL only fills in the dialer, so no call permission is needed. A missing
                // dialer shows a toast.
                val intent = Intent(Intent.ACTION_DIAL, uri)
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(
                        this,
                        "Could not find any applications to make call.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            NavAction.ACTION_DETAILS_SETTINGS -> {
                // The package: URI selects this app's own details page in system settings. A
                // failure to open it is only logged.
                val intent: Intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val uri: Uri = Uri.fromParts("package", this.packageName, null)
                intent.data = uri
                try {
                    this.startActivity(intent)
                } catch (ex: Exception) {
                    logging.AppLog.error()
                }
            }
            NavAction.APP_SUPPORT -> {
                openUrl("https://support.carrier.example/")
            }

            NavAction.SCAN_BARCODE -> {
                // Builds and starts the barcode capture intent with the extras of the scan builder
                val scanBuilder = ScanIntentBuilder(this)
                val extras = scanBuilder.extras
                // Lets the capture screen rotate, replacing any value already stored under this
                // key.
                extras["SCAN_ORIENTATION_LOCKED"] = false
                // CaptureActivity is used only when the builder has no capture class yet.
                if (scanBuilder.captureActivityClass == null) {
                    scanBuilder.captureActivityClass = CaptureActivity::class.java
                }
                val scanActivity = scanBuilder.activity
                val intent = Intent(scanActivity, scanBuilder.captureActivityClass)
                intent.action = "com.google.zxing.client.android.SCAN"
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                // Each extra is copied with the putExtra overload for its runtime type. A String
                // array needs isArrayOf because the element type is erased at runtime. Anything
                // unmatched, plain Strings included, is stored as its toString().
                for ((key, value) in extras) {
                    when {
                        value is Int -> intent.putExtra(key, value)
                        value is Long -> intent.putExtra(key, value)
                        value is Boolean -> intent.putExtra(key, value)
                        value is Double -> intent.putExtra(key, value)
                        value is Float -> intent.putExtra(key, value)
                        value is Bundle -> intent.putExtra(key, value)
                        value is IntArray -> intent.putExtra(key, value)
                        value is LongArray -> intent.putExtra(key, value)
                        value is BooleanArray -> intent.putExtra(key, value)
                        value is DoubleArray -> intent.putExtra(key, value)
                        value is FloatArray -> intent.putExtra(key, value)
                        value is Array<*> && value.isArrayOf<String>() ->
                            @Suppress("UNCHECKED_CAST")
                            intent.putExtra(key, value as Array<String>)
                        else -> intent.putExtra(key, value.toString())
                    }
                }
                // Started from the builder's activity with the builder's request code.
                // onActivityResult turns results for ScanIntentBuilder.REQUEST_CODE into a
                // BARCODE_SCANNED event.
                scanActivity.startActivityForResult(intent, scanBuilder.requestCode)
            }

            NavAction.ACTION_CALL_NUMBER -> {
                // A missing PHONE_NUM does nothing; otherwise the dialer opens with that number,
                // as in ACTION_CALL.
                val phone = event.args?.getString("PHONE_NUM")
                if (phone == null) {

                } else {
                    val uri: Uri = Uri.fromParts("tel", phone, null)
                    val intent = Intent(Intent.ACTION_DIAL, uri)
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        Toast.makeText(
                            this,
                            "Could not find any applications to make call.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            // The toast text comes from the command's route, not its args; a null route gives an
            // empty toast.
            NavAction.TOAST ->
                Toast.makeText(this, event.route.orEmpty(), Toast.LENGTH_LONG).show()
            NavAction.TOAST_SHORT ->
                Toast.makeText(this, event.route.orEmpty(), Toast.LENGTH_SHORT).show()
            NavAction.GLOBAL_SPLASH -> {
                navController.navigate(R.id.action_global_splashFragment, null)
            }
            NavAction.GLOBAL_LOGIN -> {
                navController.navigate(R.id.action_global_loginFragment, null)
            }
            else -> {
            }
        }
    }

    /**
     * Starts a deep-link session for the launch intent, opens the analytics session and subscribes
     * to the three injected streams. The subscriptions last until onStop clears them. Without a
     * primary NavHostFragment, navController stays unset, no stream is subscribed and only a
     * warning is logged.
     */
    override fun onStart() {
        super.onStart()

        // The listener and the intent data are both set on the builder before a() is called.
        val sessionBuilder = io.branch.referral.b_2.r(this)
        val referralListener = DeepLinkActivityHandler(this)
        BranchLogger.logVerbose("InitSessionBuilder setting BranchUniversalReferralInitListener withCallback with $referralListener")
        sessionBuilder.a_4 = ListenerAdapter(referralListener, 6)
        val data = intent.data
        BranchLogger.logVerbose("InitSessionBuilder setting withData with $data")
        sessionBuilder.c = data
        sessionBuilder.a()

        // Closed again in onStop.
        Braze.getInstance(this).openSession(this)
        (supportFragmentManager.primaryNavigationFragment as? NavHostFragment)
            ?.let { host ->
                navController = host.navController

                val errors = errorProcessor
                val unit = TimeUnit.MILLISECONDS
                val scheduler = Schedulers.computation()
                ObjectHelper.requireNonNull(unit, "unit is null")
                ObjectHelper.requireNonNull(scheduler, "scheduler is null")
                // Disposal unsubscribes on the computation scheduler, and observeOn moves each
                // error to the main thread, where the toast must be shown.
                val errorStream = FlowableUnsubscribeOn(errors, scheduler).observeOn(AndroidSchedulers.mainThread())
                // RequestMax requests Long.MAX_VALUE items on subscribe, so the subscriber asks
                // for every item the processor emits.
                val requestMax = FlowableInternalHelper.RequestMax.INSTANCE
                ObjectHelper.requireNonNull(requestMax, "onSubscribe is null")
                // Each error item becomes a toast of its message, or of an empty string when the
                // message is null.
                val errorSubscriber = LambdaSubscriber<Throwable>(
                    { error -> Toast.makeText(this, error.message.orEmpty(), Toast.LENGTH_SHORT).show() },
                    { _ -> logging.AppLog.error() },
                    Functions.EMPTY_ACTION,
                    requestMax
                )
                errorStream.subscribe(errorSubscriber)
                disposables.add(errorSubscriber)

                // Commands are handled on the main thread, as NavController and toasts require.
                val navigationStream = navigationObserver.observeOn(AndroidSchedulers.mainThread())
                val navigationSubscriber = LambdaObserver<NavCommand>(
                    { command -> handleNavigationEvent(command) },
                    { _ -> logging.AppLog.error() },
                    Functions.EMPTY_ACTION,
                    Functions.emptyConsumer()
                )
                navigationStream.subscribe(navigationSubscriber)
                disposables.add(navigationSubscriber)

                val events = eventObserver
                ObjectHelper.requireNonNull(requestMax, "onSubscribe is null")
                // Events are only logged. This subscriber exists only while the activity is
                // started.
                val eventSubscriber = LambdaSubscriber<EventData>(
                    { _ -> logging.AppLog.debug() },
                    { _ -> logging.AppLog.error() },
                    Functions.EMPTY_ACTION,
                    requestMax
                )
                events.subscribe(eventSubscriber)
                disposables.add(eventSubscriber)
            } ?: logging.AppLog.warn()

        // Runs on every start, so the flexible update flow is started again after each return
        // while an update is available.
        checkForAppUpdate(this)
    }

    /**
     * Ends the analytics session opened in onStart and clears the three subscriptions. Any dialog
     * the helper holds, maintenance or not, is made cancelable and dismissed. The reference is set
     * to null in every case.
     */
    override fun onStop() {
        super.onStop()
        Braze.getInstance(this).closeSession(this)
        disposables.clear()

        val dialog = dialogHelper.dialog
        if (dialog != null) {
            dialog.setCancelable(true)
            dialog.dismiss()
        }
        dialogHelper.dialog = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // Set before handleRewardNotification and before any permission result can arrive;
        // onDestroy clears it.
        permissionHelper.activity = this

        // A null bundle means a fresh start. The notification that launched the app is then
        // handled once, and not again when the activity is recreated.
        if (savedInstanceState == null) {
            handleRewardNotification(intent, false)
        }
        // Registration happens in onCreate because the result API refuses registration once the
        // activity is started.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), DeepLinkActivityHandler(this))
    }

    /**
     * Handles a tap on a reward notification by cancelling it and showing the reward screen.
     * isNewIntent picks the path. With true, from onNewIntent, the graph is running and
     * navController is set. With false, from onCreate, onStart has not run yet, so the graph is
     * rebuilt from the host fragment.
     */
    fun handleRewardNotification(intent: Intent?, isNewIntent: Boolean) {
        intent?.let {
            it.extras?.let { bundle ->
                if (bundle.get("source") == "Appboy")
                    // Intents whose source extra is "Appboy" are ignored here, as are all
                    // notification types other than REWARD_NOTIFICATION.
                    return
                val notification = bundle.getString("NOTIFICATION_TYPE")
                if ("REWARD_NOTIFICATION" != notification)
                    return
                // getInt gives 0 when NOTIFICATION_ID is missing, and notification 0 is then
                // cancelled.
                val notificationId = bundle.getInt("NOTIFICATION_ID")
                val notificationManager =
                    getSystemService("notification") as NotificationManager
                notificationManager.cancel(notificationId)
                if (isNewIntent) {
                    // The current destination has to be a fragment destination, or the cast
                    // throws. The navigate is skipped while RewardFragment is showing, so the
                    // reward screen is not pushed twice.
                    val destinationClassName =
                        (navController.currentDestination as FragmentNavigator.Destination)
                            .className ?: throw IllegalStateException("Fragment class was not set")
                    if ("presentation.ui.reward.RewardFragment" != destinationClassName) {
                        navController.navigate(R.id.action_global_rewardFragment, null)
                    }
                } else {
                    val navHost =
                        supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                    val navGraph =
                        navHost.navController.navInflater.inflate(R.navigation.nav_graph)
                    // Main becomes the start destination before the graph is set, so reward is
                    // pushed over main and back leads to main instead of the graph's own start.
                    navGraph.startDestination = R.id.mainFragment
                    val navController = navHost.navController
                    navController.setGraph(navGraph, null)
                    navHost.navController.navigate(R.id.action_main_to_reward, null)
                }
            }
        }
    }

    /**
     * Deep links go to the NavController only after onStart has set it; earlier intents are only
     * logged as a warning.
     */
    fun handleDeepLink(intent: Intent?) {
        if (::navController.isInitialized) {
            logging.AppLog.debug()
            navController.handleDeepLink(intent)
        } else {
            logging.AppLog.warn()
        }
    }

    /**
     * When branch_force_new_session is true, the deep-link session is started again with a new
     * callback. In every case the intent then goes through reward handling and then deep-link
     * handling, in that order.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        logging.AppLog.debug()
        if (intent?.hasExtra("branch_force_new_session") == true && intent.getBooleanExtra("branch_force_new_session",
                false)) {
            val sessionBuilder = io.branch.referral.b_2.r(this)
            val callback = SessionCallbacks(26)
            BranchLogger.logVerbose("InitSessionBuilder setting BranchReferralInitListener withCallback with $callback")
            sessionBuilder.a_4 = callback
            sessionBuilder.d = true
            sessionBuilder.a()
        }
        handleRewardNotification(intent, true)
        handleDeepLink(intent)
    }

    /**
     * Registers in-app messages and resumes IronSource, undone in onPause. Remote config is
     * fetched on every resume, with fetchRemoteConfig's expiry deciding whether cached values are
     * used. An update already downloaded in the background is installed by completeUpdate, which
     * restarts the app.
     */
    override fun onResume() {
        super.onResume()
        IronSource.onResume(this)
        BrazeInAppMessageManager.getInstance().registerInAppMessageManager(this)
        fetchRemoteConfig()
        val appUpdateManager = AppUpdateManagerFactory.create(this)
        val appUpdateInfoTask = appUpdateManager.getAppUpdateInfo()
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                appUpdateManager.completeUpdate()
            }
        }
    }

    /**
     * Scan results are handled first and return before super, so no other handler sees them. Every
     * other code goes to super and then to the settings and update cases.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        var scanBarcodeResult: ScanResult? = null
        when (requestCode) {
            ScanIntentBuilder.REQUEST_CODE -> {
                // On RESULT_OK data must be present, since data!! throws without it. Int.MIN_VALUE
                // marks an absent orientation extra: that case becomes null, and any other value
                // is read again with 0 as its default.
                scanBarcodeResult = if (resultCode == Activity.RESULT_OK) {
                    ScanResult(
                        data!!.getStringExtra("SCAN_RESULT"),
                        data.getStringExtra("SCAN_RESULT_FORMAT"),
                        data.getByteArrayExtra("SCAN_RESULT_BYTES"),
                        if (data.getIntExtra("SCAN_RESULT_ORIENTATION",
                            Int.MIN_VALUE
                        ) == Int.MIN_VALUE
                        )
                            null
                        else
                            data.getIntExtra("SCAN_RESULT_ORIENTATION", 0),
                        data.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL"),
                        data.getStringExtra("SCAN_RESULT_IMAGE_PATH"),
                        data,
                        9
                    )
                } else {
                    // A cancelled or failed scan still produces a result with every field null
                    // except the intent, so BARCODE_SCANNED is emitted with null contents.
                    ScanResult(
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        data,
                        9
                    )
                }
            }
        }

        if (scanBarcodeResult != null) {
            val barcodeValue = scanBarcodeResult.contents
            logging.AppLog.debug()
            eventProcessor.onNext(EventData(Event.BARCODE_SCANNED, barcodeValue))
            return
        }

        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            PERMISSION_CODE -> {
                // The battery-optimisation settings result is completed once and then cleared, so a
                // repeated result cannot complete it again.
                permissionHelper.run {
                    batteryCheckSubject?.let {
                        it.onComplete()
                    }
                    batteryCheckSubject = null
                }
            }
            // 123 is the request code that checkForAppUpdate passes to startUpdateFlowForResult;
            // the outcome is only logged.
            123 -> {
                logging.AppLog.debug()
            }
        }
    }

    /**
     * Request 11 reports whether every requested permission was granted and may chain to request
     * 12 for background location. Any other code skips that block and goes straight to completing
     * settingsSubject and replacing it.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionHelper.run {
            if (requestCode == 11) {
                // Granted means every entry is PERMISSION_GRANTED. An empty grantResults, as on a
                // cancelled request, counts as not granted here.
                val denied =
                    grantResults.firstOrNull { it != PackageManager.PERMISSION_GRANTED }
                // Example: [0, 0] gives granted true; [0, -1] stops at -1 and gives false.
                val granted = grantResults.isNotEmpty() && denied == null
                settingsSubject.onNext(granted)
                // Above Q, background location is requested as a separate step, and only once fine
                // location is granted. Returning early leaves settingsSubject open until the
                // result for request 12 arrives. That result then reaches the completion below.
                if (granted && Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    val helperActivity = activity
                    if (helperActivity != null &&
                        !PermissionChecker.hasPermission(
                            helperActivity,
                            "android.permission.ACCESS_BACKGROUND_LOCATION"
                        ) &&
                        PermissionChecker.hasPermission(
                            helperActivity,
                            "android.permission.ACCESS_FINE_LOCATION"
                        )
                    ) {
                        ActivityCompat.requestPermissions(
                            helperActivity,
                            arrayOf("android.permission.ACCESS_BACKGROUND_LOCATION"),
                            12
                        )
                        return
                    }
                }
            }
            // Completion ends the stream for the current subscribers. The fresh subject is what
            // the next permission request's subscribers receive.
            settingsSubject.onComplete()
            settingsSubject = PublishSubject.create<Boolean>()
        }
    }

    /**
     * Opens the URL with ACTION_VIEW. When no app handles it, the exception is logged and the user
     * sees nothing.
     */
    fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        try {
            startActivity(intent)
        } catch (ex: Exception) {
            logging.AppLog.error()
        }
    }

    companion object {
        /**
         * Asks the update service whether a flexible update is available and allowed. If so, it
         * registers activityListener for install state and starts the flexible flow with request
         * code 123, whose result reaches onActivityResult. Immediate updates are not checked here.
         */
        @JvmStatic
        fun checkForAppUpdate(activity: MainActivity) {
            val appUpdateManager = AppUpdateManagerFactory.create(activity)
            val appUpdateInfoTask = appUpdateManager.getAppUpdateInfo()
            appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    appUpdateManager.registerListener(activity.activityListener)
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, activity, 123)
                }
            }
        }
    }
}
