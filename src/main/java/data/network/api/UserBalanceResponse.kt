package data.network.api

import json.JsonName
import data.network.model.UserBalanceDataDto

/**
 * data is a single non-null object, not a list.
 */
class UserBalanceResponse(@field:JsonName("data") val data: UserBalanceDataDto) : Response()
