package data.network.api

import json.JsonName

/**
 * Setters are private, so outside code cannot assign these, and all three stay null unless the
 * JSON supplies them.
 */
open class Response {
    @field:JsonName("error_code")
    var errorCode: String? = null
        private set

    @field:JsonName("status")
    var status: Boolean? = null
        private set

    @field:JsonName("message")
    var message: String? = null
        private set
}
