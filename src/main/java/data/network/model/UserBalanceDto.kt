/*
 * One balance: its availability type plus an optional amount and progress value.
 */
package data.network.model

import com.google.gson.annotations.SerializedName

data class UserBalanceDto(
    @field:SerializedName("type") val type: UserBalanceTypeDto,
    @field:SerializedName("amount") val amount: Int?,
    @field:SerializedName("progress") val progress: Float?,
)
