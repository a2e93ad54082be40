/*
 * Response carrying a non-null list of FAQ items in data, plus inherited status fields.
 */
package data.network.api

import com.google.gson.annotations.SerializedName
import data.network.model.FaqDataDto

class FaqDataResponse(@field:SerializedName("data") val data: List<FaqDataDto>) : Response()
