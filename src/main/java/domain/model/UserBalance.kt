package domain.model

import java.io.Serializable

/**
 * The list is never null.
 */
data class UserBalance(
    val minutes: UserBalanceType?,
    val text: UserBalanceType?,
    val data: UserBalanceType?,
    val dataAmount: Int?,
    val dataProgress: Float?,
    val textAmount: Int?,
    val textProgress: Float?,
    val minutesAmount: Int?,
    val minutesProgress: Float?,
    val additionalIDataInfoData: List<AdditionalIDataInfoData>
) : Serializable
