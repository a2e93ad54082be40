/*
 * Contract for turning one GeneralProfile into a WifiNetworkSuggestion; mapToNetworkSuggestions
 * drops any null result.
 */
package com.bratenor.engine.profiles.general

import android.net.wifi.WifiNetworkSuggestion
import java.security.cert.CertificateException

interface GeneralProfileMapper {
    @Throws(CertificateException::class)
    fun toNetworkSuggestion(profile: GeneralProfile): WifiNetworkSuggestion?
}
