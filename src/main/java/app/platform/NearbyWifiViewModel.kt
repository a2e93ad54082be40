/*
 * Drives a screen that lists Wi-Fi networks near the device through the search client wefiClient.
 * onContextAttached stores the context and checks location permission. When permission is granted,
 * it installs a CallbackBinder as the client's callback, calls onInitialized at once if the client
 * already reports OK, and shows loading. searchNearbyNetworks runs only when searching is true and
 * a location has arrived. Whether onStart or the first fix comes first, the later of the two
 * starts the search. Results arrive in onResults and are handed to the main thread.
 */
package app.platform

import android.content.Context
import android.location.Location
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MutableLiveData as E_2
import app.analytics.EventTracker
import app.factory.CallbackBinder
import app.ui.base.BaseViewModel
import app.ui.dialog.DialogHelper
import app.dispatch2.DispatchedTask
import app.zennovia.ZennoviaListener
import app.zennovia.ZennoviaManager
import logging.AppLog
import com.google.android.gms.location.FusedLocationProviderClient
import com.bratenor.sdk.common.ZennoViaLanguage
import com.bratenor.sdk.common.ZennoViaLocation
import com.bratenor.sdk.common.ZennoViaResults
import com.bratenor.sdk.common.ZennoViaSearchFilter
import java.util.Locale
import java.util.StringTokenizer
import presentation.core.NavigationProcessor
import presentation.core.PermissionChecker
import presentation.core.PermissionState

class NearbyWifiViewModel(@JvmField
                          val analyticsLogger: EventTracker,
                          @JvmField
                          val navigationProcessor: NavigationProcessor,
                          @JvmField
                          val wefiClient: ZennoviaManager,
                          @JvmField
                          val dialogHelper: DialogHelper,
                          @JvmField
                          val permissionHelper: PermissionChecker) : BaseViewModel(), ZennoviaListener {

    /**
     * Written by LocationUpdateCallback. searchNearbyNetworks does nothing while it is null.
     */
    @JvmField
    var lastLocation: Location? = null
    /**
     * Copies of each fix's coordinates; the search itself reads them from lastLocation instead.
     */
    @JvmField
    var latitude: Double = 0.0
    @JvmField
    var longitude: Double = 0.0
    /**
     * Gate for searching, set only in onStart and never cleared in this class.
     */
    @JvmField
    var searching = false
    /**
     * Starts true and follows the permission state, rechecked on every search attempt.
     */
    @JvmField
    val locationEnabled = ObservableBoolean(true)
    @JvmField
    val events = E_2<Any>()
    /**
     * Its viewModelHolder is not set here, so it ignores updates until it is.
     */
    @JvmField
    val locationCallback = LocationUpdateCallback()
    /**
     * Bound to the main looper, so tasks posted from onResults run on the UI thread.
     */
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())
    @JvmField
    var permissionGranted = false
    /**
     * Null until onContextAttached; the GPS-off dialog is skipped while it is null.
     */
    @JvmField
    var context: Context? = null
    @JvmField
    var locationClient: FusedLocationProviderClient? = null

    fun onContextAttached(context: Context) {
        this.context = context
        /*
        * check if we have location permission
        */
        val permState = permissionHelper.getLocationPermissionState()
        // Any other state leaves locationEnabled, the callback and loading untouched.
        when (permState) {
            PermissionState.GRANTED -> {
                locationEnabled.set(true)
                val binder = CallbackBinder(this, 13)
                // Replaces whatever callback the client's holder had before.
                wefiClient.callbackHolder.callback = binder
                // run the callback right away if the SDK is already initialized
                if (wefiClient.sdk.initState == ZennoViaResults.OK) {
                    binder.onInitialized()
                }
                /*
                * indicate loading to client
                */
                showLoading()
            }
            // Both denial kinds only mark location as disabled; no callback is registered.
            PermissionState.NOT_GRANTED, PermissionState.NOT_GRANTED_NEVER_ASK -> {
                locationEnabled.set(false)
            }
            else -> {
            }
        }
    }

    /** The SDK is initialized (through CallbackBinder kind 13): searches may run, the first now if a fix exists. */
    override fun onStart() {
        searching = true
        searchNearbyNetworks(this)
    }

    /** The SDK's search results are mapped to the list's rows on the main thread (DispatchedTask kind 15). */
    override fun onResults(list: MutableList<*>?) {
        mainHandler.post(DispatchedTask(15, this, list))
    }

    companion object {
        @JvmStatic
        fun searchNearbyNetworks(viewModel: NearbyWifiViewModel) {
            val lastLocation = viewModel.lastLocation
            if (lastLocation != null) {
                /*
                * update UI
                */
                viewModel.locationEnabled.set(viewModel.permissionHelper.getLocationPermissionState() == PermissionState.GRANTED)
                if (viewModel.searching) {
                    /*
                    * set loading indication
                    */
                    viewModel.showLoading()
                    val clientInstance = viewModel.wefiClient
                    val latitude = lastLocation.latitude
                    val longitude = lastLocation.longitude

                    val filter = ZennoViaSearchFilter()
                    // Search radius (50000), result cap (200) and inclusion of captive and secure
                    // networks are fixed.
                    filter.setSearchRadius(50000.0)
                    filter.setMaxResults(200)
                    filter.setIncludeCaptive(true)
                    filter.setIncludeSecure(true)
                    val focusLocation = ZennoViaLocation()
                    focusLocation.setLatitude(latitude)
                    focusLocation.setLongitude(longitude)
                    filter.setFocusLocation(focusLocation)

                    // Thai for a Thai device locale, English otherwise
                    val iso3Language = Locale.getDefault().getISO3Language()
                    // Example: a device locale with ISO3 language "tha" selects THAI; "eng" or any
                    // other code selects ENGLISH.
                    val language = if (iso3Language != null && iso3Language == "tha") ZennoViaLanguage.THAI
                    else ZennoViaLanguage.ENGLISH
                    AppLog.debug()
                    filter.setLanguage(language)

                    // comma separated free text terms, each trimmed
                    if (!TextUtils.isEmpty("")) {
                        val tokenizer = StringTokenizer("", ",")
                        val terms = arrayOfNulls<String>(tokenizer.countTokens())
                        var i = 0
                        while (tokenizer.hasMoreTokens()) {
                            terms[i] = tokenizer.nextToken().trim { it <= ' ' }
                            i++
                        }
                        filter.setFreeTextMatch(terms)
                    }

                    filter.toString()
                    AppLog.debug()
                    // An exception from the search is logged and not rethrown, and loading stays
                    // shown.
                    try {
                        clientInstance.sdk.searchNetworksInVicinity(filter)
                    } catch (e: Exception) {
                        AppLog.error()
                    }
                }
            }
        }
    }
}
