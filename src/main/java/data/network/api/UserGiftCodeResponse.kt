package data.network.api

import json.JsonName

/**
 * The gift code is a nullable string held under data.
 */
class UserGiftCodeResponse(@field:JsonName("data") private val data: String?) : Response()
