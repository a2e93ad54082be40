/*
 * Describes a Passpoint connection that stores only identifiers and profile metadata, while each
 * credential property looks up its value through the ProfilesAndCredentialsHolder singleton on
 * every read, keyed by credentialsId. Nothing is cached, so results reflect whatever the holder's
 * fetched and saved realm sets contain at call time. The JSON key eapRealm maps to credentialsId,
 * and friendlyName becomes the base connection name.
 */
package com.bratenor.engine.profiles.accesspoints

import com.bratenor.engine.profiles.profileandcredentials.ProfilesAndCredentialsHolder
import com.bratenor.engine.profiles.realms.EapRealm

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.security.cert.X509Certificate

/*
 * Credential values are looked up in the fetched profiles first and fall back to the saved ones.
 */
@JsonClass(generateAdapter = true)
@Suppress("unused")
open class PasspointAP(@Json(name = "eapRealm") val credentialsId: String = "",
                  val realm: String = "passpoint.example", val fqdn: String = "",
                  val friendlyName: String = "", val eapType:Int = 21,
                  val nonEapInnerMethod: String = "MS-CHAP-V2") :BaseConnection(ConnectionType.PASSPOINT_CONNECTION, friendlyName) {
    /**
     * Unlike the other lookups, this one consults only the fetched realms and returns null rather
     * than falling back to the saved ones.
     */
    val credential:EapRealm? get() = ProfilesAndCredentialsHolder.instance.fetchedProfilesAndCredentials.eapRealms
            .getEapRealm(credentialsId)

    val caCertificate: String get() {
        var cert = ProfilesAndCredentialsHolder.instance.fetchedProfilesAndCredentials.eapRealms.getCaCertificate(credentialsId)
        if(cert == null) {
            cert = ProfilesAndCredentialsHolder.instance.savedProfilesAndCredentials.eapRealms.getCaCertificate(credentialsId)
        }
        return cert ?: ""
    }

    /**
     * Returns null when neither set has a parsed certificate, rather than an empty default.
     */
    open val parsedCaCertificate: X509Certificate? get() {
        return ProfilesAndCredentialsHolder.instance.fetchedProfilesAndCredentials.eapRealms.getParsedCaCertificate(credentialsId)
                ?:
                ProfilesAndCredentialsHolder.instance.savedProfilesAndCredentials.eapRealms.getParsedCaCertificate(credentialsId)
    }

    /**
     * Yields an empty string, not null, when no realm set defines a suffix, so callers cannot tell
     * a missing value from an empty one.
     */
    open val domainSuffixMatch: String get() {
        var credential = ProfilesAndCredentialsHolder.instance.fetchedProfilesAndCredentials.eapRealms.
                getDomainSuffixMatch(credentialsId)
        if(credential == null) {
            credential = ProfilesAndCredentialsHolder.instance.savedProfilesAndCredentials.eapRealms.
                    getDomainSuffixMatch(credentialsId)
        }
        return credential ?: ""
    }

    open val identity: String get() {
        var identity = ProfilesAndCredentialsHolder.instance.fetchedProfilesAndCredentials.eapRealms.getIdentity(credentialsId)
        if(identity == null) {
            identity = ProfilesAndCredentialsHolder.instance.savedProfilesAndCredentials.eapRealms.getIdentity(credentialsId)
        }
        return identity ?: ""
    }

    /**
     * Because this and the other open getters can be overridden, a subclass may supply values
     * without going through the holder lookup.
     */
    open val password: String get() {
        var password = ProfilesAndCredentialsHolder.instance.fetchedProfilesAndCredentials.eapRealms.
                getPassword(credentialsId)
        if(password == null) {
            password = ProfilesAndCredentialsHolder.instance.savedProfilesAndCredentials.eapRealms.
                    getPassword(credentialsId)
        }
        return password ?: ""
    }
}
