/*
 * Puts a PasspointAP's Hotspot 2.0 profile into the system Wi-Fi service and takes it out again.
 * createPasspointConfig turns the AP's identity, password, EAP settings, realm, CA certificate,
 * FQDN and friendly name into a PasspointConfiguration. createPasspointSuggestion wraps that
 * configuration as a network suggestion. On API 30 and above, both adding and removing go through
 * network suggestions. Below API 30, adding installs the configuration directly, and removing
 * drops plain suggestions plus the configuration by its FQDN.
 */
package com.bratenor.engine.profiles.passpoint

import android.content.Context.WIFI_SERVICE
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSuggestion
import android.net.wifi.hotspot2.PasspointConfiguration
import android.net.wifi.hotspot2.pps.Credential
import android.net.wifi.hotspot2.pps.HomeSp
import android.os.Build
import android.util.Log
import com.bratenor.engine.profiles.accesspoints.PasspointAP
import com.bratenor.engine.wifi.NetworkSuggestionsCreator
import com.bratenor.infra.SingleWeFiApp
import java.util.Base64

class PasspointCreator {
    companion object {
        /**
         * Any exception from building the configuration or from WifiManager is caught and logged,
         * so the caller gets no result. On API 30 and above the returned status code is only
         * logged.
         */
        @JvmStatic
        fun addPasspointSuggestion(passpointAP: PasspointAP) {
            Log.d("Partitions", "addPasspointSuggestion. friendly name = ${passpointAP.friendlyName}")

            val wifiManager = SingleWeFiApp.getInstance().App().applicationContext.applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
            try{
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
                    val suggestions = listOf(createPasspointSuggestion(passpointAP))
                    val result = wifiManager.addNetworkSuggestions(suggestions)
                    Log.d("Partitions", "addPasspointSuggestion. friendly name = ${passpointAP.friendlyName} result = $result")
                }else {
                    // Below API 30 the configuration is installed directly rather than suggested,
                    // updating any installed one with the same FQDN.
                    val passpointConfiguration = createPasspointConfig(passpointAP)
                    wifiManager.addOrUpdatePasspointConfiguration(passpointConfiguration)
                    Log.d("Partitions", "addPasspointSuggestion. friendly name = ${passpointAP.friendlyName} success")
                }

            }catch(e:Exception){
                Log.d("Partitions", "addPasspointSuggestion. friendly name = ${passpointAP.friendlyName} false. message = ${e.message}")
                e.printStackTrace()
            }
        }


        fun createPasspointConfig(passpointAP: PasspointAP, isRemove:Boolean = false): PasspointConfiguration {

            Log.d("Partitions","Passpoint - Create Config passpointAP = ${passpointAP}")
            Log.d("Partitions","Passpoint - Create Config credential = ${passpointAP.credential}")
            val config = PasspointConfiguration()
            val credential = Credential()

            val userCredential = Credential.UserCredential()
            userCredential.username = passpointAP.identity
            // The platform expects this password Base64-encoded, so "abc" is stored as "YWJj".
            userCredential.password = Base64.getEncoder().encodeToString(passpointAP.password?.toByteArray())
            userCredential.eapType = passpointAP.eapType
            userCredential.nonEapInnerMethod = passpointAP.nonEapInnerMethod
            credential.userCredential = userCredential
            credential.realm = passpointAP.realm
            // The certificate credential and the client key and chain are cleared, so only the
            // username/password credential is set, with the CA certificate used to check the
            // server.
            credential.certCredential = null
            credential.caCertificate = passpointAP.parsedCaCertificate
            credential.clientPrivateKey = null
            credential.clientCertificateChain=null

            config.credential = credential
            val homeSP = HomeSp()
            // Removal below API 30 looks the configuration up by this FQDN, so it must match the
            // value used when adding.
            homeSP.fqdn = passpointAP.fqdn
            homeSP.friendlyName = passpointAP.friendlyName
            config.homeSp = homeSP

            return config
        }

        fun createPasspointSuggestion(passpointAP: PasspointAP, isRemove:Boolean = false): WifiNetworkSuggestion {
            val config = createPasspointConfig(passpointAP,isRemove)
            val suggestion= WifiNetworkSuggestion.Builder()
                .setPasspointConfig(config)
                .setIsAppInteractionRequired(true)
                .build()
            return suggestion
        }

        /**
         * Unlike addPasspointSuggestion, this has no try block, so WifiManager exceptions reach
         * the caller. On API 30 and above it returns the status code of removeNetworkSuggestions,
         * where 0 means success.
         */
        @JvmStatic
        fun removePasspointSuggestion(passpointAP: PasspointAP):Int{
            val wifiManager = SingleWeFiApp.getInstance().App().applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
                val suggestions = listOf(createPasspointSuggestion(passpointAP,true))
                return wifiManager.removeNetworkSuggestions(suggestions)
            }else{
                // Below API 30, two plain Wi-Fi suggestions are removed, one keyed by friendly
                // name and one by FQDN, and the installed Passpoint configuration by its FQDN.
                // Their results are ignored and 0 is always returned.
                val originalSuggestion = NetworkSuggestionsCreator.createWiFiNetworkSuggestion(passpointAP.friendlyName,passpointAP.password)
                wifiManager.removeNetworkSuggestions(originalSuggestion)
                val originalFqdnSuggestion = NetworkSuggestionsCreator.createWiFiNetworkSuggestion(passpointAP.fqdn,passpointAP.password)
                wifiManager.removeNetworkSuggestions(originalFqdnSuggestion)
                // runCatching swallows any failure here, such as when no configuration with this
                // FQDN is installed.
                runCatching { wifiManager.removePasspointConfiguration(passpointAP.fqdn) }
                return 0
            }

        }

    }
}
