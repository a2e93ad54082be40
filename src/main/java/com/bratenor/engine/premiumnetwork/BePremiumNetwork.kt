package com.bratenor.engine.premiumnetwork

import na.b_2

/**
 * Every field is nullable, so a record may lack any value, including ssid and priority.
 */
data class BePremiumNetwork(
    @field:b_2("anonymousIdentity") val anonymousIdentity: String?,
    @field:b_2("caCert") val caCert: String?,
    @field:b_2("domainSuffixMatch") val domainSuffixMatch: String?,
    @field:b_2("eapMethod") val eapMethod: String?,
    @field:b_2("encryptionType") val encryptionType: String?,
    @field:b_2("identity") val identity: String?,
    @field:b_2("password") val password: String?,
    @field:b_2("phase2Method") val phase2Method: String?,
    @field:b_2("priority") val priority: Int?,
    @field:b_2("realm") val realm: String?,
    @field:b_2("ssid") val ssid: String?,
)
