package data.network.api

import json.JsonName
import data.network.model.profile.ProfileDataDto

/**
 * The profile data may be null, so check the status before reading it.
 */
class UserProfileResponse(@field:JsonName("data") val data: ProfileDataDto?) : Response()
