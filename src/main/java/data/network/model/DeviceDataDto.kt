/*
 * Describes one device for sale as Gson parses it, with its images, stock colors, accepted payment
 * types and per-bank prices.
 */
package data.network.model

import com.google.gson.annotations.SerializedName
import data.network.model.payment.PaymentDataType
import data.network.model.profile.UserBankDto

/**
 * Price is a single Float, while bank_price holds a list of bank-specific entries; the lists and
 * isTablet may be null, but the main image may not.
 */
data class DeviceDataDto(
    @SerializedName("id")
    val id: Long,
    @SerializedName("title")
    val title: String,
    @SerializedName("vendor")
    val vendor: String,
    @SerializedName("price")
    val price: Float,
    @SerializedName("description")
    val description: String,
    @SerializedName("is_tablet")
    val isTablet: Boolean?,
    @SerializedName("image")
    val image: ImagePoolDto,
    @SerializedName("gallery")
    val gallery: List<ImagePoolDto>?,
    @SerializedName("inventory")
    val inventory: List<InventoryDataDto>?,
    @SerializedName("available_payment_methods")
    val paymentMethods: List<PaymentDataType>?,
    @SerializedName("bank_price")
    val bankPrice: List<UserBankDto>?,
)
