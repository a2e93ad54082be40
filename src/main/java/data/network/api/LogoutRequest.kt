package data.network.api

import json.JsonName

/**
 * The body carries only device_type, which defaults to 1.
 */
class LogoutRequest(@field:JsonName("device_type") private val deviceType: Int = 1)
