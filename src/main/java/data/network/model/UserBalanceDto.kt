package data.network.model

import d5.b_2

/**
 * Only type is non-null, so a balance can have a type but no amount or progress.
 */
data class UserBalanceDto(
    @field:b_2("type") val type: UserBalanceTypeDto,
    @field:b_2("amount") val amount: Int?,
    @field:b_2("progress") val progress: Float?,
)
