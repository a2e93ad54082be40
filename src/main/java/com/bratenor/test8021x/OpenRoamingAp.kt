/*
 * Holds the settings for one enterprise Wi-Fi network, can be loaded from JSON, and turns those
 * settings into a WifiNetworkSuggestion. eapConfig() copies the identity, password, EAP and phase
 * 2 methods, domain match and CA certificate into a WifiEnterpriseConfig, and both suggestion
 * builders start from it. suggestion() picks between a builder that uses that config as is and one
 * that forces TTLS with MSCHAPV2 and can return null. The CA certificate is parsed again from
 * caCertificateString on every read of parsedCaCertificate.
 */
package com.bratenor.test8021x

import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiEnterpriseConfig
import android.net.wifi.WifiNetworkSuggestion
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.bratenor.engine.profiles.accesspoints.PasspointAP
import com.bratenor.util.infra.TextUtil
import java.io.ByteArrayInputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

/**
 * Moshi generates the adapter, and every constructor parameter has a default, so a JSON object may
 * leave any field out.
 */
@JsonClass(generateAdapter = true)
class OpenRoamingAp(
    val ssid: String = "SingleDigits",
    override val identity: String = "user@network.example",
    override val password: String = "YOUR_PASSWORD",
    val encryptionType: String = "",
    val domainName: String = "network.example",
    val anonymousIdentity: String = "anonymous@network.example",
    val naiRealmNames: List<String> = listOf(),
    val eapMethod: Int = 1,
    val phase2: Int = 3,
    val roamingConsortiumOIs: List<String> = listOf(),
    val tlsTrustedServerNames: List<String> = listOf(),
    val caCertificateString: String = "",
    override val domainSuffixMatch: String = "network.example"
) : PasspointAP() {

    companion object {
        /**
         * Malformed JSON, or a null result from the adapter (which !! turns into an exception),
         * falls back to an instance built entirely from defaults instead of throwing. A new Moshi
         * instance is built on each call.
         */
        fun fromJson(json: String): OpenRoamingAp = try {
            val moshi: Moshi = Moshi.Builder().build()
            val jsonAdapter = moshi.adapter(OpenRoamingAp::class.java)
            jsonAdapter.fromJson(json)!!
        } catch (err: Exception) {
            err.printStackTrace()
            OpenRoamingAp()
        }
    }

    /**
     * realm is read from this object as well. If caCertificateString holds no certificate,
     * caCertificate is set to null.
     */
    fun eapConfig(): WifiEnterpriseConfig {
        var eapCfg: WifiEnterpriseConfig = WifiEnterpriseConfig()
        eapCfg.realm = this.realm
        eapCfg.domainSuffixMatch =
            this@OpenRoamingAp.domainSuffixMatch
        eapCfg.anonymousIdentity = this@OpenRoamingAp.anonymousIdentity
        eapCfg.identity = this@OpenRoamingAp.identity
        eapCfg.password = this@OpenRoamingAp.password
        eapCfg.phase2Method = this@OpenRoamingAp.phase2
        eapCfg.eapMethod = this@OpenRoamingAp.eapMethod

        eapCfg.caCertificate = parsedCaCertificate
        return eapCfg
    }

    /**
     * Certificates are read one after another from the UTF-8 bytes until the stream is empty, and
     * each one is printed. An empty string gives null. If a later certificate fails to parse, the
     * exception is printed and the last one that parsed is returned.
     * CertificateFactory.getInstance sits outside the try, so a failure there reaches the caller.
     */
    override val parsedCaCertificate: X509Certificate? get() {
        var cert: X509Certificate? = null
        val cf = CertificateFactory.getInstance("X.509")
        try {
            val stream = ByteArrayInputStream(caCertificateString.toByteArray(Charsets.UTF_8))
            // the last certificate in the string wins
            while (stream.available() > 0) {
                cert = cf.generateCertificate(stream) as X509Certificate
                println(cert.toString())
            }
        } catch (exception: Exception) {
            exception.printStackTrace();
        }
        return cert
    }

    fun getQuotedSsid() : String {
        return TextUtil.convertToQuotedString(TextUtil.removeDoubleQuotes(ssid))
    }

    /**
     * Only the oldFormat path can yield null.
     */
    fun suggestion(oldFormat: Boolean): WifiNetworkSuggestion? {
        return if (oldFormat) {
            suggestionOldFormat()
        } else {
            suggestionNewFormat()
        }
    }

    /**
     * Priority is fixed at 10. Unlike suggestionOldFormat, an exception from build() is not caught
     * here.
     */
    fun suggestionNewFormat(): WifiNetworkSuggestion {
        val builder = WifiNetworkSuggestion.Builder()
        return builder.setSsid(ssid)
            .setWpa2EnterpriseConfig(this.eapConfig())
            .setPriority(10)
            .build()
    }

    fun suggestionOldFormat(): WifiNetworkSuggestion? {
        val enterpriseWifiConfiguration = WifiConfiguration()

        // The bit sets are cleared first, so only the bits set further down are present.
        enterpriseWifiConfiguration.allowedAuthAlgorithms.clear()
        enterpriseWifiConfiguration.allowedGroupCiphers.clear()
        enterpriseWifiConfiguration.allowedKeyManagement.clear()
        enterpriseWifiConfiguration.allowedPairwiseCiphers.clear()
        enterpriseWifiConfiguration.allowedProtocols.clear()

        enterpriseWifiConfiguration.SSID = ssid
        enterpriseWifiConfiguration.enterpriseConfig = this.eapConfig()
        // These lines override what eapConfig() set. The password is kept as given, and
        // the method is forced to TTLS with MSCHAPV2 whatever eapMethod and phase2 hold.
        enterpriseWifiConfiguration.enterpriseConfig.setIdentity(identity)
        enterpriseWifiConfiguration.enterpriseConfig.setPassword(password)

        enterpriseWifiConfiguration.enterpriseConfig.setEapMethod(WifiEnterpriseConfig.Eap.TTLS)
        enterpriseWifiConfiguration.enterpriseConfig.setPhase2Method(WifiEnterpriseConfig.Phase2.MSCHAPV2)

        enterpriseWifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
        enterpriseWifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)

        enterpriseWifiConfiguration.status = WifiConfiguration.Status.ENABLED
        enterpriseWifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP)
        enterpriseWifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X)
        enterpriseWifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
        enterpriseWifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)

        enterpriseWifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
        enterpriseWifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA)

        // If build() throws, the stack trace is printed and null is returned.
        var suggestion: WifiNetworkSuggestion? = null

        try {
            suggestion = WifiNetworkSuggestion.Builder()
                .setSsid(ssid)
                .setIsAppInteractionRequired(true)
                .setWpa2EnterpriseConfig(enterpriseWifiConfiguration.enterpriseConfig)
                .build()
        } catch (err: Exception) {
            err.printStackTrace()
        }
        return suggestion
    }

}
