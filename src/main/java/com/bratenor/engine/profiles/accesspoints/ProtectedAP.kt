/*
 * Connection data for a password-protected network; the password is read and written under the
 * JSON key wpaPsk.
 */
package com.bratenor.engine.profiles.accesspoints

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProtectedAP(
    val ssid: String = "",
    val priority: Int = 1,
    @Json(name = "wpaPsk") val password: String = "",

    ) : BaseConnection(ConnectionType.PROTECTED_CONNECTION, ssid)
