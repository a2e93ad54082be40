/*
 * Request body with only a device_type field, which defaults to 1.
 */
package data.network.api

import com.google.gson.annotations.SerializedName

class LogoutRequest(@field:SerializedName("device_type") private val deviceType: Int = 1)
