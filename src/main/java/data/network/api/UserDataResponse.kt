/*
 * Response carrying one user data record in data, plus inherited status fields.
 */
package data.network.api

import com.google.gson.annotations.SerializedName
import data.network.model.UserDataDto

class UserDataResponse(@field:SerializedName("data") val data: UserDataDto) : Response()
