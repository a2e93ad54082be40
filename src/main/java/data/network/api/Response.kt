/*
 * Base response whose error_code, status and message are filled by Gson through reflection. Their
 * setters are private, so each stays null unless it appears in the JSON.
 */
package data.network.api

import com.google.gson.annotations.SerializedName

open class Response {
    @field:SerializedName("error_code")
    var errorCode: String? = null
        private set

    @field:SerializedName("status")
    var status: Boolean? = null
        private set

    @field:SerializedName("message")
    var message: String? = null
        private set
}
