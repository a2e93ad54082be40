package data.network.api

import json.JsonName
import data.network.model.lifeline.RenewalFormDataDto

/**
 * Carries a single object under data, not a list.
 */
class LifelineResponse(@field:JsonName("data") val data: RenewalFormDataDto) : Response()
