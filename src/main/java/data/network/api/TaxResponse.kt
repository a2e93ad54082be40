/*
 * Response whose nullable data holds one device tax record, plus status fields.
 */
package data.network.api

import com.google.gson.annotations.SerializedName
import data.network.model.DeviceTaxDataDto

class TaxResponse(@field:SerializedName("data") val data: DeviceTaxDataDto?) : Response()
