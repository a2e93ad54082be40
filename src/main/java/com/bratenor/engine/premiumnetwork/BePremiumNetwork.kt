/*
 * Holds one premium network entry with identity, EAP and certificate settings. Gson fills each
 * field from the JSON key named in its annotation, and a key missing from the response leaves that
 * field null.
 */
package com.bratenor.engine.premiumnetwork

import com.google.gson.annotations.SerializedName

data class BePremiumNetwork(
    @field:SerializedName("anonymousIdentity") val anonymousIdentity: String?,
    @field:SerializedName("caCert") val caCert: String?,
    @field:SerializedName("domainSuffixMatch") val domainSuffixMatch: String?,
    @field:SerializedName("eapMethod") val eapMethod: String?,
    @field:SerializedName("encryptionType") val encryptionType: String?,
    @field:SerializedName("identity") val identity: String?,
    @field:SerializedName("password") val password: String?,
    @field:SerializedName("phase2Method") val phase2Method: String?,
    @field:SerializedName("priority") val priority: Int?,
    @field:SerializedName("realm") val realm: String?,
    @field:SerializedName("ssid") val ssid: String?,
)
