package data.network.api

import json.JsonName

/**
 * deviceType has a default but comes before androidId, so androidId must be passed by name.
 */
class PushTokenRequest(@field:JsonName("device_token") private val token: String,
                       @field:JsonName("app_version") private val version: Int,
                       @field:JsonName("device_type") private val deviceType: Int = 1,
                       @field:JsonName("device_id") private val androidId: String)
