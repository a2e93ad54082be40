/*
 * Response carrying a list of location records in data, plus inherited status fields.
 */
package data.network.api

import com.google.gson.annotations.SerializedName
import data.network.model.LocationDataDto

class LocationDataResponse(@field:SerializedName("data") val data: List<LocationDataDto>) : Response()
