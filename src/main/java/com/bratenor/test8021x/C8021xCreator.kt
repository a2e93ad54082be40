/*
 * Converts a C8021xAP into Passpoint objects and registers or removes them with WifiManager,
 * choosing the API by Android version. On Android R and later, both add and remove wrap the
 * PasspointConfiguration from createC8021xAPConfig in a network suggestion. Before R, add installs
 * the configuration directly, and remove instead drops two plain suggestions keyed by friendlyName
 * and by fqdn. The returned Int is the WifiManager status code only on the R-and-later paths; the
 * other paths return fixed values.
 */
package com.bratenor.test8021x

import android.content.Context
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSuggestion
import android.net.wifi.hotspot2.PasspointConfiguration
import android.net.wifi.hotspot2.pps.Credential
import android.net.wifi.hotspot2.pps.HomeSp
import android.os.Build
import android.util.Log
import com.bratenor.engine.wifi.NetworkSuggestionsCreator
import com.bratenor.infra.os.factories.WifiSuggestionUtil
import java.util.Base64
import app.util2.WifiSuggestionHelper

class C8021xCreator {
    companion object {

        val TAG = "Partitions"

        /**
         * A convenience method that adds a Passpoint Suggestion.
         * @param context The application context
         * @param c8021xAP The C8021xAP to add
         */
        @JvmStatic
        fun addC8021xAPSuggestion(context: Context, c8021xAP: C8021xAP): Int {
            Log.d(TAG, "addPasspointSuggestion. friendly name = ${c8021xAP.friendlyName}")
            val manager: WifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // Stays -1 on the pre-R path even when the configuration is installed, and after any
            // caught exception, so only callers on R and later see a real WifiManager status.
            var retCode = -1
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val passpointSuggestion = createPasspointSuggestion(c8021xAP)
                    retCode = manager.addNetworkSuggestions(listOf(passpointSuggestion))
                    Log.d(TAG, "addPasspointSuggestion. friendly name = ${c8021xAP.friendlyName} result = $retCode")
                } else {
                    // This call returns no status; an invalid configuration surfaces as an
                    // exception, which is logged in the catch below.
                    manager.addOrUpdatePasspointConfiguration(
                        createC8021xAPConfig(c8021xAP)
                    )

                    Log.d(TAG, "addPasspointSuggestion. friendly name = ${c8021xAP.friendlyName} success")
                }
            } catch (exc: Exception) {

                Log.d(TAG, "addPasspointSuggestion. friendly name = ${c8021xAP.friendlyName} false. message = ${exc.message}")
                exc.printStackTrace()
            }
            return retCode
        }

        /**
         * Builds a username/password Passpoint profile. The credential fields come from the access
         * point and its PasspointAP parent, while the home provider's fqdn and friendly name
         * identify the profile.
         */
        fun createC8021xAPConfig(c8021xAP: C8021xAP, isRemove: Boolean = false): PasspointConfiguration {
            val config = PasspointConfiguration()

            val cred = Credential()
            val userCredential = Credential.UserCredential()
            userCredential.username = c8021xAP.identity
            val encoder: Base64.Encoder = Base64.getEncoder()
            // The password is stored Base64-encoded from the bytes of the plain password in the
            // platform default charset; for example "abc" becomes "YWJj".
            userCredential.password = encoder.encodeToString(c8021xAP.password?.toByteArray())
            userCredential.eapType = c8021xAP.eapType
            // the configured eapMethod takes precedence over eapType
            userCredential.eapType = c8021xAP.eapMethod
            userCredential.nonEapInnerMethod = c8021xAP.nonEapInnerMethod
            cred.userCredential = userCredential
            cred.realm = c8021xAP.realm

            // Certificate-based and private-key fields are explicitly cleared, so only the user
            // credential and the optional CA certificate are set; a null parsedCaCertificate
            // leaves no CA certificate.
            cred.certCredential = null
            cred.caCertificate = c8021xAP.parsedCaCertificate
            cred.clientPrivateKey = null
            cred.clientCertificateChain = null

            config.credential = cred
            val homeSp = HomeSp()
            homeSp.fqdn = c8021xAP.fqdn
            homeSp.friendlyName = c8021xAP.friendlyName
            config.homeSp = homeSp

            return config
        }

        fun createPasspointSuggestion(c8021xAP: C8021xAP, isRemove: Boolean = false): WifiNetworkSuggestion {
            val passpointConfig = createC8021xAPConfig(c8021xAP,isRemove)
            // Adding and removing both go through this builder, so the suggestion passed for
            // removal is rebuilt from the same access point fields as the one that was added.
            return WifiSuggestionUtil.applyAppInteractionRequired(
                    WifiNetworkSuggestion.Builder()
                        .setPasspointConfig(passpointConfig)
                )
                    .build()
        }

        /**
         * A convenience method that removes a Passpoint Suggestion.
         * @param context The application context
         * @param c8021xAP The C8021xAP to remove
         */
        @JvmStatic
        fun removePasspointSuggestion(context: Context, c8021xAP: C8021xAP): Int {
            val manager: WifiManager =
                context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val passpointSuggestion = createPasspointSuggestion(c8021xAP,true)
                return manager.removeNetworkSuggestions(listOf(passpointSuggestion))
            } else {
                // Before R, two suggestions are removed: one built from friendlyName and one built
                // from fqdn, each paired with the password.
                WifiSuggestionHelper.removeSuggestion(manager,
                    NetworkSuggestionsCreator.createWiFiNetworkSuggestion(c8021xAP.friendlyName, c8021xAP.password))
                WifiSuggestionHelper.removeSuggestion(manager,
                    NetworkSuggestionsCreator.createWiFiNetworkSuggestion(c8021xAP.fqdn, c8021xAP.password))
            }
            // Reached only before R; 0 is returned regardless of what the two removals did.
            return 0

        }

    }
}
