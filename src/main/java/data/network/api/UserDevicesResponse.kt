/*
 * Response whose nullable data list holds device records, plus status fields.
 */
package data.network.api

import com.google.gson.annotations.SerializedName
import data.network.model.DeviceDataDto

class UserDevicesResponse(@field:SerializedName("data") val data: List<DeviceDataDto>?) : Response()
