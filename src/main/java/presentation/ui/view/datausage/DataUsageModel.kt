package presentation.ui.view.datausage

import domain.model.UserBalanceType
import java.util.Date

/**
 * One plan's data usage as the home screen's usage card shows it (DataUsageView.setDataUsage):
 * the used range in percent, the renewal date, the plan's amount in MB and its balance type.
 */
data class DataUsageModel(
    val progressMin: Int,
    val progressMax: Int,
    val renewDate: Date?,
    val dataAmount: Float,
    val balanceType: UserBalanceType?
)
