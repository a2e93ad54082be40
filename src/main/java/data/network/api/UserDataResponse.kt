package data.network.api

import json.JsonName
import data.network.model.UserDataDto

/**
 * data is a single non-null object; errors come through the Response fields.
 */
class UserDataResponse(@field:JsonName("data") val data: UserDataDto) : Response()
