/*
 * Request body sending a code together with a new password and its confirmation. The account is
 * identified by phone number or email; both are nullable, and Gson's default settings leave null
 * fields out of the JSON. device_type defaults to 1.
 */
package data.network.api

import com.google.gson.annotations.SerializedName

class ForgotPasswordVerifyRequest(@field:SerializedName("phone_number") private val phone: String?,
                                  @field:SerializedName("email") private val email: String?,
                                  @field:SerializedName("code") private val code: String,
                                  @field:SerializedName("password") private val password: String,
                                  @field:SerializedName("passwordConfirm") private val passwordConfirm: String,
                                  @field:SerializedName("device_type") private val deviceType: Int = 1)
