/*
 * Response carrying redirect_url as a nullable url, plus inherited status fields.
 */
package data.network.api

import com.google.gson.annotations.SerializedName

class PurchaseResponse(@field:SerializedName("redirect_url") val url: String?) : Response()
