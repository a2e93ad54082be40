@file:JvmName("GeneralProfileMapperKt")

package com.bratenor.engine.profiles.general

import android.net.wifi.WifiNetworkSuggestion
import com.bratenor.engine.profiles.general.mappers.AmenityProfileMapper
import com.bratenor.engine.profiles.general.mappers.OpenroamingProfileMapper
import com.bratenor.engine.profiles.general.mappers.PasspointProfileMapper
import com.bratenor.engine.profiles.general.mappers.PremnetProfileMapper

/**
 * Converts a list of [GeneralProfile] objects into a list of [WifiNetworkSuggestion] instances.
 *
 * Each [GeneralProfile] is transformed by delegating to its corresponding
 * profile mapper via [mapToSuggestion]. Only valid (non-null)
 * [WifiNetworkSuggestion] objects are included in the result list.
 *
 * @receiver The list of [GeneralProfile] objects to be converted.
 * @return A list of [WifiNetworkSuggestion] representing the provided profiles.
 */
fun List<GeneralProfile>.mapToNetworkSuggestions(): List<WifiNetworkSuggestion> {
    // Keeps input order and drops nulls. An exception from any mapper propagates, so a partial
    // list is never returned.
    return mapNotNull { profile ->
        profile.mapToSuggestion()
    }
}

/**
 * Converts a [GeneralProfile] into a [WifiNetworkSuggestion]
 * using the appropriate mapper based on its [GeneralProfileType].
 *
 * The mapping process is handled by the corresponding [GeneralProfileMapper]
 * implementation depending on the profile type.
 *
 * @return The resulting [WifiNetworkSuggestion], or `null` if no mapper is available
 * or if the underlying mapper returns `null`.
 */
fun GeneralProfile.mapToSuggestion(): WifiNetworkSuggestion? {
    // A new mapper instance is built for every profile. The when is exhaustive over the enum, so
    // adding a type forces a branch here.
    return when (type) {
        GeneralProfileType.AMENITY -> AmenityProfileMapper().toNetworkSuggestion(this)
        GeneralProfileType.PASSPOINT -> PasspointProfileMapper().toNetworkSuggestion(this)
        GeneralProfileType.PREMNET -> PremnetProfileMapper().toNetworkSuggestion(this)
        GeneralProfileType.OPENROAMING -> OpenroamingProfileMapper().toNetworkSuggestion(this)
        GeneralProfileType.UNKNOWN -> null
    }
}
