/*
 * Request body sending a phone number and password, with device_type defaulting to 1.
 */
package data.network.api

import com.google.gson.annotations.SerializedName

class SignInRequest(@field:SerializedName("phone_number") private val phone: String,
                    @field:SerializedName("password") private val password: String,
                    @field:SerializedName("device_type") private val deviceType: Int = 1)
