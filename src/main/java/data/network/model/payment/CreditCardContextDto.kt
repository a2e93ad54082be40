/*
 * Credit card flow contexts, each serialized by Gson under its wire name, for example ADD as
 * "add_card".
 */
package data.network.model.payment

import com.google.gson.annotations.SerializedName

enum class CreditCardContextDto {
    @SerializedName("add_card") ADD,
    @SerializedName("update_card") UPDATE_CARD,
    @SerializedName("purchase_device") PURCHASE_DEVICE,
    @SerializedName("purchase_plan") PURCHASE_PLAN,
    @SerializedName("purchase_topup") PURCHASE_TOPUP
}
