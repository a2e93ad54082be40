/*
 * Holds one OpenRoaming network entry that Gson fills from the server's JSON array, with its EAP
 * settings, certificate, fqdn, realm, priority and roaming consortium OIs; only eapPassword is
 * declared non-nullable.
 */
package com.bratenor.engine.openroaming

import com.google.gson.annotations.SerializedName

data class BeOpenRoaming(
    @SerializedName("caCert")
    val caCert: String?,
    @SerializedName("eapInnerMethod")
    val eapInnerMethod: String?,
    @SerializedName("eapPassword")
    val eapPassword: String,
    @SerializedName("eapType")
    val eapType: String?,
    @SerializedName("eapUserName")
    val eapUserName: String?,
    @SerializedName("fqdn")
    val fqdn: String?,
    @SerializedName("friendlyName")
    val friendlyName: String?,
    @SerializedName("priority")
    val priority: Int?,
    @SerializedName("realm")
    val realm: String?,
    @SerializedName("roamingConsortiumOIs")
    val roamingConsortiumOIs: List<Long>?
)
