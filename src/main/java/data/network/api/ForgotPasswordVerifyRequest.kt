package data.network.api

import json.JsonName

/**
 * phone and email are both nullable, while code and both passwords are required. passwordConfirm
 * uses a camelCase JSON key.
 */
class ForgotPasswordVerifyRequest(@field:JsonName("phone_number") private val phone: String?,
                                  @field:JsonName("email") private val email: String?,
                                  @field:JsonName("code") private val code: String,
                                  @field:JsonName("password") private val password: String,
                                  @field:JsonName("passwordConfirm") private val passwordConfirm: String,
                                  @field:JsonName("device_type") private val deviceType: Int = 1)
