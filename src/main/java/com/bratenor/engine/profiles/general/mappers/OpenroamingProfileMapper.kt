/*
 * Builds a Passpoint configuration from a profile's EAP fields and wraps it in a suggestion that
 * requires app interaction. createPasspointConfig fills a username/password credential, an
 * optional CA certificate parsed from text, and a home provider with one fixed roaming consortium
 * OI. toNetworkSuggestion then adds the profile priority. The configuration is built before the
 * version check, so parsing runs on every call, but below Android 11 the result is null.
 */
package com.bratenor.engine.profiles.general.mappers

import android.net.wifi.WifiNetworkSuggestion
import android.net.wifi.hotspot2.PasspointConfiguration
import android.net.wifi.hotspot2.pps.Credential
import android.net.wifi.hotspot2.pps.HomeSp
import android.os.Build
import android.util.Base64
import com.bratenor.engine.profiles.general.GeneralProfile
import com.bratenor.engine.profiles.general.GeneralProfileMapper
import java.io.ByteArrayInputStream
import java.nio.charset.StandardCharsets
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

class OpenroamingProfileMapper : GeneralProfileMapper {

    @Throws(CertificateException::class)
    internal fun createPasspointConfig(profile: GeneralProfile): PasspointConfiguration {
        val passpointConfig = PasspointConfiguration()

        // Cred
        val cred = Credential()
        val userCred = Credential.UserCredential()
        // User
        userCred.setUsername(profile.eapUserName)
        // Pas
        val pass = profile.eapPassword?.toByteArray(StandardCharsets.UTF_8)
        // A null password leaves the password unset; otherwise its UTF-8 bytes are stored
        // Base64-encoded.
        if (pass != null) userCred.setPassword(Base64.encodeToString(pass, Base64.DEFAULT))
        // eap (EAP-TTLS)
        userCred.setEapType(21)
        // pasapointauxcred
        userCred.setNonEapInnerMethod(profile.eapInnerMethod)
        cred.setUserCredential(userCred)
        // realm
        cred.setRealm(profile.realm)
        // certCred - always null
        cred.setCertCredential(null)
        // Caser
        var caCert: X509Certificate? = null
        if (profile.caCert != null) {
            val certFactory: CertificateFactory = CertificateFactory.getInstance("X.509")
            try {
                val inputStream = ByteArrayInputStream(profile.caCert!!.toByteArray(Charsets.UTF_8))
                // Each pass reads one certificate and overwrites caCert, so with two concatenated
                // certificates only the second is kept.
                while (inputStream.available() > 0) {
                    caCert = certFactory.generateCertificate(inputStream) as X509Certificate;
                    System.out.println(caCert.toString())
                }
            } catch (e: Exception) {
                // The exception is printed and not rethrown, so caCert keeps the last certificate
                // read before the failure, or null if the first one failed.
                e.printStackTrace()
            }
            cred.setCaCertificate(caCert)
        }
        cred.setClientCertificateChain(null)
        cred.setClientPrivateKey(null)
        passpointConfig.setCredential(cred)

        // HomeSp:

        // Oi
        val homeSp = HomeSp()
        homeSp.setFqdn(profile.fqdn)
        homeSp.setFriendlyName(profile.friendlyName)
        // Sets exactly one roaming consortium OI, the same constant the Passpoint mapper uses.
        homeSp.setRoamingConsortiumOis(
            longArrayOf(
                0x5A03BA0000
            )
        )
        passpointConfig.setHomeSp(homeSp)
        return passpointConfig
    }

    @Throws(CertificateException::class)
    override fun toNetworkSuggestion(profile: GeneralProfile): WifiNetworkSuggestion? {
        val passpointConfig = createPasspointConfig(profile)

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WifiNetworkSuggestion.Builder()
                .setPasspointConfig(passpointConfig)
                .setIsAppInteractionRequired(true)
                .setPriority(profile.priority ?: 10)
                .build()
        } else {
            null
        }
    }
}
