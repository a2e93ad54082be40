/*
 * Response whose data holds a single renewal form record rather than a list.
 */
package data.network.api

import com.google.gson.annotations.SerializedName
import data.network.model.lifeline.RenewalFormDataDto

class LifelineResponse(@field:SerializedName("data") val data: RenewalFormDataDto) : Response()
