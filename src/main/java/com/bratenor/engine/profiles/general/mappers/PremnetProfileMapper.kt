/*
 * Maps a general profile onto a C8021xAP, replacing each missing string with an empty one. It
 * returns that object's suggestionNewFormat() on Android 11 or later, and null otherwise.
 */
package com.bratenor.engine.profiles.general.mappers

import android.net.wifi.WifiNetworkSuggestion
import android.os.Build
import com.bratenor.engine.profiles.general.GeneralProfile
import com.bratenor.engine.profiles.general.GeneralProfileMapper
import com.bratenor.test8021x.C8021xAP

class PremnetProfileMapper : GeneralProfileMapper {

    override fun toNetworkSuggestion(profile: GeneralProfile): WifiNetworkSuggestion? {
        // A missing realm yields listOf(""), which is a one-item list and not an empty one;
        // priority defaults to 10.
        val config = C8021xAP(
            ssid = profile.ssid ?: "",
            identity = profile.identity ?: "",
            password = profile.password ?: "",
            encryptionType = profile.encryptionType ?: "",
            domainName = profile.domainSuffixMatch ?: "",
            anonymousIdentity = profile.anonymousIdentity ?: "",
            naiRealmNames = listOf(profile.realm ?: ""),
            priority = profile.priority ?: 10,
            caCertificateString = profile.caCert ?: "",
        )

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            config.suggestionNewFormat()
        } else {
            null
        }
    }
}
