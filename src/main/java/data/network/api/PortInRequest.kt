/*
 * Extends the phone_number base with an account number, an optional account password and a carrier
 * given as an integer. The phone number is passed to the superclass, so it is serialized once,
 * under phone_number.
 */
package data.network.api

import com.google.gson.annotations.SerializedName

class PortInRequest(phoneNumber: String,
                    @field:SerializedName("account_number") private val accountNumber: String,
                    @field:SerializedName("account_password") private val accountPassword: String?,
                    @field:SerializedName("carrier") private val carrier: Int) : PortInBaseRequest(phoneNumber)
