package rewards.history

import app.data2.BankTransaction
import app.mapper.Mappers
import app.ui.base.BaseItem

/**
 * All three values are computed once, when the item is built.
 */
class TransactionItem(transactionData: BankTransaction) : BaseItem(0) {
    val amount = Mappers.formatBalance(transactionData.amount)
    val description = transactionData.description
    val date = HistoryDateFormat.formatter.format(transactionData.date)
}
