package data.network.api

import json.JsonName
import data.network.model.FaqDataDto

/**
 * data is declared non-null; the status and error fields come from Response.
 */
class FaqDataResponse(@field:JsonName("data") val data: List<FaqDataDto>) : Response()
