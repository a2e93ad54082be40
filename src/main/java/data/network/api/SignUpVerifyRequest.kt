/*
 * Request body sending a code with a password and its confirmation, plus device_type defaulting to
 * 1. Unlike the forgot-password body, it carries no phone or email.
 */
package data.network.api

import com.google.gson.annotations.SerializedName

class SignUpVerifyRequest(@field:SerializedName("code") private val code: String,
                          @field:SerializedName("password") private val password: String,
                          @field:SerializedName("passwordConfirm") private val passwordConfirm: String,
                          @field:SerializedName("device_type") private val deviceType: Int = 1)
