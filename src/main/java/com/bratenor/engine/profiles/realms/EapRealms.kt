/*
 * Keeps EAP realms in a mutable map keyed by id and offers lookups by id that return null when the
 * id is absent. putAll and the += operator merge another collection into this one. When both hold
 * the same id, the entry from the other collection replaces the existing one.
 */
package com.bratenor.engine.profiles.realms

import com.squareup.moshi.JsonClass
import java.security.cert.CertificateException
import java.security.cert.X509Certificate

@Suppress("unused")
@JsonClass(generateAdapter = true)
data class EapRealms(
    val eapRealms: MutableMap<String, EapRealm> = mutableMapOf())
{
    fun putAll(other: EapRealms)
    {
        this.eapRealms.putAll(other.eapRealms)
    }

    fun getCaCertificate(credentialId: String): String? {
        return this.eapRealms[credentialId]?.caCertificate
    }

    fun getDomainSuffixMatch(credentialId: String): String? {
        return this.eapRealms[credentialId]?.domainSuffixMatch
    }

    fun getEapRealm(eapRealmId: String): EapRealm? {
        return this.eapRealms[eapRealmId]
    }

    fun getIdentity(credentialId: String): String? {
        return this.eapRealms[credentialId]?.identity
    }

    @Throws(CertificateException::class)
    fun getParsedCaCertificate(credentialId: String): X509Certificate? {
        return this.eapRealms[credentialId]?.getParsedCaCertificate()
    }

    fun getPassword(credentialId: String): String? {
        return this.eapRealms[credentialId]?.password
    }


}
operator fun EapRealms.plusAssign(other: EapRealms) { this.putAll(other) }
