/*
 * Drives the hotspot screen by checking location permission, then searching for nearby networks
 * once a location fix arrives. `refreshWithContext` marks a search as pending and registers the
 * network search callback. The companion `searchNearbyNetworks` is then called by the location
 * listener with each new fix, and it builds the search filter. `appContext`, `searchPending` and
 * `lastLocation` are the state these steps share, so a search runs only after a refresh under
 * granted permission and a stored location.
 */
package presentation.ui.wefi.hotspot

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.q_2

import com.bratenor.sdk.common.ZennoViaLanguage
import com.bratenor.sdk.common.ZennoViaLocation
import com.bratenor.sdk.common.ZennoViaSearchFilter

import java.util.Locale
import java.util.StringTokenizer

import location.LocationClient

import logging.Logger2

import utils.BundleUtils

import presentation.core.NavAction
import presentation.core.NavigationProcessor
import presentation.core.PermissionHelper
import presentation.core.PermissionState
import presentation.ui.BaseViewModel
import presentation.ui.dialog.DialogHelper
import presentation.wefi.WefiClient

import wifimap.HotspotItem
import wifimap.LocationUpdateCallback
import wifimap.NetworkSearchCallback

class HotspotViewModel(private val navigator: NavigationProcessor, private val wefiClient: WefiClient, val dialogHelper: DialogHelper, private val permissionHelper: PermissionHelper) : BaseViewModel() {
    var appContext: Context? = null

    private var searchPending: Boolean = false

    var latitude = 0.0

    var longitude = 0.0

    var permissionNeverAsk = false

    var lastLocation: Location? = null
    /**
     * Holds a location client for this view model; not read or written in this file.
     */
    private var locationClient: LocationClient? = null


    val permissionGranted = ObservableBoolean(true)

    val networks = q_2<Array<HotspotItem>>()

    val mainHandler = Handler(Looper.getMainLooper())

    var locationCallback: LocationUpdateCallback = LocationUpdateCallback()


    /**
     * Stores the context for later dialogs and permission retries. Only the GRANTED state arms a
     * search; any other state leaves `searchPending` as it was.
     */
    fun refreshWithContext(context: Context?) {
        this.appContext = context

        when (permissionHelper.checkLocationPermissionState()) {
            PermissionState.GRANTED -> {
                permissionGranted.set(true)
                searchPending = true
                // The search does not start here: it waits for `searchNearbyNetworks`, which needs
                // `lastLocation` to be set.
                wefiClient.registerCallback(NetworkSearchCallback(this))
                showLoading()
            }

            PermissionState.NOT_GRANTED_NEVER_ASK,
            PermissionState.NOT_GRANTED -> {
                permissionGranted.set(false)
            }

            else -> {}
        }
    }

    /**
     * The subscription returned by `subscribe` is not kept, which the suppressed lint check would
     * otherwise flag.
     */
    @SuppressLint("CheckResult")
    fun requestLocationPermission() {
        when (permissionHelper.checkLocationPermissionState()) {
            PermissionState.NOT_GRANTED -> {
                // On success the whole refresh is rerun with the stored `appContext`, so that
                // value must come from an earlier refresh call.
                permissionHelper.requestLocationPermission().subscribe(
                    { refreshWithContext(appContext) },
                    { error -> Logger2.error(error) }
                )
            }

            // Once the user has refused for good, no in-app prompt is possible, so the user is
            // sent to the app's details settings instead.
            PermissionState.NOT_GRANTED_NEVER_ASK -> {
                permissionNeverAsk = true
                BundleUtils.navigate(navigator, NavAction.ACTION_DETAILS_SETTINGS)
            }

            else -> {

            }
        }
    }

    companion object {
        /**
         * Receives the view model as a parameter; because it sits in the companion, it can read
         * the private permission helper, client and pending flag. It does nothing until a location
         * has been stored.
         */
        fun searchNearbyNetworks(mWeFiClient: HotspotViewModel) {

            val location = mWeFiClient.lastLocation
            if (location != null) {

                // The permission flag is re-read on every fix, so a permission revoked after the
                // last refresh is still reflected.
                mWeFiClient.permissionGranted.set(mWeFiClient.permissionHelper.checkLocationPermissionState() === PermissionState.GRANTED)

                if (mWeFiClient.searchPending) {

                    mWeFiClient.showLoading()

                    val client = mWeFiClient.wefiClient

                    val latitude = location.latitude
                    val longitude = location.longitude

                    val sdk = client.sdk


                    val filter = ZennoViaSearchFilter()
                    // Searches within 50000.0 around the focus point and caps the results at 200;
                    // captive and secure networks are both included.
                    filter.setSearchRadius(50000.0)
                    filter.setMaxResults(200)
                    filter.setIncludeCaptive(true)
                    filter.setIncludeSecure(true)
                    val focusLocation = ZennoViaLocation()
                    focusLocation.setLatitude(latitude)
                    focusLocation.setLongitude(longitude)
                    filter.setFocusLocation(focusLocation)

                    var language = ZennoViaLanguage.ENGLISH
                    val displayLanguage = Locale.getDefault().isO3Language
                    // Picks the language from the device locale's three-letter code: "tha" gives
                    // THAI, and any other code, such as "eng" or "fra", gives ENGLISH.
                    if (displayLanguage != null && displayLanguage == "tha") {
                        language = ZennoViaLanguage.THAI
                    }
                    Logger2.info("Device display language = $displayLanguage")
                    filter.setLanguage(language)

                    val freeText = ""
                    if (!TextUtils.isEmpty(freeText)) {
                        // Splits on commas and sizes the array from the token count, so each token
                        // has one slot.
                        val tokenizer = StringTokenizer(freeText, ",")
                        val freeTextArr = arrayOfNulls<String>(tokenizer.countTokens())
                        var i = 0
                        while (tokenizer.hasMoreTokens()) {
                            val value = tokenizer.nextToken()
                            // strip leading and trailing whitespace of the token
                            var st = 0
                            var en = value.length - 1
                            var moreSt = false
                            // Trims from both ends, first walking `st` forward past characters at
                            // or below space, then walking `en` back. For example, "  a b " ends
                            // with st=2 and en=4, which gives "a b". A token made only of
                            // whitespace yields "".
                            while (st <= en) {
                                val ch = if (!moreSt) value[st] else value[en]
                                if (ch <= ' ') {
                                    if (!moreSt) {
                                        st++
                                    } else {
                                        en--
                                    }
                                } else {
                                    if (!moreSt) {
                                        moreSt = true
                                    } else break
                                }
                            }
                            freeTextArr[i++] = value.substring(st, en + 1)
                        }
                        filter.setFreeTextMatch(freeTextArr)
                    }

                    Logger2.info("WeFiWiFiMapActivity.getSearchFilter, filter = $filter")

                    // A failing search is logged and swallowed, so the screen stays in its loading
                    // state without an error being raised.
                    try {
                        sdk.searchNetworksInVicinity(filter)
                    } catch (e: Exception) {
                        Logger2.error(e, "searchNetworksInVicinity error")
                    }
                }
            }
        }

        const val ZERO_VALUE = 0
    }
}
