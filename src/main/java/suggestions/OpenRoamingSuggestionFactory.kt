package suggestions

import android.net.wifi.WifiNetworkSuggestion
import android.os.Build
import androidx.annotation.RequiresApi
import com.bratenor.engine.openroaming.BeOpenRoaming
import com.bratenor.engine.profiles.general.GeneralProfile
import com.bratenor.engine.profiles.general.GeneralProfileType
import com.bratenor.engine.profiles.general.mappers.OpenroamingProfileMapper

/**
 * Makes the Passpoint suggestion of an OpenRoaming network that the server sent: its credentials,
 * realm, CA certificate and home service provider go into a Passpoint configuration (as the
 * OpenRoaming profile mapper builds it), with the network's priority (10 when it has none).
 */
object OpenRoamingSuggestionFactory {

    @RequiresApi(Build.VERSION_CODES.R)
    fun toSuggestion(network: BeOpenRoaming, appInteractionRequired: Boolean): WifiNetworkSuggestion {
        val profile = GeneralProfile(
            type = GeneralProfileType.OPENROAMING,
            priority = network.priority,
            realm = network.realm,
            caCert = network.caCert,
            eapInnerMethod = network.eapInnerMethod,
            eapUserName = network.eapUserName,
            eapPassword = network.eapPassword,
            fqdn = network.fqdn,
            friendlyName = network.friendlyName
        )
        return WifiNetworkSuggestion.Builder()
            .setPasspointConfig(OpenroamingProfileMapper().createPasspointConfig(profile))
            .setIsAppInteractionRequired(appInteractionRequired)
            .setPriority(network.priority ?: 10)
            .build()
    }
}
