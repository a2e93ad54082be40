/*
 * Groups a user's minutes, text and data balances, each optional, with an optional list of extra
 * data details.
 */
package data.network.model

import com.google.gson.annotations.SerializedName

data class UserBalanceDataDto(
    @field:SerializedName("minutes") val minutes: UserBalanceDto?,
    @field:SerializedName("text") val text: UserBalanceDto?,
    @field:SerializedName("data") val data: UserBalanceDto?,
    @field:SerializedName("additional_data_information") val dataInfo: List<AdditionalInfoDto>?
)
