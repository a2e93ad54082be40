package data.network.api

import json.JsonName

/**
 * toString is the only way these private fields are exposed.
 */
class ApiError(@field:JsonName("code") private val code: String, @field:JsonName("message") private val message: String) {

    override fun toString(): String {
        return "ApiError: code=$code, message=$message"
    }
}
