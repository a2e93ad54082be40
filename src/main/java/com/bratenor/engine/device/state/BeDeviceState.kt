/*
 * Holds the backend's dual-SIM state: default data and voice SIMs, identifiers and the auto-switch
 * flag, all nullable.
 */
package com.bratenor.engine.device.state

import com.squareup.moshi.Json

data class BeDeviceState(
    @Json(name = "defaultData") val defaultData: String?,
    @Json(name = "defaultVoice") val defaultVoice: String?,
    @Json(name = "deviceGenId") val deviceGenId: String?,
    @Json(name = "identifier") val identifier: String?,
    @Json(name = "autoSwitchEnabled") val autoSwitchEnabled: Boolean?)
