/*
 * Turns a general profile into an SSID-only Wi-Fi suggestion, returning null when the profile has
 * no SSID or the device runs below Android 10 (API 29).
 */
package com.bratenor.engine.profiles.general.mappers

import android.net.wifi.WifiNetworkSuggestion
import android.os.Build
import com.bratenor.engine.profiles.general.GeneralProfile
import com.bratenor.engine.profiles.general.GeneralProfileMapper

class AmenityProfileMapper : GeneralProfileMapper {

    override fun toNetworkSuggestion(profile: GeneralProfile): WifiNetworkSuggestion? {
        val ssid = profile.ssid ?: return null

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiNetworkSuggestion.Builder().setSsid(ssid).build()
        } else {
            null
        }
    }
}
