/*
 * Carries a tax amount and total as Floats, with the name and code of their state.
 */
package data.network.model

import com.google.gson.annotations.SerializedName

data class DeviceTaxDataDto(
    @SerializedName("tax")
    val tax: Float,
    @SerializedName("total")
    val total: Float,
    @SerializedName("state_name")
    val stateName: String,
    @SerializedName("state_code")
    val stateCode: String,
)
