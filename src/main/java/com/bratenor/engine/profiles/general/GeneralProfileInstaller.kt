package com.bratenor.engine.profiles.general

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.util.Log
import com.bratenor.engine.device.events.Event
import com.bratenor.engine.device.events.EventsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Provides utilities for managing Wi-Fi network suggestions based on [GeneralProfile] instances.
 *
 * The [GeneralProfileInstaller] object encapsulates logic for installing,
 * removing, and clearing Wi-Fi profiles on Android 11+ (API 30+) using
 * [WifiManager.addNetworkSuggestions] and [WifiManager.removeNetworkSuggestions].
 */
object GeneralProfileInstaller {

    /**
     * Installs a list of Wi-Fi network suggestions based on the provided [GeneralProfile] objects.
     *
     * Each profile is mapped to a corresponding [WifiNetworkSuggestion] using
     * [mapToNetworkSuggestions], and added to the Android Wi-Fi subsystem.
     *
     * Emits an analytics [Event] indicating the outcome of the installation operation.
     *
     * @param context The Android [Context] used to access system services.
     * @param profiles The list of [GeneralProfile] instances to install as network suggestions.
     */
    fun installProfiles(
        context: Context,
        profiles: List<GeneralProfile>,
    ) {
        // Work runs on a new IO scope that nobody holds, so the call returns at once and the
        // caller cannot await or cancel it. Failures never reach the caller.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Below Android 11 the whole body is skipped without a log line or an event.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val wifiManager =
                        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

                    // Profiles whose mapper returns null, or whose type is UNKNOWN, are dropped,
                    // so this list can be shorter than profiles. A mapper exception aborts the
                    // batch before anything is installed.
                    val suggestions = profiles.mapToNetworkSuggestions()
                    suggestions.forEach { suggestion ->
                        Log.d("GeneralProfilesNetworkFetcher", "Installing $suggestion")
                    }

                    // An empty batch makes no system call and emits no event.
                    if (suggestions.isNotEmpty()) {
                        // The result is the WifiManager status code, which is recorded as its
                        // number in the event.
                        val result = wifiManager.addNetworkSuggestions(suggestions)
                        Log.d("GeneralProfilesNetworkFetcher", "Installation result = $result")

                        // profiles_metadata takes each suggestion's SSID, else its BSSID, else its
                        // Passpoint friendly name. Suggestions with none of these are left out, so
                        // the list can be shorter than bulk_size.
                        EventsManager.addEvent(
                            context = context,
                            event = Event(
                                name = "add_network_result",
                                params = listOf(
                                    "install_result" to result.toString(),
                                    "bulk_size" to suggestions.size.toString(),
                                    "profiles_metadata" to suggestions.map { it.ssid ?: it.bssid?.toString() ?: it.passpointConfig?.homeSp?.friendlyName }.filterNotNull().toString()
                                ),
                            ),
                        )
                    }
                }
            } catch (t: Throwable) {
                // Any failure, from mapping or from the system call, ends up here and only prints
                // a stack trace.
                t.printStackTrace()
            }
        }
    }

    /**
     * Removes the Wi-Fi network suggestions associated with the provided profiles.
     *
     * This method maps the given profiles to [WifiNetworkSuggestion] instances
     * and attempts to remove them from the Wi-Fi subsystem.
     *
     * @param context The Android [Context] used to access system services.
     * @param profiles The list of [GeneralProfile] instances to remove.
     */
    fun removeProfiles(
        context: Context,
        profiles: List<GeneralProfile>,
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val wifiManager =
                        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

                    // Removal is given freshly mapped suggestions, so it depends on each profile
                    // mapping the same way it did at install time.
                    val suggestions = profiles.mapToNetworkSuggestions()
                    suggestions.forEach { suggestion ->
                        Log.d("GeneralProfilesNetworkFetcher", "Removing $suggestion")
                    }

                    // An empty batch skips the system call. No event is emitted for removals.
                    if (suggestions.isNotEmpty()) {
                        val result = wifiManager.removeNetworkSuggestions(suggestions)
                        Log.d("GeneralProfilesNetworkFetcher", "Removing result = $result")
                    }
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    /**
     * Removes all Wi-Fi network suggestions associated with backend-stored profiles.
     *
     * Retrieves the stored profiles via [ProfilesKeeper], converts them into
     * [WifiNetworkSuggestion] objects, and removes them from the Wi-Fi subsystem.
     * Afterwards, the local profile store is cleared.
     *
     * @param context The Android [Context] used to access system services.
     */
    fun removeBackendProfiles(
        context: Context,
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Profiles are loaded before the version check, so the store is still cleared on
                // every API level.
                val profiles = ProfilesKeeper.loadProfiles(context)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val wifiManager =
                        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

                    val suggestions = profiles.mapToNetworkSuggestions()
                    suggestions.forEach { suggestion ->
                        Log.d("GeneralProfilesNetworkFetcher", "Removing $suggestion")
                    }

                    if (suggestions.isNotEmpty()) {
                        val result = wifiManager.removeNetworkSuggestions(suggestions)
                        Log.d("GeneralProfilesNetworkFetcher", "Removing result = $result")
                    }
                }

                // Runs even when nothing was mapped or the API level is too low. If loading,
                // mapping or removal throws, this is skipped and the stored profiles stay.
                ProfilesKeeper.saveProfiles(context, emptyList())
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    /**
     * Clears all installed Wi-Fi network suggestions.
     *
     * Removes all network suggestions returned by
     * [WifiManager.getNetworkSuggestions] using [WifiManager.removeNetworkSuggestions].
     *
     * @param context The Android [Context] used to access system services.
     */
    fun clearAll(
        context: Context,
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val wifiManager =
                        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

                    // Removes every suggestion this app has added, including ones not built from
                    // profiles. The stored profiles are left untouched.
                    wifiManager.removeNetworkSuggestions(wifiManager.networkSuggestions)
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }
}
