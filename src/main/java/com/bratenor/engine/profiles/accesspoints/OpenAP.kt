/*
 * Open-connection network entry whose SSID doubles as the base connection name.
 */
package com.bratenor.engine.profiles.accesspoints

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OpenAP(val ssid: String = "", val priority: Int = 1) :
    BaseConnection(ConnectionType.OPEN_CONNECTION, ssid)
