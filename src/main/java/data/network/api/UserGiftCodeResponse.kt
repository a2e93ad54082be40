/*
 * Response whose data is a single nullable string rather than an object.
 */
package data.network.api

import com.google.gson.annotations.SerializedName

class UserGiftCodeResponse(@field:SerializedName("data") val data: String?) : Response()
