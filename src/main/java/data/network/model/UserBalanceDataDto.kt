package data.network.model

import d5.b_2

/**
 * Each balance and the info list are nullable. A null list is distinct from an empty one.
 */
data class UserBalanceDataDto(
    @field:b_2("minutes") val minutes: UserBalanceDto?,
    @field:b_2("text") val text: UserBalanceDto?,
    @field:b_2("data") val data: UserBalanceDto?,
    @field:b_2("additional_data_information") val dataInfo: List<AdditionalInfoDto>?
)
