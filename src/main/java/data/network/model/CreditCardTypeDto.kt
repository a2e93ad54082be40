/*
 * Gson maps card name strings from the JSON, spaces and case included, onto these constants.
 */
package data.network.model

import com.google.gson.annotations.SerializedName

enum class CreditCardTypeDto {
    @SerializedName("Visa")
    VISA,
    @SerializedName("Master Card")
    MASTER_CARD,
    @SerializedName("Discover")
    DISCOVER,
    @SerializedName("AMEX")
    AMEX,
}
