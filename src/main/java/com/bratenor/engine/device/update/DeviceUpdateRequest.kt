package com.bratenor.engine.device.update

import com.bratenor.engine.device.data.SimInfoRequest
import d5.b_2

/**
 * toString of this class is the stored dedupe key. Renaming, reordering or adding fields makes the
 * next fetch send once more.
 */
data class DeviceUpdateRequest(
    @b_2("cnc") val cnc: Long?,
    @b_2("deviceId") val deviceId: String?,
    @b_2("network") val network: Network?,
    @b_2("os") val os: OsData?,
    @b_2("tag") val tag: String?,
    @b_2("simInfo") val simInfo: List<SimInfoRequest>?,
)
