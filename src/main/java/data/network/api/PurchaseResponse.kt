package data.network.api

import json.JsonName

/**
 * The redirect_url key maps to url, which may be null.
 */
class PurchaseResponse(@field:JsonName("redirect_url") val url: String?) : Response()
