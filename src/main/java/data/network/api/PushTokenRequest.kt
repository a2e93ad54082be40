/*
 * Request body sending a device token with an integer app version, a device_type that defaults to
 * 1 and a nullable device_id. Because the defaulted parameter sits before androidId, callers who
 * skip deviceType must pass androidId by name.
 */
package data.network.api

import com.google.gson.annotations.SerializedName

class PushTokenRequest(@field:SerializedName("device_token") private val token: String,
                       @field:SerializedName("app_version") private val version: Int,
                       @field:SerializedName("device_type") private val deviceType: Int = 1,
                       @field:SerializedName("device_id") private val androidId: String?)
