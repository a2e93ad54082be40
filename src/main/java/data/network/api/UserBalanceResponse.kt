/*
 * Response carrying a single balance record in data, plus inherited status fields.
 */
package data.network.api

import com.google.gson.annotations.SerializedName
import data.network.model.UserBalanceDataDto

class UserBalanceResponse(@field:SerializedName("data") val data: UserBalanceDataDto) : Response()
