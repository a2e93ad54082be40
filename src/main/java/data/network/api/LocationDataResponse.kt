package data.network.api

import json.JsonName
import data.network.model.LocationDataDto

/**
 * data is a non-null list; the error status is inherited from Response.
 */
class LocationDataResponse(@field:JsonName("data") val data: List<LocationDataDto>) : Response()
