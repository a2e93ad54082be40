/*
 * Response whose nullable data list holds bank transaction records, plus inherited status fields.
 */
package data.network.api

import com.google.gson.annotations.SerializedName
import data.network.model.TransactionDataDto

class BankTransactionResponse(@field:SerializedName("data") val data: List<TransactionDataDto>?) : Response()
