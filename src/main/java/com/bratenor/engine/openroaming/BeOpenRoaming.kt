package com.bratenor.engine.openroaming

import na.b_2

/**
 * Only eapPassword is non-nullable; every other field may be null.
 */
data class BeOpenRoaming(
    @b_2("caCert")
    val caCert: String?,
    @b_2("eapInnerMethod")
    val eapInnerMethod: String?,
    @b_2("eapPassword")
    val eapPassword: String,
    @b_2("eapType")
    val eapType: String?,
    @b_2("eapUserName")
    val eapUserName: String?,
    @b_2("fqdn")
    val fqdn: String?,
    @b_2("friendlyName")
    val friendlyName: String?,
    @b_2("priority")
    val priority: Int?,
    @b_2("realm")
    val realm: String?,
    @b_2("roamingConsortiumOIs")
    val roamingConsortiumOIs: List<Long>?
)
