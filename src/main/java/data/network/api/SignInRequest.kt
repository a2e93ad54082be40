package data.network.api

import json.JsonName

/**
 * phone and password are required; device_type defaults to 1.
 */
class SignInRequest(@field:JsonName("phone_number") private val phone: String,
                    @field:JsonName("password") private val password: String,
                    @field:JsonName("device_type") private val deviceType: Int = 1)
