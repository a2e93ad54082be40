package com.bratenor.engine.profiles.general

/**
 * One Wi-Fi profile as the backend sends it and ProfilesKeeper stores it (Gson, field names as
 * written). [type] picks the mapper that turns it into a network suggestion; the other fields are
 * read by that mapper only, so each is optional.
 */
data class GeneralProfile(
    val type: GeneralProfileType = GeneralProfileType.UNKNOWN,
    val ssid: String? = null,
    val priority: Int? = null,
    val identity: String? = null,
    val password: String? = null,
    val encryptionType: String? = null,
    val domainSuffixMatch: String? = null,
    val anonymousIdentity: String? = null,
    val realm: String? = null,
    val caCert: String? = null,
    val eapInnerMethod: String? = null,
    val eapUserName: String? = null,
    val eapPassword: String? = null,
    val fqdn: String? = null,
    val friendlyName: String? = null,
    val homeSpFqdn: String? = null,
    val homeSpFriendlyName: String? = null
)
