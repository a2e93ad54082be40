package data.network.api

import json.JsonName
import data.network.model.UserTopupDto

/**
 * The top-up list may be null as well as empty.
 */
class UserTopupsResponse(@field:JsonName("data") val data: List<UserTopupDto>?) : Response()
