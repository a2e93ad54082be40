/*
 * Response whose nullable data list holds top-up records, plus status fields.
 */
package data.network.api

import com.google.gson.annotations.SerializedName
import data.network.model.UserTopupDto

class UserTopupsResponse(@field:SerializedName("data") val data: List<UserTopupDto>?) : Response()
