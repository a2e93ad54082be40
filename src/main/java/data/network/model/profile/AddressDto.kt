/*
 * Gson model of a postal address. Every field is nullable, so absent keys deserialize to null;
 * urbanizationCode maps to "urbanization_code".
 */
package data.network.model.profile

import com.google.gson.annotations.SerializedName

data class AddressDto(
    @SerializedName("address1")
    val address1: String?,
    @SerializedName("address2")
    val address2: String?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("state")
    val state: String?,
    @SerializedName("zipcode")
    val zipcode: String?,
    @SerializedName("urbanization_code")
    val urbanizationCode: String?,
)
