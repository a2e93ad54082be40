/*
 * Converts one bank transaction into display strings once at construction: formatted amount, raw
 * description and formatted date.
 */
package rewards.history

import app.data2.BankTransaction
import app.ui.base.BaseItem
import formatting.formatAmount

class TransactionItem(transactionData: BankTransaction) : BaseItem(0) {
    val amount = transactionData.amount.formatAmount()
    val description = transactionData.description
    val date = HistoryDateFormat.formatter.format(transactionData.date)
}
