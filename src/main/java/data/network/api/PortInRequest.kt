package data.network.api

import json.JsonName

/**
 * phoneNumber is handed to the base class, which owns its JSON key; accountPassword may be null.
 */
class PortInRequest(phoneNumber: String,
                    @field:JsonName("account_number") private val accountNumber: String,
                    @field:JsonName("account_password") private val accountPassword: String?,
                    @field:JsonName("carrier") private val carrier: Int) : PortInBaseRequest(phoneNumber)
