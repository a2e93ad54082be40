/*
 * JSON body of the device update PUT; Gson writes each field under its SerializedName key, and
 * toString serves as the dedup key.
 */
package com.bratenor.engine.device.update

import com.bratenor.engine.device.data.SimInfoRequest
import com.google.gson.annotations.SerializedName

data class DeviceUpdateRequest(
    @SerializedName("cnc") val cnc: Long?,
    @SerializedName("deviceId") val deviceId: String?,
    @SerializedName("network") val network: Network?,
    @SerializedName("os") val os: OsData?,
    @SerializedName("tag") val tag: String?,
    @SerializedName("simInfo") val simInfo: List<SimInfoRequest>?,
)
