/*
 * Bank name and amount; Gson reads amount from "amount" or "price" but writes it only as "amount".
 */
package data.network.model.profile

import com.google.gson.annotations.SerializedName

data class UserBankDto(
    @field:SerializedName("name")
    val name: String?,
    @field:SerializedName("amount", alternate = ["price"])
    val amount: Float?
)
