/*
 * Gson request body that identifies one SIM by optional fields, each defaulting to null so callers
 * pass only the ones they know.
 */
package com.bratenor.engine.device.data

import com.google.gson.annotations.SerializedName

/**
 * _id is private, so it is set through the constructor and serialized as "id" but cannot be read
 * outside the class.
 */
data class SimInfoRequest(
    @SerializedName("id")
    private val _id: String? = null,
    @SerializedName("imei")
    val imei: String? = null,
    @SerializedName("iccid")
    val iccid: String? = null,
    @SerializedName("msisdn")
    val msisdn: String? = null,
    @SerializedName("serial")
    val serial: String? = null,
    @SerializedName("imsi")
    val imsi: String? = null,
    @SerializedName("operator")
    val operator: String? = null,
    @SerializedName("displayName")
    val displayName: String? = null
)
