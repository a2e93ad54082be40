package data.network.api

import json.JsonName
import data.network.model.DeviceDataDto

/**
 * The device list may be null when the server sends none.
 */
class UserDevicesResponse(@field:JsonName("data") val data: List<DeviceDataDto>?) : Response()
