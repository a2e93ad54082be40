/*
 * Response whose nullable data holds one profile record, plus status fields.
 */
package data.network.api

import com.google.gson.annotations.SerializedName
import data.network.model.profile.ProfileDataDto

class UserProfileResponse(@field:SerializedName("data") val data: ProfileDataDto?) : Response()
