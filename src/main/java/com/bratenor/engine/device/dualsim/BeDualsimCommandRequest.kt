package com.bratenor.engine.device.dualsim

import com.google.gson.annotations.SerializedName

/**
 * Body of the dual-SIM command-list request (Gson): the device's CNC and its SIM slots.
 */
data class BeDualsimCommandRequest(
    @SerializedName("cnc") val cnc: Long,
    @SerializedName("simInfo") val simInfo: List<SimInfo>
) {
    data class SimInfo(
        @SerializedName("iccid") val iccid: String,
        @SerializedName("imsi") val imsi: String,
        @SerializedName("imei") val imei: String,
        @SerializedName("msisdn") val msisdn: String,
        @SerializedName("id") val id: Int,
        @SerializedName("isDefaultData") val isDefaultData: Boolean,
        @SerializedName("isDefaultVoice") val isDefaultVoice: Boolean
    )
}
