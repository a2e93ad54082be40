package data.network.api

import json.JsonName
import data.network.model.TransactionDataDto

/**
 * The data list may be null, so check it before iterating.
 */
class BankTransactionResponse(@field:JsonName("data") val data: List<TransactionDataDto>?) : Response()
