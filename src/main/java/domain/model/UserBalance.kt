package domain.model

import java.io.Serializable

/**
 * Only data, dataProgress and additionalIDataInfoData are public, and the list is never null.
 */
data class UserBalance(
    private val minutes: UserBalanceType?,
    private val text: UserBalanceType?,
    val data: UserBalanceType?,
    private val dataAmount: Int?,
    val dataProgress: Float?,
    private val textAmount: Int?,
    private val textProgress: Float?,
    private val minutesAmount: Int?,
    private val minutesProgress: Float?,
    val additionalIDataInfoData: List<AdditionalIDataInfoData>
) : Serializable
