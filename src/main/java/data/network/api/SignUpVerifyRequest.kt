package data.network.api

import json.JsonName

/**
 * Unlike the forgot-password request, this one carries no phone or email.
 */
class SignUpVerifyRequest(@field:JsonName("code") private val code: String,
                          @field:JsonName("password") private val password: String,
                          @field:JsonName("passwordConfirm") private val passwordConfirm: String,
                          @field:JsonName("device_type") private val deviceType: Int = 1)
