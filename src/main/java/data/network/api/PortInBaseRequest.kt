/*
 * Open request base holding phone_number, so subclasses serialize it together with their own
 * fields.
 */
package data.network.api

import com.google.gson.annotations.SerializedName

open class PortInBaseRequest(@field:SerializedName("phone_number") private val phoneNumber: String)
