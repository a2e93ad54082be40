/*
 * Describes an 802.1X enterprise Wi-Fi network as a Moshi-serializable set of fields with
 * defaults, and turns it into Android Wi-Fi objects. eapConfig copies the fields, plus realm from
 * the PasspointAP parent, into a WifiEnterpriseConfig, and both suggestion builders start from it.
 * suggestion picks between a direct WPA2-Enterprise suggestion and an older path that first fills
 * a WifiConfiguration and then hands its enterprise config to the builder. The CA certificate is
 * parsed from caCertificateString each time it is read, and fromJson returns an all-default
 * instance when parsing fails.
 */
package com.bratenor.test8021x

import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiEnterpriseConfig
import android.net.wifi.WifiNetworkSuggestion
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.bratenor.engine.profiles.accesspoints.PasspointAP
import com.bratenor.infra.os.factories.WifiSuggestionUtil
import com.bratenor.util.infra.TextUtil
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

/**
 * Every constructor parameter has a default, so Moshi can fill in missing JSON keys and the
 * fallback C8021xAP() in fromJson compiles; priority is applied only by the new-format suggestion.
 */
@JsonClass(generateAdapter = true)
class C8021xAP(
    val ssid: String = "SingleDigits",
    override val identity: String = "user@network.example",
    override val password: String = "test",
    val encryptionType: String = "",
    val domainName: String = "network.example",
    val anonymousIdentity: String = "anonymous@network.example",
    val naiRealmNames: List<String> = emptyList(),
    val eapMethod: Int = WifiEnterpriseConfig.Eap.TTLS,
    val phase2: Int = WifiEnterpriseConfig.Phase2.MSCHAPV2,
    val roamingConsortiumOIs: List<String> = emptyList(),
    val tlsTrustedServerNames: List<String> = emptyList(),
    val caCertificateString: String = "",
    val priority: Int = 10,
    override val domainSuffixMatch: String = "network.example",
) : PasspointAP() {
    /**
     * Builds a fresh WifiEnterpriseConfig on each call; the qualified this@C8021xAP is needed
     * because inside apply the config's own identity, password, realm and similar properties would
     * otherwise shadow this class's fields.
     */
    fun eapConfig(): WifiEnterpriseConfig {
        return WifiEnterpriseConfig().apply {
            realm = this@C8021xAP.realm

            domainSuffixMatch = this@C8021xAP.domainSuffixMatch
            anonymousIdentity = this@C8021xAP.anonymousIdentity
            identity = this@C8021xAP.identity
            password = this@C8021xAP.password
            phase2Method = this@C8021xAP.phase2
            eapMethod = this@C8021xAP.eapMethod

            // Reading this property parses caCertificateString again; a null result leaves the
            // enterprise config with no CA certificate.
            caCertificate = this@C8021xAP.parsedCaCertificate
        }
    }


    override val parsedCaCertificate: X509Certificate?
        get() {
            val certFactory = CertificateFactory.getInstance("X.509")
            var cert: X509Certificate? = null
            return try {
                val bb = caCertificateString.toByteArray()
                val inputStream: InputStream = ByteArrayInputStream(bb)
                // Certificates are read one after another until the stream is drained, and only
                // the last is kept: a string holding two PEM blocks yields the second, and an
                // empty string skips the loop and yields null.
                while (inputStream.available() > 0) {
                    cert = certFactory.generateCertificate(inputStream) as X509Certificate
                    println(cert.toString())
                }
                cert
            } catch (e: Exception) {
                e.printStackTrace()
                // On a parse error the last certificate read before the failure is returned, or
                // null if none had been read yet.
                cert
            }
        }

    val quotedSsid: String
        get() {
            val strippedSsid = TextUtil.removeDoubleQuotes(ssid)
            return TextUtil.convertToQuotedString(strippedSsid)
        }

    /**
     * true selects the WifiConfiguration-based path, which returns null if building fails; false
     * takes the direct builder path, whose exceptions are not caught here.
     */
    fun suggestion(oldFormat: Boolean): WifiNetworkSuggestion? {
        return if (oldFormat) {
            suggestionOldFormat()
        } else {
            suggestionNewFormat()
        }
    }

    fun suggestionNewFormat(): WifiNetworkSuggestion {
        return WifiNetworkSuggestion.Builder()
            .setSsid(ssid)
            .setWpa2EnterpriseConfig(eapConfig())
            .setPriority(priority)
            .build()
    }

    fun suggestionOldFormat(): WifiNetworkSuggestion? {
        val configuration = WifiConfiguration()
        configuration.allowedAuthAlgorithms.clear()
        configuration.allowedGroupCiphers.clear()
        configuration.allowedKeyManagement.clear()
        configuration.allowedPairwiseCiphers.clear()
        configuration.allowedProtocols.clear()
        configuration.SSID = ssid
        configuration.enterpriseConfig = eapConfig()

        // After eapConfig has copied the fields, identity and password are set again to the same
        // values, and the EAP method and phase 2 are forced to TTLS with MSCHAPV2, so the
        // eapMethod and phase2 fields have no effect on this path.
        configuration.enterpriseConfig.identity = identity
        configuration.enterpriseConfig.password = password
        configuration.enterpriseConfig.eapMethod = WifiEnterpriseConfig.Eap.TTLS
        configuration.enterpriseConfig.phase2Method = WifiEnterpriseConfig.Phase2.MSCHAPV2
        configuration.allowedGroupCiphers[WifiConfiguration.GroupCipher.TKIP] =
            true
        configuration.allowedGroupCiphers[WifiConfiguration.GroupCipher.CCMP] =
            true
        configuration.status = WifiConfiguration.Status.ENABLED
        configuration.allowedKeyManagement[WifiConfiguration.KeyMgmt.WPA_EAP] =
            true
        configuration.allowedKeyManagement[WifiConfiguration.KeyMgmt.IEEE8021X] =
            true
        configuration.allowedPairwiseCiphers[WifiConfiguration.PairwiseCipher.CCMP] =
            true
        configuration.allowedPairwiseCiphers[WifiConfiguration.PairwiseCipher.TKIP] =
            true
        configuration.allowedProtocols[WifiConfiguration.Protocol.RSN] =
            true
        configuration.allowedProtocols[WifiConfiguration.Protocol.WPA] =
            true

        var s: WifiNetworkSuggestion? = null
        try {
            WifiSuggestionUtil.doNothing()
            // The suggestion is built from the SSID and configuration.enterpriseConfig; any
            // exception is printed and leaves s null, so the method returns null.
            s = WifiSuggestionUtil.applyAppInteractionRequired(
                WifiNetworkSuggestion.Builder()
                    .setSsid(ssid)
            )
                .setWpa2EnterpriseConfig(configuration.enterpriseConfig)
                .build()

        } catch (e: Exception) {
            e.printStackTrace()

        }
        return s
    }

    companion object {
        /**
         * Malformed JSON, a JSON null (which trips the !!) or any other exception is printed and
         * replaced by an all-default C8021xAP rather than propagated to the caller.
         */
        fun fromJson(json: String): C8021xAP {
            try {
                return Moshi.Builder().build().adapter(C8021xAP::class.java).fromJson(json)!!
            } catch (e: Exception) {
                e.printStackTrace()
                return C8021xAP()
            }
        }
    }
}
