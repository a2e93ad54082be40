package com.bratenor.engine.device.data

import d5.b_2

/**
 * Every field defaults to null, so a request can be built with only the identifiers at hand.
 */
data class SimInfoRequest(
    @b_2("id")
    private val _id: String? = null,
    @b_2("imei")
    val imei: String? = null,
    @b_2("iccid")
    val iccid: String? = null,
    @b_2("msisdn")
    val msisdn: String? = null,
    @b_2("serial")
    val serial: String? = null,
    @b_2("imsi")
    val imsi: String? = null,
    @b_2("operator")
    val operator: String? = null,
    @b_2("displayName")
    val displayName: String? = null
)
