package data.network.api

import json.JsonName
import data.network.model.UserPlanDto

/**
 * The plan list may be null as well as empty.
 */
class UserPlansResponse(@field:JsonName("data") val data: List<UserPlanDto>?) : Response()
