/*
 * Carries optional product extras parsed by Gson: type, megabyte limit and remainder, percent
 * bounds and expiry date.
 */
package data.network.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Every field is nullable; how the expiry text becomes a Date depends on the Gson instance's date
 * settings.
 */
data class AdditionalInfoDto(
    @SerializedName("product_type")
    val productType: ProductTypeDto?,
    @SerializedName("limit_in_mb")
    val limitInMb: Float?,
    @SerializedName("remaining_in_mb")
    val remainingInMb: Float?,
    @SerializedName("min_available_percent")
    val minAvailablePercent: Int?,
    @SerializedName("max_available_percent")
    val maxAvailablePercent: Int?,
    @SerializedName("expiration_date")
    val expirationDate: Date?,
)
