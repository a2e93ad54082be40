package data.network.api

import json.JsonName
import data.network.model.PurchaseHistoryDataDto

/**
 * data is a non-null list; check the Response status for failures.
 */
class PurchaseHistoryResponse(@field:JsonName("data") val data: List<PurchaseHistoryDataDto>) : Response()
