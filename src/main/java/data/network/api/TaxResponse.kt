package data.network.api

import json.JsonName
import data.network.model.DeviceTaxDataDto

/**
 * data is nullable, so callers must handle a response without tax data.
 */
class TaxResponse(@field:JsonName("data") val data: DeviceTaxDataDto?) : Response()
