package data.network.api

import json.JsonName

/**
 * Open so subclasses can add fields; phone_number is serialized from this base.
 */
open class PortInBaseRequest(@field:JsonName("phone_number") private val phoneNumber: String)
