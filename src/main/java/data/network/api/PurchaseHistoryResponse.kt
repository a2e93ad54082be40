/*
 * Response holding a list of past purchase records in data, plus inherited status fields.
 */
package data.network.api

import com.google.gson.annotations.SerializedName
import data.network.model.PurchaseHistoryDataDto

class PurchaseHistoryResponse(@field:SerializedName("data") val data: List<PurchaseHistoryDataDto>) : Response()
