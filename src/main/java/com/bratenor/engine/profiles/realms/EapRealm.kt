/*
 * Holds one set of EAP login details (identity, password, domain suffix to match and optional CA
 * certificate text) and turns that text into an X509Certificate on demand.
 */
package com.bratenor.engine.profiles.realms

import com.squareup.moshi.JsonClass
import java.io.ByteArrayInputStream
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

@JsonClass(generateAdapter = true)
data class EapRealm(
    val identity: String,
    val password: String,
    val domainSuffixMatch: String,
    val caCertificate: String?
)
{
    /** Parses every certificate in [caCertificate] and returns the last one. */
    @Throws(CertificateException::class)
    fun getParsedCaCertificate(): X509Certificate?
    {
        val factory = CertificateFactory.getInstance("X.509")

        var result : X509Certificate? = null
        // The !! means a null caCertificate throws NullPointerException instead of returning null,
        // even though the return type is nullable.
        val inputStream = ByteArrayInputStream(this.caCertificate!!.toByteArray(Charsets.UTF_8))
        // Reads until no bytes remain, so text holding several certificates is parsed one after
        // another and each overwrites result; text with no bytes skips the loop and returns null.
        while (inputStream.available() > 0) {
            result = factory.generateCertificate(inputStream) as X509Certificate
            println(result.toString())
        }
        return result
    }
}
