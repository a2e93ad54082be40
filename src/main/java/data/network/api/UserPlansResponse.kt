/*
 * Response whose nullable data list holds plan records, plus status fields.
 */
package data.network.api

import com.google.gson.annotations.SerializedName
import data.network.model.UserPlanDto

class UserPlansResponse(@field:SerializedName("data") val data: List<UserPlanDto>?) : Response()
