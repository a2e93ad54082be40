/*
 * Builds a Passpoint configuration from a profile's identity, password, realm, CA certificate and
 * homeSp fields, then wraps it in a suggestion that requires app interaction.
 * createPasspointConfig assembles the credential and the home provider. toNetworkSuggestion calls
 * it first, so a certificate error surfaces as CertificateException even below Android 11, where
 * the method otherwise returns null. Unlike the OpenRoaming mapper, it sets no priority and reads
 * identity and the homeSp-prefixed fields.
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

class PasspointProfileMapper : GeneralProfileMapper {

    @Throws(CertificateException::class)
    private fun createPasspointConfig(profile: GeneralProfile): PasspointConfiguration {
        val passpointConfig = PasspointConfiguration()

        // Cred
        val cred = Credential()
        val userCred = Credential.UserCredential()
        // User
        userCred.setUsername(profile.identity)
        // Pas
        val pass = profile.password?.toByteArray(StandardCharsets.UTF_8)
        // Only a non-null password is set, stored as the Base64 form of its UTF-8 bytes.
        if (pass != null) {
            userCred.setPassword(Base64.encodeToString(pass, Base64.DEFAULT))
        }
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
                // Reads certificates until the stream is drained, and each one overwrites caCert.
                while (inputStream.available() > 0) {
                    caCert = certFactory.generateCertificate(inputStream) as X509Certificate;
                    System.out.println(caCert.toString())
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure, such as malformed certificate text, aborts the build with a
                // CertificateException that wraps the cause, so no partial configuration is
                // returned.
                throw CertificateException(e)
            }
            // Reached only when every certificate was read; this holds the last one.
            cred.setCaCertificate(caCert)
        }
        // No client certificate or key is set, so authentication rests only on the
        // username/password credential.
        cred.setClientCertificateChain(null)
        cred.setClientPrivateKey(null)
        passpointConfig.setCredential(cred)

        // HomeSp:

        // Oi
        val homeSp = HomeSp()
        // The FQDN and friendly name come from the homeSp-prefixed profile fields, not from fqdn
        // and friendlyName.
        homeSp.setFqdn(profile.homeSpFqdn)
        homeSp.setFriendlyName(profile.homeSpFriendlyName)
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
                .build()
        } else {
            null
        }
    }
}
